/*
 * Converts a whole video configuration to and from a Video element. marshal writes Capture, Encode
 * (with its EncodeConfig entries and AdvanceEncodeConfig), JpegConfig, and Overlay (with
 * TimeOverlay and TitleOverlay) as child elements whose attributes carry the string fields.
 * unmarshal walks the children of Video, matches each by name, and copies the attributes into a
 * fresh config, which includes the Mask areas. For every part that is written, both directions use
 * the same element and attribute names, and keeping them equal is what lets a written config be
 * read back.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.Iterator;

class NetSDK_Media_Video_Config$MediaVideoConfigConverter
  implements Converter
{
  /**
   * The configuration whose Encode, JpegConfig and Overlay parts marshal writes, and the owner
   * given to each EncodeConfig that unmarshal creates.
   */
  final NetSDK_Media_Video_Config owner;
  
  NetSDK_Media_Video_Config$MediaVideoConfigConverter(NetSDK_Media_Video_Config config)
  {
    this.owner = config;
  }
  
  @SuppressWarnings("rawtypes")
public boolean canConvert(Class type)
  {
    // Exact class match; fromXML and toXMLString alias Video to this class, so this converter
    // handles that root element.
    return type.equals(NetSDK_Media_Video_Config.class);
  }
  
  public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context)
  {
    // Capture is taken from source, while the later parts are taken from owner. toXMLString passes
    // this as source and also builds the converter with this, so in that call both refer to the
    // same config.
    NetSDK_Media_Video_Config config = (NetSDK_Media_Video_Config)source;
    
    // Each startNode is paired with an endNode, and each addAttribute applies to the element most
    // recently started and not yet ended.
    writer.startNode("Capture");
    writer.addAttribute("Brightness", config.capture.Brightness);
    writer.addAttribute("Contrast", config.capture.Contrast);
    writer.addAttribute("Saturation", config.capture.Saturation);
    writer.addAttribute("Sharpness", config.capture.Sharpness);
    writer.addAttribute("DayNight", config.capture.DayNight);
    writer.addAttribute("WhiteBalance", config.capture.WhiteBalance);
    writer.addAttribute("BackLight", config.capture.BackLight);
    writer.addAttribute("Switch2A", config.capture.Switch2A);
    writer.addAttribute("BinningSkip", config.capture.BinningSkip);
    writer.addAttribute("TVSystem", config.capture.TVSystem);
    writer.addAttribute("HFlip", config.capture.HFlip);
    writer.addAttribute("VFlip", config.capture.VFlip);
    writer.addAttribute("TNF", config.capture.TNF);
    writer.addAttribute("SNF", config.capture.SNF);
    writer.addAttribute("VSTAB", config.capture.VSTAB);
    writer.addAttribute("LDC", config.capture.LDC);
    writer.addAttribute("FD", config.capture.FD);
    writer.addAttribute("IrcutMode", config.capture.IrcutMode);
    writer.addAttribute("IrcutSensitivity", config.capture.IrcutSensitivity);
    writer.addAttribute("IrcutNightStartTime", config.capture.IrcutNightStartTime);
    writer.addAttribute("IrcutNightEndTime", config.capture.IrcutNightEndTime);
    writer.endNode();
    
    writer.startNode("Encode");
    // Entries are written in list order, one EncodeConfig element each; an empty list writes none.
    Iterator iterator = this.owner.encode.EncodeList.iterator();
    while (iterator.hasNext())
    {
      NetSDK_Media_Video_Config$EncodeConfig encodeConfig = (NetSDK_Media_Video_Config$EncodeConfig)iterator.next();
      writer.startNode("EncodeConfig");
      writer.addAttribute("Stream", encodeConfig.Stream);
      writer.addAttribute("Resolution", encodeConfig.Resolution);
      writer.addAttribute("EncodeFormat", encodeConfig.EncodeFormat);
      writer.addAttribute("BitRateControl", encodeConfig.BitRateControl);
      writer.addAttribute("Initquant", encodeConfig.Initquant);
      writer.addAttribute("BitRate", encodeConfig.BitRate);
      writer.addAttribute("FrameRate", encodeConfig.FrameRate);
      writer.endNode();
    }
    // AdvanceEncodeConfig always follows the entries, e.g. two entries give an Encode element
    // holding EncodeConfig, EncodeConfig, AdvanceEncodeConfig.
    writer.startNode("AdvanceEncodeConfig");
    writer.addAttribute("EncodeProfile", this.owner.encode.advance.EncodeProfile);
    writer.addAttribute("WDRMode", this.owner.encode.advance.WDRMode);
    writer.addAttribute("WDRStartTime", this.owner.encode.advance.WDRStartTime);
    writer.addAttribute("WDREndTime", this.owner.encode.advance.WDREndTime);
    writer.addAttribute("DisablePrivateData", this.owner.encode.advance.DisablePrivateData);
    writer.endNode();
    // Closes Encode, after the previous endNode closed AdvanceEncodeConfig; dropping either call
    // would misnest JpegConfig and everything written after it.
    writer.endNode();
    
    writer.startNode("JpegConfig");
    writer.addAttribute("Enable", this.owner.jpeg.Enable);
    writer.addAttribute("Stream", this.owner.jpeg.Stream);
    writer.addAttribute("Quality", this.owner.jpeg.Quality);
    writer.addAttribute("Framerate", this.owner.jpeg.Framerate);
    writer.endNode();
    
    // Overlay's own attributes are added before its TimeOverlay and TitleOverlay children are
    // started, because once a child is open any further attributes would belong to that child.
    writer.startNode("Overlay");
    writer.addAttribute("Enable", this.owner.overlay.Enable);
    writer.addAttribute("Transparency", this.owner.overlay.Transparency);
    
    writer.startNode("TimeOverlay");
    writer.addAttribute("PosX", this.owner.overlay.timeOverlay.PosX);
    writer.addAttribute("PosY", this.owner.overlay.timeOverlay.PosY);
    writer.addAttribute("Format", this.owner.overlay.timeOverlay.Format);
    writer.endNode();
    
    writer.startNode("TitleOverlay");
    writer.addAttribute("PosX", this.owner.overlay.titleOverlay.PosX);
    writer.addAttribute("PosY", this.owner.overlay.titleOverlay.PosY);
    writer.addAttribute("Title", this.owner.overlay.titleOverlay.Title);
    writer.endNode();
    // Closes Overlay, the last child written under Video.
    writer.endNode();
  }
  
  public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
  {
    // Builds a new config instead of filling owner; its field initializers give each of its parts
    // the new config as owner.
    NetSDK_Media_Video_Config config = new NetSDK_Media_Video_Config();
    // Any root other than Video yields null, which is returned to the caller.
    if (!reader.getNodeName().equals("Video"))
    {
      config = null;
    }
    else
    {
      // Each pass steps down into one child and must end with moveUp, so children with unknown
      // names are skipped. For example, for a Video with Capture, Foo and Encode children, the
      // pass for Foo only steps down and back up.
      while (reader.hasMoreChildren())
      {
        reader.moveDown();
        if (reader.getNodeName().equals("Capture"))
        {
          // getAttribute gives null for a missing attribute, so any Capture attribute absent from
          // the XML leaves that field null. A repeated Capture element overwrites the earlier
          // values.
          config.capture.Brightness = reader.getAttribute("Brightness");
          config.capture.Contrast = reader.getAttribute("Contrast");
          config.capture.Saturation = reader.getAttribute("Saturation");
          config.capture.Sharpness = reader.getAttribute("Sharpness");
          config.capture.DayNight = reader.getAttribute("DayNight");
          config.capture.WhiteBalance = reader.getAttribute("WhiteBalance");
          config.capture.BackLight = reader.getAttribute("BackLight");
          config.capture.Switch2A = reader.getAttribute("Switch2A");
          config.capture.BinningSkip = reader.getAttribute("BinningSkip");
          config.capture.TVSystem = reader.getAttribute("TVSystem");
          config.capture.HFlip = reader.getAttribute("HFlip");
          config.capture.VFlip = reader.getAttribute("VFlip");
          config.capture.TNF = reader.getAttribute("TNF");
          config.capture.SNF = reader.getAttribute("SNF");
          config.capture.VSTAB = reader.getAttribute("VSTAB");
          config.capture.LDC = reader.getAttribute("LDC");
          config.capture.FD = reader.getAttribute("FD");
          config.capture.IrcutMode = reader.getAttribute("IrcutMode");
          config.capture.IrcutSensitivity = reader.getAttribute("IrcutSensitivity");
          config.capture.IrcutNightStartTime = reader.getAttribute("IrcutNightStartTime");
          config.capture.IrcutNightEndTime = reader.getAttribute("IrcutNightEndTime");
        }
        else if (reader.getNodeName().equals("Encode"))
        {
          // The inner loop over Encode's children has its own moveDown and moveUp pair; the outer
          // moveUp later leaves Encode itself.
          while (reader.hasMoreChildren())
          {
            reader.moveDown();
            if ("EncodeConfig".equals(reader.getNodeName()))
            {
              // The owner is the converter's owner, which is the object fromXML was called on, not
              // the config being returned.
              NetSDK_Media_Video_Config$EncodeConfig encodeConfig = new NetSDK_Media_Video_Config$EncodeConfig(this.owner);
              encodeConfig.Stream = reader.getAttribute("Stream");
              encodeConfig.Resolution = reader.getAttribute("Resolution");
              encodeConfig.EncodeFormat = reader.getAttribute("EncodeFormat");
              encodeConfig.BitRateControl = reader.getAttribute("BitRateControl");
              encodeConfig.Initquant = reader.getAttribute("Initquant");
              encodeConfig.BitRate = reader.getAttribute("BitRate");
              encodeConfig.FrameRate = reader.getAttribute("FrameRate");
              // Entries are appended in document order, so three EncodeConfig elements give a
              // three-entry list; duplicates are kept as separate entries.
              config.encode.EncodeList.add(encodeConfig);
            }
            else if ("AdvanceEncodeConfig".equals(reader.getNodeName()))
            {
              // There is only one advanced block, so a repeated AdvanceEncodeConfig overwrites the
              // earlier one field by field.
              config.encode.advance.EncodeProfile = reader.getAttribute("EncodeProfile");
              config.encode.advance.WDRMode = reader.getAttribute("WDRMode");
              config.encode.advance.WDRStartTime = reader.getAttribute("WDRStartTime");
              config.encode.advance.WDREndTime = reader.getAttribute("WDREndTime");
              config.encode.advance.DisablePrivateData = reader.getAttribute("DisablePrivateData");
            }
            // Runs for every child, matched or not, which keeps the reader at Encode's level for
            // the next hasMoreChildren check.
            reader.moveUp();
          }
        }
        else if (reader.getNodeName().equals("JpegConfig"))
        {
          // No children of JpegConfig are read; only its attributes are used.
          config.jpeg.Enable = reader.getAttribute("Enable");
          config.jpeg.Stream = reader.getAttribute("Stream");
          config.jpeg.Quality = reader.getAttribute("Quality");
          config.jpeg.Framerate = reader.getAttribute("Framerate");
        }
        else if (reader.getNodeName().equals("Overlay"))
        {
          // Overlay's attributes are read before moving down, while the reader still sits on the
          // Overlay element itself.
          config.overlay.Enable = reader.getAttribute("Enable");
          config.overlay.Transparency = reader.getAttribute("Transparency");
          // Children are matched by name, and each of TimeOverlay and TitleOverlay fills its
          // single fixed object, so a repeated one overwrites the previous values.
          while (reader.hasMoreChildren())
          {
            reader.moveDown();
            if ("TimeOverlay".equals(reader.getNodeName()))
            {
              config.overlay.timeOverlay.PosX = reader.getAttribute("PosX");
              config.overlay.timeOverlay.PosY = reader.getAttribute("PosY");
              config.overlay.timeOverlay.Format = reader.getAttribute("Format");
            }
            else if ("TitleOverlay".equals(reader.getNodeName()))
            {
              config.overlay.titleOverlay.PosX = reader.getAttribute("PosX");
              config.overlay.titleOverlay.PosY = reader.getAttribute("PosY");
              config.overlay.titleOverlay.Title = reader.getAttribute("Title");
            }
            reader.moveUp();
          }
        }
        else if ("Mask".equals(reader.getNodeName()))
        {
          // Mask is handled only when reading. Its MainStream and SubStream children fill the two
          // area objects, and any other child is stepped over by the moveUp below.
          while (reader.hasMoreChildren())
          {
            reader.moveDown();
            if ("MainStream".equals(reader.getNodeName()))
            {
              // Sixteen attributes, four per area; an area whose attributes are missing keeps null
              // in all four of its fields.
              config.mask.mainStream.Area1PosX = reader.getAttribute("Area1PosX");
              config.mask.mainStream.Area1PosY = reader.getAttribute("Area1PosY");
              config.mask.mainStream.Area1Width = reader.getAttribute("Area1Width");
              config.mask.mainStream.Area1Height = reader.getAttribute("Area1Height");
              config.mask.mainStream.Area2PosX = reader.getAttribute("Area2PosX");
              config.mask.mainStream.Area2PosY = reader.getAttribute("Area2PosY");
              config.mask.mainStream.Area2Width = reader.getAttribute("Area2Width");
              config.mask.mainStream.Area2Height = reader.getAttribute("Area2Height");
              
              config.mask.mainStream.Area3PosX = reader.getAttribute("Area3PosX");
              config.mask.mainStream.Area3PosY = reader.getAttribute("Area3PosY");
              config.mask.mainStream.Area3Width = reader.getAttribute("Area3Width");
              config.mask.mainStream.Area3Height = reader.getAttribute("Area3Height");
              
              config.mask.mainStream.Area4PosX = reader.getAttribute("Area4PosX");
              config.mask.mainStream.Area4PosY = reader.getAttribute("Area4PosY");
              config.mask.mainStream.Area4Width = reader.getAttribute("Area4Width");
              config.mask.mainStream.Area4Height = reader.getAttribute("Area4Height");
            }
            else if ("SubStream".equals(reader.getNodeName()))
            {
              // Uses the same attribute names as MainStream, stored in the separate subStream
              // object.
              config.mask.subStream.Area1PosX = reader.getAttribute("Area1PosX");
              config.mask.subStream.Area1PosY = reader.getAttribute("Area1PosY");
              config.mask.subStream.Area1Width = reader.getAttribute("Area1Width");
              config.mask.subStream.Area1Height = reader.getAttribute("Area1Height");
              config.mask.subStream.Area2PosX = reader.getAttribute("Area2PosX");
              config.mask.subStream.Area2PosY = reader.getAttribute("Area2PosY");
              config.mask.subStream.Area2Width = reader.getAttribute("Area2Width");
              config.mask.subStream.Area2Height = reader.getAttribute("Area2Height");
              
              config.mask.subStream.Area3PosX = reader.getAttribute("Area3PosX");
              config.mask.subStream.Area3PosY = reader.getAttribute("Area3PosY");
              config.mask.subStream.Area3Width = reader.getAttribute("Area3Width");
              config.mask.subStream.Area3Height = reader.getAttribute("Area3Height");
              
              config.mask.subStream.Area4PosX = reader.getAttribute("Area4PosX");
              config.mask.subStream.Area4PosY = reader.getAttribute("Area4PosY");
              config.mask.subStream.Area4Width = reader.getAttribute("Area4Width");
              config.mask.subStream.Area4Height = reader.getAttribute("Area4Height");
            }
            reader.moveUp();
          }
        }
        // Returns from the current Video child to the Video level; without it, the next
        // hasMoreChildren would test the child's own children.
        reader.moveUp();
      }
    }
    // Null for a non-Video root, otherwise the filled config.
    return config;
  }
}
