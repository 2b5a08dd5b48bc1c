/*
 * Turns a Capture object into XML for getCaptureXMLString. marshal walks the fields in a fixed
 * order and passes each name and value to addAttribute, which drops nulls. The element name comes
 * from the alias registered before the write, so this converter supplies the attributes only.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
 * Writes a standalone Capture element with one attribute per non-null field. Attribute names
 * must match those read in MediaVideoConfigConverter, or values written here are not read back.
 */
class NetSDK_Media_Video_Config$CaptureConverter
  implements Converter
{
  /**
   * Set by the constructor; marshal reads only its source argument and never this reference.
   */
  final NetSDK_Media_Video_Config owner;
  
  NetSDK_Media_Video_Config$CaptureConverter(NetSDK_Media_Video_Config config)
  {
    this.owner = config;
  }
  
  public boolean canConvert(Class type)
  {
    // Matches the exact class only, so a subclass of Capture is not handled by this converter.
    return type.equals(NetSDK_Media_Video_Config$Capture.class);
  }
  
  public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context)
  {
    NetSDK_Media_Video_Config$Capture capture = (NetSDK_Media_Video_Config$Capture)source;
    // Attributes are written in field order, e.g. a Capture with only Brightness "50" and HFlip
    // "1" set becomes Capture Brightness="50" HFlip="1".
    addAttribute(writer, "Brightness", capture.Brightness);
    addAttribute(writer, "Contrast", capture.Contrast);
    addAttribute(writer, "Saturation", capture.Saturation);
    addAttribute(writer, "Sharpness", capture.Sharpness);
    addAttribute(writer, "DayNight", capture.DayNight);
    addAttribute(writer, "WhiteBalance", capture.WhiteBalance);
    addAttribute(writer, "BackLight", capture.BackLight);
    addAttribute(writer, "Switch2A", capture.Switch2A);
    addAttribute(writer, "BinningSkip", capture.BinningSkip);
    addAttribute(writer, "TVSystem", capture.TVSystem);
    addAttribute(writer, "HFlip", capture.HFlip);
    addAttribute(writer, "VFlip", capture.VFlip);
    addAttribute(writer, "TNF", capture.TNF);
    addAttribute(writer, "SNF", capture.SNF);
    addAttribute(writer, "VSTAB", capture.VSTAB);
    addAttribute(writer, "LDC", capture.LDC);
    addAttribute(writer, "FD", capture.FD);
    addAttribute(writer, "IrcutMode", capture.IrcutMode);
    addAttribute(writer, "IrcutSensitivity", capture.IrcutSensitivity);
    addAttribute(writer, "IrcutNightStartTime", capture.IrcutNightStartTime);
    addAttribute(writer, "IrcutNightEndTime", capture.IrcutNightEndTime);
  }
  
  /**
   * Writes nothing for a null value (an attribute absent when read), which the writer refuses.
   */
  private static void addAttribute(HierarchicalStreamWriter writer, String name, String value)
  {
    if (value != null)
    {
      writer.addAttribute(name, value);
    }
  }
  
  public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
  {
    return null;
  }
}
