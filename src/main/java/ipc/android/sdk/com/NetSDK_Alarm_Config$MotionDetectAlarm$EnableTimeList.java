/*
 * Holds a motion-detect schedule as an ordered raw list of workdays, created empty and linked to
 * the alarm that owns it.
 */
package ipc.android.sdk.com;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NetSDK_Alarm_Config$MotionDetectAlarm$EnableTimeList implements Cloneable 
{
	final NetSDK_Alarm_Config$MotionDetectAlarm owner;
	@SuppressWarnings("rawtypes")
	public List workdays;
	public NetSDK_Alarm_Config$MotionDetectAlarm$EnableTimeList(NetSDK_Alarm_Config$MotionDetectAlarm a)
	{
		owner = a;
		workdays = new ArrayList();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		// Deep-copies two levels down, because each Workday clone in turn clones its spans, so the
		// copy shares no list with the source. A non-Workday element throws ClassCastException at
		// the cast.
		NetSDK_Alarm_Config$MotionDetectAlarm$EnableTimeList l = (NetSDK_Alarm_Config$MotionDetectAlarm$EnableTimeList) super.clone();
		l.workdays = new ArrayList();
		for(@SuppressWarnings("rawtypes") Iterator i = workdays.iterator(); i.hasNext();)
		{
			NetSDK_Alarm_Config$MotionDetectAlarm$EnableTimeList$Workday w = (NetSDK_Alarm_Config$MotionDetectAlarm$EnableTimeList$Workday)i.next();
			l.workdays.add(w.clone());
		}
		return l;
	}
}
