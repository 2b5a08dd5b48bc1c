/*
 * Represents one day of a motion-detect schedule: a day value as a string, plus an ordered raw
 * list of time spans that starts empty.
 */
package ipc.android.sdk.com;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NetSDK_Alarm_Config$MotionDetectAlarm$EnableTimeList$Workday implements Cloneable 
{
	final NetSDK_Alarm_Config$MotionDetectAlarm$EnableTimeList owner;
	public String Day;
	@SuppressWarnings("rawtypes")
	public List timeSpans;
	
	public NetSDK_Alarm_Config$MotionDetectAlarm$EnableTimeList$Workday(NetSDK_Alarm_Config$MotionDetectAlarm$EnableTimeList l)
	{
		owner = l;
		timeSpans = new ArrayList();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		// Gives the copy a fresh list filled with a clone of each span, in the same order, so
		// later edits to either day's spans stay separate. An empty list clones to an empty list.
		NetSDK_Alarm_Config$MotionDetectAlarm$EnableTimeList$Workday w = (NetSDK_Alarm_Config$MotionDetectAlarm$EnableTimeList$Workday) super.clone();
		w.timeSpans = new ArrayList();
		for(@SuppressWarnings("rawtypes") Iterator i = timeSpans.iterator(); i.hasNext();)
		{
			NetSDK_Alarm_Config$MotionDetectAlarm$EnableTimeList$Workday$TimeSpan ts = (NetSDK_Alarm_Config$MotionDetectAlarm$EnableTimeList$Workday$TimeSpan)i.next();
			w.timeSpans.add(ts.clone());
		}
		return w;
	}
}
