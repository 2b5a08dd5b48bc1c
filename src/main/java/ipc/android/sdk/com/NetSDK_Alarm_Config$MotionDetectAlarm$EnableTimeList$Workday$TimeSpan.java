/*
 * Keeps the start and end time of one motion-detect schedule day as strings, tied to its workday.
 * clone is a plain field copy that keeps the same owner.
 */
package ipc.android.sdk.com;

public class NetSDK_Alarm_Config$MotionDetectAlarm$EnableTimeList$Workday$TimeSpan implements Cloneable 
{
	final NetSDK_Alarm_Config$MotionDetectAlarm$EnableTimeList$Workday owner;
	public String StartTime;
	public String EndTime;
	public NetSDK_Alarm_Config$MotionDetectAlarm$EnableTimeList$Workday$TimeSpan(NetSDK_Alarm_Config$MotionDetectAlarm$EnableTimeList$Workday w)
	{
		owner = w;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
