/*
 * Converts a VideoLostAlarm element to and from its object form for XStream. unmarshal walks the
 * element's children in a fixed order: EnableTimeList first, then AlarmAction holding
 * AlarmOutputAction. It keeps the Enable attribute and the five AlarmOutputAction attributes. It
 * steps over the time list without reading it, and marshal writes that list as an empty element,
 * so time entries are not kept in either direction.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
 * 视频丢失配置类型转换实现类.
 */
class NetSDK_Alarm_Config$VideoLostAlarmConverter implements Converter
{
	/**
	 * Configuration that every VideoLostAlarm built by unmarshal is attached to.
	 */
	final NetSDK_Alarm_Config config;

	NetSDK_Alarm_Config$VideoLostAlarmConverter(final NetSDK_Alarm_Config config)
	{
		this.config = config;
	}

	public boolean canConvert(Class type)
	{
		return type.equals(NetSDK_Alarm_Config$VideoLostAlarm.class);
	}

	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context)
	{
		NetSDK_Alarm_Config$VideoLostAlarm obj = (NetSDK_Alarm_Config$VideoLostAlarm) source;

		writer.addAttribute("Enable", obj.Enable);

		// Writes an empty EnableTimeList element; no time entries are written.
		writer.startNode("EnableTimeList");
		writer.endNode();

		// AlarmAction and its AlarmOutputAction child are closed by the two endNode calls,
		// innermost first, so nesting matches what unmarshal expects.
		writer.startNode("AlarmAction");

		writer.startNode("AlarmOutputAction");
		writer.addAttribute("Enable", obj.alarmAction.alarmOutputAction.Enable);
		writer.addAttribute("PortIndex", obj.alarmAction.alarmOutputAction.PortIndex);
		writer.addAttribute("ChannelType", obj.alarmAction.alarmOutputAction.ChannelType);
		writer.addAttribute("TriggerType", obj.alarmAction.alarmOutputAction.TriggerType);
		writer.addAttribute("Duration", obj.alarmAction.alarmOutputAction.Duration);
		writer.endNode();

		writer.endNode();
	}

	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
	{
		NetSDK_Alarm_Config$VideoLostAlarm obj = new NetSDK_Alarm_Config$VideoLostAlarm(config);
		// Any element other than VideoLostAlarm gives null instead of a partly filled object.
		if (!reader.getNodeName().equals("VideoLostAlarm"))
		{
			obj = null;
		}
		else
		{
			obj.Enable = reader.getAttribute("Enable");

			// Assumes the first child is EnableTimeList; if it has another name, that child is
			// skipped the same way, just without the inner loop.
			reader.moveDown();
			if (reader.getNodeName().equals("EnableTimeList"))
			{
				// 跳过时间表的子节点
				while (reader.hasMoreChildren())
				{
					// Entering and leaving each child moves the reader past it without reading any
					// of its content.
					reader.moveDown();
					reader.moveUp();
				}
			}
			reader.moveUp();

			// Assumes a second child exists; it is read as AlarmAction only when the name matches,
			// otherwise it is stepped over.
			reader.moveDown();
			if (reader.getNodeName().equals("AlarmAction"))
			{
				reader.moveDown();
				if (reader.getNodeName().equals("AlarmOutputAction"))
				{
					// getAttribute gives null for any attribute that is absent, so missing values
					// stay null on the object.
					obj.alarmAction.alarmOutputAction.Enable = reader.getAttribute("Enable");
					obj.alarmAction.alarmOutputAction.PortIndex = reader.getAttribute("PortIndex");
					obj.alarmAction.alarmOutputAction.ChannelType = reader.getAttribute("ChannelType");
					obj.alarmAction.alarmOutputAction.TriggerType = reader.getAttribute("TriggerType");
					obj.alarmAction.alarmOutputAction.Duration = reader.getAttribute("Duration");

				}
				reader.moveUp();
			}

			// Pairs with the moveDown before the AlarmAction check, leaving the reader back on
			// VideoLostAlarm for XStream.
			reader.moveUp();
		}

		return obj;
	}

}
