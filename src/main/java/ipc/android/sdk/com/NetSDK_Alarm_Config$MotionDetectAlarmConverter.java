/*
 * Converts a motion-detection alarm setting to and from an XStream XML element, in both
 * directions. marshal writes the scalar settings as attributes of the current element. It then
 * writes an EnableTimeList child holding Workday and TimeSpan entries, and an AlarmAction child
 * holding AlarmOutputAction and a PTZAction with its PositionWalk positions. unmarshal walks the
 * same layout child by child and fills a new alarm tied to the config given at construction.
 * Reading relies on the children coming in that order: the time list first, the action second.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.List;

class NetSDK_Alarm_Config$MotionDetectAlarmConverter implements Converter {
    /**
     * Owner config handed to every alarm this converter builds, so each alarm read from XML links
     * back to the same config instance.
     */
    final NetSDK_Alarm_Config config;

    NetSDK_Alarm_Config$MotionDetectAlarmConverter(final NetSDK_Alarm_Config config) {
        this.config = config;
    }

    /**
     * Matches only the exact alarm class through equals, so a subclass is not claimed by this
     * converter.
     */
    @Override
	public boolean canConvert(final Class clazz) {
        return clazz.equals(NetSDK_Alarm_Config$MotionDetectAlarm.class);
    }

    /**
     * value must be a motion-detect alarm, or the cast throws ClassCastException. Attributes go on
     * the element the caller already opened, and each startNode here has a matching endNode, so
     * the writer ends on that same element.
     */
    @Override
	public void marshal(final Object value, final HierarchicalStreamWriter writer, final MarshallingContext context) {
        final NetSDK_Alarm_Config$MotionDetectAlarm motionDetectAlarm;
        motionDetectAlarm = (NetSDK_Alarm_Config$MotionDetectAlarm) value;
        // All attributes are written before any child node, because a streamed XML element cannot
        // take attributes once its children have started.
        writer.addAttribute("Enable", motionDetectAlarm.Enable);
        writer.addAttribute("BlockCount", motionDetectAlarm.BlockCount);
        writer.addAttribute("BlockConfig", motionDetectAlarm.BlockConfig);
        writer.addAttribute("Sensitivity", motionDetectAlarm.Sensitivity);
        writer.addAttribute("AlarmThreshold", motionDetectAlarm.AlarmThreshold);
        writer.addAttribute("DayNightSwitch", motionDetectAlarm.DayNightSwitch);
        writer.addAttribute("NightSensitivity", motionDetectAlarm.NightSensitivity);
        writer.addAttribute("NightAlarmThreshold", motionDetectAlarm.NightAlarmThreshold);
        writer.addAttribute("NightStartTime", motionDetectAlarm.NightStartTime);
        writer.addAttribute("NightEndTime", motionDetectAlarm.NightEndTime);
        writer.startNode("EnableTimeList");
        // Writes one Workday element per list entry, each with its own TimeSpan elements; an empty
        // list still produces an empty EnableTimeList element.
        for (final NetSDK_Alarm_Config$MotionDetectAlarm$EnableTimeList$Workday workday : (List<NetSDK_Alarm_Config$MotionDetectAlarm$EnableTimeList$Workday>) motionDetectAlarm.enableTimeList.workdays) {
            writer.startNode("Workday");
            writer.addAttribute("Day", workday.Day);
            for (final NetSDK_Alarm_Config$MotionDetectAlarm$EnableTimeList$Workday$TimeSpan timeSpan : (List<NetSDK_Alarm_Config$MotionDetectAlarm$EnableTimeList$Workday$TimeSpan>) workday.timeSpans) {
                writer.startNode("TimeSpan");
                writer.addAttribute("StartTime", timeSpan.StartTime);
                writer.addAttribute("EndTime", timeSpan.EndTime);
                writer.endNode();
            }
            writer.endNode();
        }
        writer.endNode();
        writer.startNode("AlarmAction");
        writer.startNode("AlarmOutputAction");
        writer.addAttribute("Enable", motionDetectAlarm.alarmAction.alarmOutputAction.Enable);
        writer.addAttribute("PortIndex", motionDetectAlarm.alarmAction.alarmOutputAction.PortIndex);
        writer.addAttribute("ChannelType", motionDetectAlarm.alarmAction.alarmOutputAction.ChannelType);
        writer.addAttribute("TriggerType", motionDetectAlarm.alarmAction.alarmOutputAction.TriggerType);
        writer.addAttribute("Duration", motionDetectAlarm.alarmAction.alarmOutputAction.Duration);
        writer.endNode();
        writer.startNode("PTZAction");
        writer.addAttribute("Enable", motionDetectAlarm.alarmAction.ptzAction.Enable);
        writer.addAttribute("ActionType", motionDetectAlarm.alarmAction.ptzAction.ActionType);
        // PositionWalk is nested inside PTZAction, so the three endNode calls after the loop close
        // PositionWalk, PTZAction and AlarmAction, in that order.
        writer.startNode("PositionWalk");
        writer.addAttribute("Interval", motionDetectAlarm.alarmAction.ptzAction.positionWalk.Interval);
        writer.addAttribute("WalkCount", motionDetectAlarm.alarmAction.ptzAction.positionWalk.WalkCount);
        for (final NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$PTZAction$PositionWalk$PTZPosition ptzPosition : (List<NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$PTZAction$PositionWalk$PTZPosition>) motionDetectAlarm.alarmAction.ptzAction.positionWalk.ptzPositions) {
            writer.startNode("PTZPosition");
            writer.addAttribute("PositionIndex", ptzPosition.PositionIndex);
            writer.endNode();
        }
        writer.endNode();
        writer.endNode();
        writer.endNode();
    }

    /**
     * Returns null without moving the reader when the current element is not MotionDetectAlarm.
     * Otherwise each moveDown is paired with a moveUp, so the reader ends on the element it
     * started from. Attributes missing from the XML leave their fields null, since getAttribute
     * returns null for them.
     */
    @Override
	public Object unmarshal(final HierarchicalStreamReader reader, final UnmarshallingContext context) {
        NetSDK_Alarm_Config$MotionDetectAlarm motionDetectAlarm;
        motionDetectAlarm = new NetSDK_Alarm_Config$MotionDetectAlarm(this.config);
        if (!reader.getNodeName().equals("MotionDetectAlarm")) {
        	motionDetectAlarm = null;
        } else {
        	motionDetectAlarm.Enable = reader.getAttribute("Enable");
        	motionDetectAlarm.BlockCount = reader.getAttribute("BlockCount");
        	motionDetectAlarm.BlockConfig = reader.getAttribute("BlockConfig");
        	motionDetectAlarm.Sensitivity = reader.getAttribute("Sensitivity");
        	motionDetectAlarm.AlarmThreshold = reader.getAttribute("AlarmThreshold");
        	motionDetectAlarm.DayNightSwitch = reader.getAttribute("DayNightSwitch");
        	motionDetectAlarm.NightSensitivity = reader.getAttribute("NightSensitivity");
        	motionDetectAlarm.NightAlarmThreshold = reader.getAttribute("NightAlarmThreshold");
        	motionDetectAlarm.NightStartTime = reader.getAttribute("NightStartTime");
        	motionDetectAlarm.NightEndTime = reader.getAttribute("NightEndTime");
        	// Steps into the first child, which is read only if it is EnableTimeList. A first
        	// child with any other name is left unread, and the reader still climbs out and moves
        	// on to the second child.
        	reader.moveDown();
        	if (reader.getNodeName().equals("EnableTimeList")) {
        		while (reader.hasMoreChildren()) {
        			reader.moveDown();
        			// Children of the time list that are not Workday are entered and left without
        			// reading. For example, a Workday with two TimeSpan children and one other
        			// child adds one Workday holding two time spans.
        			if (reader.getNodeName().equals("Workday")) {
        				final NetSDK_Alarm_Config$MotionDetectAlarm$EnableTimeList$Workday workday;
        				workday = new NetSDK_Alarm_Config$MotionDetectAlarm$EnableTimeList$Workday(motionDetectAlarm.enableTimeList);
        				workday.Day = reader.getAttribute("Day");
                		while (reader.hasMoreChildren()) {
                			reader.moveDown();
                			if (reader.getNodeName().equals("TimeSpan")) {
                				final NetSDK_Alarm_Config$MotionDetectAlarm$EnableTimeList$Workday$TimeSpan timeSpan;
                				timeSpan = new NetSDK_Alarm_Config$MotionDetectAlarm$EnableTimeList$Workday$TimeSpan(workday);
                				timeSpan.StartTime = reader.getAttribute("StartTime");
                				timeSpan.EndTime = reader.getAttribute("EndTime");
                				workday.timeSpans.add(timeSpan);
                			}
                			reader.moveUp();
                		}
                        // The workday is added only after all its spans are read, so the list
                        // receives it complete.
                        motionDetectAlarm.enableTimeList.workdays.add(workday);
        			}
        			reader.moveUp();
        		}
        	}
        	// Leaves the first child and enters the second, which is read only if it is named
        	// AlarmAction.
        	reader.moveUp();
        	reader.moveDown();
        	if (reader.getNodeName().equals("AlarmAction")) {
            	// Inside AlarmAction, the first child is read as AlarmOutputAction and the second
            	// as PTZAction, each only when its name matches.
            	reader.moveDown();
            	if (reader.getNodeName().equals("AlarmOutputAction")) {
            		motionDetectAlarm.alarmAction.alarmOutputAction.Enable = reader.getAttribute("Enable");
            		motionDetectAlarm.alarmAction.alarmOutputAction.PortIndex = reader.getAttribute("PortIndex");
            		motionDetectAlarm.alarmAction.alarmOutputAction.ChannelType = reader.getAttribute("ChannelType");
            		motionDetectAlarm.alarmAction.alarmOutputAction.TriggerType = reader.getAttribute("TriggerType");
            		motionDetectAlarm.alarmAction.alarmOutputAction.Duration = reader.getAttribute("Duration");
            	}
            	reader.moveUp();
            	reader.moveDown();
            	if (reader.getNodeName().equals("PTZAction")) {
            		motionDetectAlarm.alarmAction.ptzAction.Enable = reader.getAttribute("Enable");
            		motionDetectAlarm.alarmAction.ptzAction.ActionType = reader.getAttribute("ActionType");
                	reader.moveDown();
                	if (reader.getNodeName().equals("PositionWalk")) {
                		motionDetectAlarm.alarmAction.ptzAction.positionWalk.Interval = reader.getAttribute("Interval");
                		motionDetectAlarm.alarmAction.ptzAction.positionWalk.WalkCount = reader.getAttribute("WalkCount");
                		// Every child of PositionWalk becomes a PTZPosition entry whatever its
                		// element name, and only its PositionIndex attribute is read.
                		while (reader.hasMoreChildren()) {
                			reader.moveDown();
            				final NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$PTZAction$PositionWalk$PTZPosition ptzPosition;
            				ptzPosition = new NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$PTZAction$PositionWalk$PTZPosition(motionDetectAlarm.alarmAction.ptzAction.positionWalk);
            				ptzPosition.PositionIndex = reader.getAttribute("PositionIndex");
            				motionDetectAlarm.alarmAction.ptzAction.positionWalk.ptzPositions.add(ptzPosition);
                			reader.moveUp();
                		}
                	}
                	reader.moveUp();
            	}
            	reader.moveUp();
        	}
        	// Climbs out of the second child and returns the reader to the MotionDetectAlarm
        	// element.
        	reader.moveUp();
        }
        return motionDetectAlarm;
    }
}
