/*
 * Holds the title overlay's position and text strings from the TitleOverlay element; clone is a
 * plain field copy.
 */
package ipc.android.sdk.com;

public class NetSDK_Media_Video_Config$TitleOverlay
  implements Cloneable
{
  public String PosX;
  public String PosY;
  public String Title;
  final NetSDK_Media_Video_Config owner;
  
  public NetSDK_Media_Video_Config$TitleOverlay(NetSDK_Media_Video_Config config)
  {
    this.owner = config;
  }
  
  protected Object clone()
    throws CloneNotSupportedException
  {
    return super.clone();
  }
}
