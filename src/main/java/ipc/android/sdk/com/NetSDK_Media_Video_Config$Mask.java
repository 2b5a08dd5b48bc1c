/*
 * Pairs the main-stream and sub-stream mask areas. Both are created in the constructor, so the
 * reader can assign their fields without null checks. clone copies each one, so the copy shares no
 * area object with the original.
 */
package ipc.android.sdk.com;

public class NetSDK_Media_Video_Config$Mask
  implements Cloneable
{
  final NetSDK_Media_Video_Config owner;
  NetSDK_Media_Video_Config$MainStream mainStream;
  NetSDK_Media_Video_Config$SubStream subStream;
  
  public NetSDK_Media_Video_Config$Mask(NetSDK_Media_Video_Config config)
  {
    this.owner = config;
    this.mainStream = new NetSDK_Media_Video_Config$MainStream(this.owner);
    this.subStream = new NetSDK_Media_Video_Config$SubStream(this.owner);
  }
  
  protected Object clone()
    throws CloneNotSupportedException
  {
    NetSDK_Media_Video_Config$Mask mask = (NetSDK_Media_Video_Config$Mask)super.clone();
    mask.mainStream = ((NetSDK_Media_Video_Config$MainStream)this.mainStream.clone());
    mask.subStream = ((NetSDK_Media_Video_Config$SubStream)this.subStream.clone());
    return mask;
  }
}
