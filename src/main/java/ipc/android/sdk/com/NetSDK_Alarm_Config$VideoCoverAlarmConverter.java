/*
 * Converts a video-cover alarm to and from an XStream XML element. marshal writes the Enable
 * attribute, an empty EnableTimeList element, and an AlarmAction child wrapping one
 * AlarmOutputAction element. unmarshal expects the time list as the first child and the action as
 * the second. It reads only the action fields and builds the alarm on the config given at
 * construction.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

class NetSDK_Alarm_Config$VideoCoverAlarmConverter implements Converter {
    /**
     * Config passed to each alarm built by unmarshal.
     */
    final NetSDK_Alarm_Config config;

    NetSDK_Alarm_Config$VideoCoverAlarmConverter(final NetSDK_Alarm_Config config) {
        this.config = config;
    }

    @Override
	public boolean canConvert(final Class clazz) {
        return clazz.equals(NetSDK_Alarm_Config$VideoCoverAlarm.class);
    }

    @Override
	public void marshal(final Object value, final HierarchicalStreamWriter writer, final MarshallingContext context) {
        final NetSDK_Alarm_Config$VideoCoverAlarm videoCoverAlarm;
        videoCoverAlarm = (NetSDK_Alarm_Config$VideoCoverAlarm) value;
        writer.addAttribute("Enable", videoCoverAlarm.Enable);
        // The time list is written with no entries, since the time-list class holds none.
        writer.startNode("EnableTimeList");
        writer.endNode();
        writer.startNode("AlarmAction");
        writer.startNode("AlarmOutputAction");
        writer.addAttribute("Enable", videoCoverAlarm.alarmAction.alarmOutputAction.Enable);
        writer.addAttribute("PortIndex", videoCoverAlarm.alarmAction.alarmOutputAction.PortIndex);
        writer.addAttribute("ChannelType", videoCoverAlarm.alarmAction.alarmOutputAction.ChannelType);
        writer.addAttribute("TriggerType", videoCoverAlarm.alarmAction.alarmOutputAction.TriggerType);
        writer.addAttribute("Duration", videoCoverAlarm.alarmAction.alarmOutputAction.Duration);
        writer.endNode();
        writer.endNode();
    }

    @Override
	public Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext context) {
        NetSDK_Alarm_Config$VideoCoverAlarm videoCoverAlarm;
        videoCoverAlarm = new NetSDK_Alarm_Config$VideoCoverAlarm(this.config);
        if (!reader.getNodeName().equals("VideoCoverAlarm")) {
        	videoCoverAlarm = null;
        } else {
        	videoCoverAlarm.Enable = reader.getAttribute("Enable");
        	// Enters the first child. A name other than EnableTimeList is left unread, and the
        	// reader still moves on to the second child.
        	reader.moveDown();
        	if (reader.getNodeName().equals("EnableTimeList")) {
        		// Entries of the time list are skipped
        		while (reader.hasMoreChildren()) {
        			reader.moveDown();
        			reader.moveUp();
        		}
        	}
        	reader.moveUp();
        	// The second child is read only if it is named AlarmAction. Within it, only the first
        	// child is read, and only when it is AlarmOutputAction.
        	reader.moveDown();
        	if (reader.getNodeName().equals("AlarmAction")) {
            	reader.moveDown();
            	if (reader.getNodeName().equals("AlarmOutputAction")) {
            		videoCoverAlarm.alarmAction.alarmOutputAction.Enable = reader.getAttribute("Enable");
            		videoCoverAlarm.alarmAction.alarmOutputAction.PortIndex = reader.getAttribute("PortIndex");
            		videoCoverAlarm.alarmAction.alarmOutputAction.ChannelType = reader.getAttribute("ChannelType");
            		videoCoverAlarm.alarmAction.alarmOutputAction.TriggerType = reader.getAttribute("TriggerType");
            		videoCoverAlarm.alarmAction.alarmOutputAction.Duration = reader.getAttribute("Duration");
            	}
            	reader.moveUp();
        	}
        	reader.moveUp();
        }
        return videoCoverAlarm;
    }
}
