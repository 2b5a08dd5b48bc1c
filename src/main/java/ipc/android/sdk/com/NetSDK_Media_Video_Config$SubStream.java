/*
 * Mirrors MainStream with the same sixteen area attributes, filled from the SubStream element
 * under Mask. The two classes are separate types, so renaming an attribute means changing both
 * classes and the reading converter.
 */
package ipc.android.sdk.com;

public class NetSDK_Media_Video_Config$SubStream
  implements Cloneable
{
  public String Area1PosX;
  public String Area1PosY;
  public String Area1Width;
  public String Area1Height;
  public String Area2PosX;
  public String Area2PosY;
  public String Area2Width;
  public String Area2Height;
  public String Area3PosX;
  public String Area3PosY;
  public String Area3Width;
  public String Area3Height;
  public String Area4PosX;
  public String Area4PosY;
  public String Area4Width;
  public String Area4Height;
  final NetSDK_Media_Video_Config owner;
  
  public NetSDK_Media_Video_Config$SubStream(NetSDK_Media_Video_Config config)
  {
    this.owner = config;
  }
  
  protected Object clone()
    throws CloneNotSupportedException
  {
    return super.clone();
  }
}
