/*
 * Stores a single position index of a PTZ position walk as a string, linked to its walk. clone
 * copies that field and keeps the same owner reference.
 */
package ipc.android.sdk.com;

public class NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$PTZAction$PositionWalk$PTZPosition implements Cloneable 
{
	final NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$PTZAction$PositionWalk owner;
	public String PositionIndex;
	public NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$PTZAction$PositionWalk$PTZPosition(NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$PTZAction$PositionWalk w)
	{
		owner = w;
	}
	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
