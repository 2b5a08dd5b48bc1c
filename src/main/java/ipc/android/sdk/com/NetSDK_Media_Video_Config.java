/*
 * Holds one video configuration as five part objects and converts it to and from XML through
 * XStream converters bound to this instance. Each conversion first registers the needed converter
 * and alias on the inherited mXStream, then writes or reads. The write methods prepend the default
 * head when mIsAddHead is set and the text lacks one. fromXML returns a new object instead of
 * filling this one.
 */
package ipc.android.sdk.com;

import android.annotation.TargetApi;

public class NetSDK_Media_Video_Config
  extends AbstractDataSerialBase
  implements Cloneable
{
  /**
   * Each part receives this as its owner while the field initializers run, so every part exists
   * before any converter touches it.
   */
  public NetSDK_Media_Video_Config$Capture capture = new NetSDK_Media_Video_Config$Capture(this);
  public NetSDK_Media_Video_Config$Encode encode = new NetSDK_Media_Video_Config$Encode(this);
  public NetSDK_Media_Video_Config$JpegConfig jpeg = new NetSDK_Media_Video_Config$JpegConfig(this);
  public NetSDK_Media_Video_Config$Overlay overlay = new NetSDK_Media_Video_Config$Overlay(this);
  public NetSDK_Media_Video_Config$Mask mask = new NetSDK_Media_Video_Config$Mask(this);
  
  public Object clone()
  {
    NetSDK_Media_Video_Config config = null;
    try
    {
      // super.clone copies the part references, so each one is replaced below; the copied parts'
      // owner fields still point at this original object.
      config = (NetSDK_Media_Video_Config)super.clone();
      config.capture = ((NetSDK_Media_Video_Config$Capture)this.capture.clone());
      config.encode = ((NetSDK_Media_Video_Config$Encode)this.encode.clone());
      config.jpeg = ((NetSDK_Media_Video_Config$JpegConfig)this.jpeg.clone());
      config.overlay = ((NetSDK_Media_Video_Config$Overlay)this.overlay.clone());
      config.mask = ((NetSDK_Media_Video_Config$Mask)this.mask.clone());
    }
    catch (CloneNotSupportedException e)
    {
      e.printStackTrace();
      // A failed clone is printed and reported to the caller as null.
      config = null;
    }
    return config;
  }
  
  @TargetApi(9)
  public Object fromXML(String xml)
  {
    Object result = null;
    if ((this.mXStream != null) && (xml != null))
    {
      // Registered again on each call; XStream tries the most recently registered converter of
      // equal priority first, so the one bound to this object is used.
      this.mXStream.registerConverter(new NetSDK_Media_Video_Config$MediaVideoConfigConverter(this));
      this.mXStream.alias("Video", NetSDK_Media_Video_Config.class);
      result = this.mXStream.fromXML(xml);
    }
    return result;
  }
  
  public String getCaptureXMLString()
  {
    String xml;
    if (this.mXStream == null)
    {
      xml = null;
    }
    else
    {
      this.mXStream.registerConverter(new NetSDK_Media_Video_Config$CaptureConverter(this));
      this.mXStream.alias("Capture", NetSDK_Media_Video_Config$Capture.class);
      xml = this.mXStream.toXML(this.capture);
      if ((xml != null) && (this.mIsAddHead) && (!haveHead(xml))) {
        xml = this.mDefaultHead + xml;
      }
    }
    return xml;
  }
  
  public String getEncodeXMLString()
  {
    String xml;
    if (this.mXStream == null)
    {
      xml = null;
    }
    else
    {
      this.mXStream.registerConverter(new NetSDK_Media_Video_Config$EncodeConverter(this));
      this.mXStream.alias("Encode", NetSDK_Media_Video_Config$Encode.class);
      xml = this.mXStream.toXML(this.encode);
      if ((xml != null) && (this.mIsAddHead) && (!haveHead(xml))) {
        xml = this.mDefaultHead + xml;
      }
    }
    return xml;
  }
  
  public String toXMLString()
  {
    String xml;
    if (this.mXStream == null)
    {
      xml = null;
    }
    else
    {
      this.mXStream.registerConverter(new NetSDK_Media_Video_Config$MediaVideoConfigConverter(this));
      this.mXStream.alias("Video", NetSDK_Media_Video_Config.class);
      xml = this.mXStream.toXML(this);
      if ((xml != null) && (this.mIsAddHead) && (!haveHead(xml))) {
        xml = this.mDefaultHead + xml;
      }
    }
    return xml;
  }
}
