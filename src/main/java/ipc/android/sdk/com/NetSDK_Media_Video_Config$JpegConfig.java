/*
 * Holds the JPEG settings as strings mapped to the attributes of the JpegConfig element; clone is
 * a plain field copy.
 */
package ipc.android.sdk.com;

public class NetSDK_Media_Video_Config$JpegConfig
  implements Cloneable
{
  public String Enable;
  public String Stream;
  public String Quality;
  public String Framerate;
  final NetSDK_Media_Video_Config owner;
  
  public NetSDK_Media_Video_Config$JpegConfig(NetSDK_Media_Video_Config config)
  {
    this.owner = config;
  }
  
  protected Object clone()
    throws CloneNotSupportedException
  {
    return super.clone();
  }
}
