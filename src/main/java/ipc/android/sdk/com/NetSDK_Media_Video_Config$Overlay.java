/*
 * Holds the overlay switch and transparency, plus one time overlay and one title overlay. Both
 * nested objects are created in the constructor, so reading can fill them without null checks.
 * clone replaces both nested objects with copies, while super.clone copies the two string fields.
 */
package ipc.android.sdk.com;

public class NetSDK_Media_Video_Config$Overlay
  implements Cloneable
{
  public String Enable;
  public String Transparency;
  final NetSDK_Media_Video_Config owner;
  public NetSDK_Media_Video_Config$TimeOverlay timeOverlay;
  public NetSDK_Media_Video_Config$TitleOverlay titleOverlay;
  
  public NetSDK_Media_Video_Config$Overlay(NetSDK_Media_Video_Config config)
  {
    this.owner = config;
    this.timeOverlay = new NetSDK_Media_Video_Config$TimeOverlay(this.owner);
    this.titleOverlay = new NetSDK_Media_Video_Config$TitleOverlay(this.owner);
  }
  
  protected Object clone()
    throws CloneNotSupportedException
  {
    NetSDK_Media_Video_Config$Overlay overlay = (NetSDK_Media_Video_Config$Overlay)super.clone();
    overlay.timeOverlay = ((NetSDK_Media_Video_Config$TimeOverlay)this.timeOverlay.clone());
    overlay.titleOverlay = ((NetSDK_Media_Video_Config$TitleOverlay)this.titleOverlay.clone());
    return overlay;
  }
}
