/*
 * Holds the advanced encoding settings as raw strings, read from and written to the attributes of
 * an AdvanceEncodeConfig element; clone copies every field as it stands.
 */
package ipc.android.sdk.com;

public class NetSDK_Media_Video_Config$AdvanceEncodeConfig
  implements Cloneable
{
  public String EncodeProfile;
  public String WDRMode;
  public String WDRStartTime;
  public String WDREndTime;
  public String DisablePrivateData;
  final NetSDK_Media_Video_Config owner;
  
  public NetSDK_Media_Video_Config$AdvanceEncodeConfig(NetSDK_Media_Video_Config config)
  {
    this.owner = config;
  }
  
  protected Object clone()
    throws CloneNotSupportedException
  {
    return super.clone();
  }
}
