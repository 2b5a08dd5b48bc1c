/*
 * Collects the motion-detection alarm settings of a config as plain strings. It also holds a
 * schedule and an action tree that the constructor builds and links back to this alarm. clone
 * recurses through both so the copy can be edited on its own.
 */
package ipc.android.sdk.com;

public class NetSDK_Alarm_Config$MotionDetectAlarm implements Cloneable 
{
	final NetSDK_Alarm_Config owner;
	public String Enable;
	public String Sensitivity;
	public String AlarmThreshold;	
	public String BlockConfig;
	public String BlockCount;
	public String DayNightSwitch;
	public String NightStartTime;
	public String NightEndTime;
	public String NightSensitivity;
	public String NightAlarmThreshold;
	public NetSDK_Alarm_Config$MotionDetectAlarm$EnableTimeList enableTimeList;
	public NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction alarmAction;
	
	public NetSDK_Alarm_Config$MotionDetectAlarm(NetSDK_Alarm_Config c)
	{
		owner = c;
		enableTimeList = new NetSDK_Alarm_Config$MotionDetectAlarm$EnableTimeList(this);
		alarmAction = new NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction(this);
	}

	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		// super.clone copies the string fields and the owner, so the copy belongs to the same
		// config. The schedule and the action are then replaced by their own deep clones.
		NetSDK_Alarm_Config$MotionDetectAlarm alarm = (NetSDK_Alarm_Config$MotionDetectAlarm)super.clone();
		alarm.enableTimeList = (NetSDK_Alarm_Config$MotionDetectAlarm$EnableTimeList)alarm.enableTimeList.clone();
		alarm.alarmAction = (NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction)alarm.alarmAction.clone();
		return alarm;
	}
}
