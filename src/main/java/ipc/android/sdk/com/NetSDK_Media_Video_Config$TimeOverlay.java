/*
 * Holds the time overlay's position and format strings from the TimeOverlay element; clone is a
 * plain field copy.
 */
package ipc.android.sdk.com;

public class NetSDK_Media_Video_Config$TimeOverlay
  implements Cloneable
{
  public String PosX;
  public String PosY;
  public String Format;
  final NetSDK_Media_Video_Config owner;
  
  public NetSDK_Media_Video_Config$TimeOverlay(NetSDK_Media_Video_Config config)
  {
    this.owner = config;
  }
  
  protected Object clone()
    throws CloneNotSupportedException
  {
    return super.clone();
  }
}
