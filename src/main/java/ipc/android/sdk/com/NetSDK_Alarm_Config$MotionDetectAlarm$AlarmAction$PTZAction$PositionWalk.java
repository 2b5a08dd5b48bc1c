/*
 * Holds a PTZ position walk: its interval and walk count as strings, plus an ordered raw list of
 * position entries. The list starts empty when the walk is constructed.
 */
package ipc.android.sdk.com;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$PTZAction$PositionWalk implements Cloneable 
{
	final NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$PTZAction owner;
	public String Interval;
	public String WalkCount;
	@SuppressWarnings("rawtypes")
	public List ptzPositions;
	
	public NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$PTZAction$PositionWalk(NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$PTZAction a)
	{
		owner = a;
		ptzPositions = new ArrayList();
	}	
	/**
	 * Deep-copies the list: the copy gets a new ArrayList holding a clone of each entry, in the
	 * same order, so editing positions in one walk leaves the other untouched. Each cloned entry's
	 * owner still refers to the source walk, because owner is final and is copied as is.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$PTZAction$PositionWalk p = (NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$PTZAction$PositionWalk) super.clone();
		p.ptzPositions = new ArrayList();
		for(@SuppressWarnings("rawtypes") Iterator i = ptzPositions.iterator(); i.hasNext();)
		{
			// A list element of any other type makes this cast throw ClassCastException.
			NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$PTZAction$PositionWalk$PTZPosition sp = (NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$PTZAction$PositionWalk$PTZPosition)i.next();
			p.ptzPositions.add(sp.clone());
		}
		return p;
	}
}
