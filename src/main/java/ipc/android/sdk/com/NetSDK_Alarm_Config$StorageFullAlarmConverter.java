/*
 * Converts a storage-full alarm to and from an XStream XML element. marshal writes Enable and
 * Threshold as attributes, then an AlarmAction child wrapping one AlarmOutputAction element with
 * its five attributes. unmarshal reads the same layout into a new alarm bound to the config given
 * at construction.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

class NetSDK_Alarm_Config$StorageFullAlarmConverter implements Converter {
    /**
     * Config handed to every alarm this converter reads.
     */
    final NetSDK_Alarm_Config config;

    NetSDK_Alarm_Config$StorageFullAlarmConverter(final NetSDK_Alarm_Config config) {
        this.config = config;
    }

    @Override
	public boolean canConvert(final Class clazz) {
        return clazz.equals(NetSDK_Alarm_Config$StorageFullAlarm.class);
    }

    @Override
	public void marshal(final Object value, final HierarchicalStreamWriter writer, final MarshallingContext context) {
        final NetSDK_Alarm_Config$StorageFullAlarm storageFullAlarm;
        storageFullAlarm = (NetSDK_Alarm_Config$StorageFullAlarm) value;
        writer.addAttribute("Enable", storageFullAlarm.Enable);
        writer.addAttribute("Threshold", storageFullAlarm.Threshold);
        writer.startNode("AlarmAction");
        writer.startNode("AlarmOutputAction");
        writer.addAttribute("Enable", storageFullAlarm.alarmAction.alarmOutputAction.Enable);
        writer.addAttribute("PortIndex", storageFullAlarm.alarmAction.alarmOutputAction.PortIndex);
        writer.addAttribute("ChannelType", storageFullAlarm.alarmAction.alarmOutputAction.ChannelType);
        writer.addAttribute("TriggerType", storageFullAlarm.alarmAction.alarmOutputAction.TriggerType);
        writer.addAttribute("Duration", storageFullAlarm.alarmAction.alarmOutputAction.Duration);
        writer.endNode();
        writer.endNode();
    }

    @Override
	public Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext context) {
        NetSDK_Alarm_Config$StorageFullAlarm storageFullAlarm;
        storageFullAlarm = new NetSDK_Alarm_Config$StorageFullAlarm(this.config);
        if (!reader.getNodeName().equals("StorageFullAlarm")) {
        	storageFullAlarm = null;
        } else {
        	storageFullAlarm.Enable = reader.getAttribute("Enable");
        	storageFullAlarm.Threshold = reader.getAttribute("Threshold");
        	// Only the first child is inspected. If it is not AlarmAction, it is entered and left
        	// unread, and any later children are ignored.
        	reader.moveDown();
        	if (reader.getNodeName().equals("AlarmAction")) {
            	reader.moveDown();
            	if (reader.getNodeName().equals("AlarmOutputAction")) {
                	storageFullAlarm.alarmAction.alarmOutputAction.Enable = reader.getAttribute("Enable");
                	storageFullAlarm.alarmAction.alarmOutputAction.PortIndex = reader.getAttribute("PortIndex");
                	storageFullAlarm.alarmAction.alarmOutputAction.ChannelType = reader.getAttribute("ChannelType");
                	storageFullAlarm.alarmAction.alarmOutputAction.TriggerType = reader.getAttribute("TriggerType");
                	storageFullAlarm.alarmAction.alarmOutputAction.Duration = reader.getAttribute("Duration");
            	}
            	// Each moveUp pairs with a moveDown above, so the reader finishes on the
            	// StorageFullAlarm element.
            	reader.moveUp();
        	}
        	reader.moveUp();
        }
        return storageFullAlarm;
    }
}
