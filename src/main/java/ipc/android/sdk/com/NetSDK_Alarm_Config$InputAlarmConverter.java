/*
 * Converts an input-alarm configuration object to and from XStream's hierarchical form by hand.
 * marshal writes one AlarmChannel element that holds the channel attributes, an EnableTimeList of
 * Workday and TimeSpan elements, and an AlarmAction with AlarmOutputAction and PTZAction;
 * PTZAction in turn holds a PositionLoop of PTZPosition entries. unmarshal walks that same shape
 * with paired moveDown and moveUp calls. It fills a new object that is linked to the config given
 * to the constructor.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.List;

class NetSDK_Alarm_Config$InputAlarmConverter implements Converter
{
	/**
	 * Config passed to every InputAlarm that unmarshal creates, so each parsed object hangs off
	 * this same parent.
	 */
	final NetSDK_Alarm_Config owner;
	NetSDK_Alarm_Config$InputAlarmConverter(NetSDK_Alarm_Config c)
	{
		owner = c;
	}
	public boolean canConvert(@SuppressWarnings("rawtypes") Class type)
	{
		// Exact class match, so subclasses of InputAlarm are not handled by this converter.
		return type.equals(NetSDK_Alarm_Config$InputAlarm.class);
	}
	public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context)
	{		
		// The cast relies on canConvert admitting only this class.
		NetSDK_Alarm_Config$InputAlarm c = (NetSDK_Alarm_Config$InputAlarm)source;

		// XStream opens the node for source before calling marshal, so only its children are
		// written here. AlarmChannel stays open until the last endNode, so EnableTimeList and
		// AlarmAction both nest inside it.
		writer.startNode("AlarmChannel");
		writer.addAttribute("PortIndex", c.alarmChannel.PortIndex);
		writer.addAttribute("ChannelType", c.alarmChannel.ChannelType);
		writer.addAttribute("TriggerType", c.alarmChannel.TriggerType);
		writer.addAttribute("Enable", c.alarmChannel.Enable);
		writer.startNode("EnableTimeList");
		// The raw list is cast element by element, so an element of any other type throws
		// ClassCastException here.
		for(NetSDK_Alarm_Config$InputAlarm$AlarmChannel$EnableTimeList$Workday workday : (List<NetSDK_Alarm_Config$InputAlarm$AlarmChannel$EnableTimeList$Workday>) c.alarmChannel.enableTimeList.workdays)
		{
			writer.startNode("Workday");
			writer.addAttribute("Day", workday.Day);
			for(NetSDK_Alarm_Config$InputAlarm$AlarmChannel$EnableTimeList$Workday$TimeSpan timeSpan : (List<NetSDK_Alarm_Config$InputAlarm$AlarmChannel$EnableTimeList$Workday$TimeSpan>) workday.timeSpans)
			{
				writer.startNode("TimeSpan");
				writer.addAttribute("StartTime", timeSpan.StartTime);
				writer.addAttribute("EndTime", timeSpan.EndTime);
				writer.endNode();
			}
			writer.endNode();
		}
		// Closes EnableTimeList; AlarmAction opens next as its sibling under AlarmChannel.
		writer.endNode();
		writer.startNode("AlarmAction");
		
		writer.startNode("AlarmOutputAction");
		writer.addAttribute("Enable", c.alarmChannel.alarmAction.alarmOutputAction.Enable);
		writer.addAttribute("PortIndex", c.alarmChannel.alarmAction.alarmOutputAction.PortIndex);
		writer.addAttribute("ChannelType", c.alarmChannel.alarmAction.alarmOutputAction.ChannelType);
		writer.addAttribute("TriggerType", c.alarmChannel.alarmAction.alarmOutputAction.TriggerType);
		writer.addAttribute("Duration", c.alarmChannel.alarmAction.alarmOutputAction.Duration);
		writer.endNode();
		
		writer.startNode("PTZAction");
		writer.addAttribute("Enable", c.alarmChannel.alarmAction.ptzAction.Enable);
		writer.addAttribute("ActionType", c.alarmChannel.alarmAction.ptzAction.ActionType);
		writer.startNode("PositionLoop");
		writer.addAttribute("Interval", c.alarmChannel.alarmAction.ptzAction.positionLoop.Interval);
		writer.addAttribute("Duration", c.alarmChannel.alarmAction.ptzAction.positionLoop.Duration);
		for(NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$PTZAction$PositionLoop$PTZPosition position : (List<NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$PTZAction$PositionLoop$PTZPosition>) c.alarmChannel.alarmAction.ptzAction.positionLoop.ptzPositions)
		{
			writer.startNode("PTZPosition");
			writer.addAttribute("PositionIndex", position.PositionIndex);
			writer.endNode();
		}
		// Closes run innermost first: PositionLoop here, then PTZAction.
		writer.endNode();
		writer.endNode();	
		
		// Closes AlarmAction and then AlarmChannel, which leaves the writer on the node XStream
		// opened.
		writer.endNode();
		writer.endNode();
	}
	public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
	{
		NetSDK_Alarm_Config$InputAlarm c = new NetSDK_Alarm_Config$InputAlarm(owner);
		
		// Returns null without moving the reader when the current node is not named InputAlarm.
		String nodeName = reader.getNodeName();
		if(!nodeName.equals("InputAlarm"))
		{
			return null;
		}		
		// This moveDown is paired with the final moveUp. Every branch in between is balanced, so
		// the reader ends on the InputAlarm node it started on, as XStream requires.
		reader.moveDown();
		nodeName = reader.getNodeName();
		if(nodeName.equals("AlarmChannel"))
		{
			c.alarmChannel.PortIndex = reader.getAttribute("PortIndex");
			c.alarmChannel.ChannelType = reader.getAttribute("ChannelType");
			c.alarmChannel.TriggerType = reader.getAttribute("TriggerType");
			c.alarmChannel.Enable = reader.getAttribute("Enable");
			// The first child is taken to be EnableTimeList by position alone. If it has another
			// name, its children are skipped, but the moveUp after the block still returns the
			// reader to AlarmChannel.
			reader.moveDown();
			nodeName = reader.getNodeName();
			if(nodeName.equals("EnableTimeList"))
			{
				while (reader.hasMoreChildren())
				{
					reader.moveDown();
					nodeName = reader.getNodeName();
					if(nodeName.equals("Workday"))
					{
						NetSDK_Alarm_Config$InputAlarm$AlarmChannel$EnableTimeList$Workday workday = new NetSDK_Alarm_Config$InputAlarm$AlarmChannel$EnableTimeList$Workday(c.alarmChannel.enableTimeList);
						workday.Day = reader.getAttribute("Day");
				        // Children other than TimeSpan are entered and left without being read.
				        // For example, a Workday with two TimeSpan children and one other child
				        // gives two entries in timeSpans.
				        while (reader.hasMoreChildren()) 
				        {
				        	reader.moveDown();
				        	nodeName = reader.getNodeName();
				        	if(nodeName.equals("TimeSpan"))
							{
						        NetSDK_Alarm_Config$InputAlarm$AlarmChannel$EnableTimeList$Workday$TimeSpan timeSpan = new NetSDK_Alarm_Config$InputAlarm$AlarmChannel$EnableTimeList$Workday$TimeSpan(workday);
						        timeSpan.StartTime = reader.getAttribute("StartTime");
						        timeSpan.EndTime = reader.getAttribute("EndTime");
						        workday.timeSpans.add(timeSpan);
							}
				            reader.moveUp();
				        }
						// The workday is added only after all its spans are read, so an empty
						// Workday element still produces an entry.
						c.alarmChannel.enableTimeList.workdays.add(workday);
					}
					reader.moveUp();
				}
			}
			reader.moveUp();
			// The second child of AlarmChannel is taken to be AlarmAction. This moveDown is closed
			// by the moveUp that follows the AlarmAction block.
			reader.moveDown();
			nodeName = reader.getNodeName();
			if(nodeName.equals("AlarmAction"))
			{
				reader.moveDown();
				nodeName = reader.getNodeName();
				if(nodeName.equals("AlarmOutputAction"))
				{
					c.alarmChannel.alarmAction.alarmOutputAction.Enable = reader.getAttribute("Enable");
					c.alarmChannel.alarmAction.alarmOutputAction.PortIndex = reader.getAttribute("PortIndex");
					c.alarmChannel.alarmAction.alarmOutputAction.ChannelType = reader.getAttribute("ChannelType");
					c.alarmChannel.alarmAction.alarmOutputAction.TriggerType = reader.getAttribute("TriggerType");
					c.alarmChannel.alarmAction.alarmOutputAction.Duration = reader.getAttribute("Duration");
				}
				// Returns to AlarmAction, then steps down to its second child, which is expected
				// to be PTZAction.
				reader.moveUp();
				reader.moveDown();
				nodeName = reader.getNodeName();
				if(nodeName.equals("PTZAction"))
				{
					c.alarmChannel.alarmAction.ptzAction.Enable = reader.getAttribute("Enable");
					c.alarmChannel.alarmAction.ptzAction.ActionType = reader.getAttribute("ActionType");
					reader.moveDown();
					nodeName = reader.getNodeName();
					if(nodeName.equals("PositionLoop"))
					{
						c.alarmChannel.alarmAction.ptzAction.positionLoop.Interval = reader.getAttribute("Interval");
						c.alarmChannel.alarmAction.ptzAction.positionLoop.Duration = reader.getAttribute("Duration");
				        // Every child of PositionLoop is read as a PTZPosition without checking
				        // its name, and document order becomes list order.
				        while (reader.hasMoreChildren()) 
				        {
				            reader.moveDown();
					        NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$PTZAction$PositionLoop$PTZPosition position = new NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$PTZAction$PositionLoop$PTZPosition(c.alarmChannel.alarmAction.ptzAction.positionLoop);
					        position.PositionIndex = reader.getAttribute("PositionIndex");
				            c.alarmChannel.alarmAction.ptzAction.positionLoop.ptzPositions.add(position);
				            reader.moveUp();
				        }
					}
					// Moves up from PositionLoop to PTZAction; the next moveUp leaves that second
					// child for AlarmAction.
					reader.moveUp();
				}
				reader.moveUp();
			}
			// Leaves AlarmAction for AlarmChannel; the last moveUp then returns the reader to
			// InputAlarm.
			reader.moveUp();
		}
		reader.moveUp();	
		return c;
	}
}
