/*
 * Writes an Encode object for getEncodeXMLString. Under the aliased Encode root it writes one
 * EncodeConfig child per list entry, in list order, then a single AdvanceEncodeConfig child. This
 * is the child layout that MediaVideoConfigConverter reads inside a Video's Encode element.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.Iterator;

class NetSDK_Media_Video_Config$EncodeConverter
  implements Converter
{
  final NetSDK_Media_Video_Config owner;
  
  NetSDK_Media_Video_Config$EncodeConverter(NetSDK_Media_Video_Config config)
  {
    this.owner = config;
  }
  
  public boolean canConvert(Class type)
  {
    return type.equals(NetSDK_Media_Video_Config$Encode.class);
  }
  
  public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context)
  {
    NetSDK_Media_Video_Config$Encode encode = (NetSDK_Media_Video_Config$Encode)source;
    // An empty list writes no EncodeConfig elements, which leaves AdvanceEncodeConfig as the only
    // child.
    Iterator iterator = encode.EncodeList.iterator();
    while (iterator.hasNext())
    {
      NetSDK_Media_Video_Config$EncodeConfig encodeConfig = (NetSDK_Media_Video_Config$EncodeConfig)iterator.next();
      
      // These attribute names must stay identical to those in MediaVideoConfigConverter, or a
      // value will not survive a write followed by a read.
      writer.startNode("EncodeConfig");
      writer.addAttribute("Stream", encodeConfig.Stream);
      writer.addAttribute("Resolution", encodeConfig.Resolution);
      writer.addAttribute("EncodeFormat", encodeConfig.EncodeFormat);
      writer.addAttribute("BitRateControl", encodeConfig.BitRateControl);
      writer.addAttribute("Initquant", encodeConfig.Initquant);
      writer.addAttribute("BitRate", encodeConfig.BitRate);
      writer.addAttribute("FrameRate", encodeConfig.FrameRate);
      writer.endNode();
    }
    // Written after the loop, so it always comes last, e.g. two entries give EncodeConfig,
    // EncodeConfig, AdvanceEncodeConfig.
    writer.startNode("AdvanceEncodeConfig");
    writer.addAttribute("EncodeProfile", encode.advance.EncodeProfile);
    writer.addAttribute("WDRMode", encode.advance.WDRMode);
    writer.addAttribute("WDRStartTime", encode.advance.WDRStartTime);
    writer.addAttribute("WDREndTime", encode.advance.WDREndTime);
    writer.addAttribute("DisablePrivateData", encode.advance.DisablePrivateData);
    writer.endNode();
  }
  
  public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
  {
    return null;
  }
}
