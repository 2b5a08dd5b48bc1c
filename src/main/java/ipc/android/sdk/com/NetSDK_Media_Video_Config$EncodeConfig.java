/*
 * Holds one stream's encoder settings as strings, filled from or written to one EncodeConfig
 * element; a shallow clone suffices because every field is a String or the owner reference.
 */
package ipc.android.sdk.com;

public class NetSDK_Media_Video_Config$EncodeConfig
  implements Cloneable
{
  public String Stream;
  public String Resolution;
  public String EncodeFormat;
  public String BitRateControl;
  public String Initquant;
  public String BitRate;
  public String FrameRate;
  final NetSDK_Media_Video_Config owner;
  
  public NetSDK_Media_Video_Config$EncodeConfig(NetSDK_Media_Video_Config config)
  {
    this.owner = config;
  }
  
  protected Object clone()
    throws CloneNotSupportedException
  {
    return super.clone();
  }
}
