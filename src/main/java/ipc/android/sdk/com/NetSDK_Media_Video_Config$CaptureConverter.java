package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
 * Writes a standalone Capture element with one attribute per field. Attribute names must match
 * those read in MediaVideoConfigConverter, or values written here are not read back.
 */
class NetSDK_Media_Video_Config$CaptureConverter
  implements Converter
{
  final NetSDK_Media_Video_Config owner;
  
  NetSDK_Media_Video_Config$CaptureConverter(NetSDK_Media_Video_Config config)
  {
    this.owner = config;
  }
  
  /**
   * Matches this exact class only, not subclasses.
   */
  public boolean canConvert(Class type)
  {
    return type.equals(NetSDK_Media_Video_Config$Capture.class);
  }
  
  public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context)
  {
    NetSDK_Media_Video_Config$Capture capture = (NetSDK_Media_Video_Config$Capture)source;
    writer.addAttribute("Brightness", capture.Brightness);
    writer.addAttribute("Contrast", capture.Contrast);
    writer.addAttribute("Saturation", capture.Saturation);
    writer.addAttribute("Sharpness", capture.Sharpness);
    writer.addAttribute("DayNight", capture.DayNight);
    writer.addAttribute("WhiteBalance", capture.WhiteBalance);
    writer.addAttribute("BackLight", capture.BackLight);
    writer.addAttribute("Switch2A", capture.Switch2A);
    writer.addAttribute("BinningSkip", capture.BinningSkip);
    writer.addAttribute("TVSystem", capture.TVSystem);
    writer.addAttribute("HFlip", capture.HFlip);
    writer.addAttribute("VFlip", capture.VFlip);
    writer.addAttribute("TNF", capture.TNF);
    writer.addAttribute("SNF", capture.SNF);
    writer.addAttribute("VSTAB", capture.VSTAB);
    writer.addAttribute("LDC", capture.LDC);
    writer.addAttribute("FD", capture.FD);
    writer.addAttribute("IrcutMode", capture.IrcutMode);
    writer.addAttribute("IrcutSensitivity", capture.IrcutSensitivity);
    writer.addAttribute("IrcutNightStartTime", capture.IrcutNightStartTime);
    writer.addAttribute("IrcutNightEndTime", capture.IrcutNightEndTime);
  }
  
  /**
   * Always returns null, so this converter serves only for writing; Capture values are read back
   * through the Video converter.
   */
  public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
  {
    return null;
  }
}
