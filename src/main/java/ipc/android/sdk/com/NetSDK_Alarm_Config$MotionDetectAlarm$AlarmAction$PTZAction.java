/*
 * Describes the PTZ part of a motion-detect alarm action, with its enable flag and action type as
 * strings. It also owns a position walk that the constructor creates and links back to this
 * action.
 */
package ipc.android.sdk.com;

public class NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$PTZAction implements Cloneable 
{
	final NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction owner;
	public String Enable;
	public String ActionType;
	public NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$PTZAction$PositionWalk positionWalk;
	
	public NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$PTZAction(NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction a)
	{
		owner = a;
		positionWalk = new NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$PTZAction$PositionWalk(this);
	}

	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$PTZAction p = (NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$PTZAction) super.clone();
		// Replaces the copied walk reference with a deep copy, so the clone and the source do not
		// share positions. The new walk's owner still points at the source action.
		p.positionWalk = (NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$PTZAction$PositionWalk) p.positionWalk.clone();
		return p;
	}
}
