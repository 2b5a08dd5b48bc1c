/*
 * Holds image capture settings as raw, unparsed strings, one per attribute of a Capture element,
 * and a null field means the attribute was absent or never set. A shallow clone is enough because
 * every field is an immutable String or the owner reference.
 */
package ipc.android.sdk.com;

public class NetSDK_Media_Video_Config$Capture
  implements Cloneable
{
  public String Brightness;
  public String Contrast;
  public String Saturation;
  public String Sharpness;
  public String DayNight;
  public String WhiteBalance;
  public String BackLight;
  public String Switch2A;
  public String BinningSkip;
  public String TVSystem;
  public String HFlip;
  public String VFlip;
  public String TNF;
  public String SNF;
  public String VSTAB;
  public String LDC;
  public String FD;
  public String IrcutMode;
  public String IrcutSensitivity;
  public String IrcutNightStartTime;
  public String IrcutNightEndTime;
  final NetSDK_Media_Video_Config owner;
  
  public NetSDK_Media_Video_Config$Capture(NetSDK_Media_Video_Config config)
  {
    this.owner = config;
  }
  
  protected Object clone()
    throws CloneNotSupportedException
  {
    return super.clone();
  }
}
