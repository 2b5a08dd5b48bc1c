/*
 * Groups the per-stream encoder entries with one shared advanced block. clone makes a deep copy,
 * so edits to the copy's list or entries leave the original untouched.
 */
package ipc.android.sdk.com;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NetSDK_Media_Video_Config$Encode
  implements Cloneable
{
  final NetSDK_Media_Video_Config owner;
  NetSDK_Media_Video_Config$AdvanceEncodeConfig advance;
  /**
   * A raw list: clone and both converters cast each element to EncodeConfig, so an element of any
   * other type fails there with ClassCastException.
   */
  public List EncodeList;
  
  public NetSDK_Media_Video_Config$Encode(NetSDK_Media_Video_Config config)
  {
    this.owner = config;
    this.EncodeList = new ArrayList();
    this.advance = new NetSDK_Media_Video_Config$AdvanceEncodeConfig(this.owner);
  }
  
  protected Object clone()
    throws CloneNotSupportedException
  {
    NetSDK_Media_Video_Config$Encode encode = (NetSDK_Media_Video_Config$Encode)super.clone();
    
    // Replaces the list reference copied by super.clone, which would otherwise be shared with the
    // original.
    encode.EncodeList = new ArrayList();
    Iterator iterator = this.EncodeList.iterator();
    while (iterator.hasNext())
    {
      NetSDK_Media_Video_Config$EncodeConfig encodeConfig = (NetSDK_Media_Video_Config$EncodeConfig)iterator.next();
      encode.EncodeList.add(encodeConfig.clone());
    }
    encode.advance = ((NetSDK_Media_Video_Config$AdvanceEncodeConfig)this.advance.clone());
    return encode;
  }
}
