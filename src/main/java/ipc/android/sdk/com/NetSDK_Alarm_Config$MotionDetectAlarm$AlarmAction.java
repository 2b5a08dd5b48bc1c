/*
 * Groups the output-port and PTZ responses of a motion-detect alarm. The constructor builds both,
 * each pointing back at this action, so both start non-null.
 */
package ipc.android.sdk.com;

public class NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction implements Cloneable 
{
	final NetSDK_Alarm_Config$MotionDetectAlarm owner;
	public NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$AlarmOutputAction alarmOutputAction;
	public NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$PTZAction ptzAction;
	
	public NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction(NetSDK_Alarm_Config$MotionDetectAlarm a)
	{
		owner = a;
		alarmOutputAction = new NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$AlarmOutputAction(this);
		ptzAction = new NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$PTZAction(this);
	}
	
	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		// super.clone copies only references. The two lines below swap in clones of both children,
		// so edits to one action's children do not show in the other. Each child's owner still
		// refers to the source action.
		NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction o = (NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction) super.clone();
		o.alarmOutputAction = (NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$AlarmOutputAction) o.alarmOutputAction.clone();
		o.ptzAction = (NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$PTZAction) o.ptzAction.clone();
		return o;
	}
}
