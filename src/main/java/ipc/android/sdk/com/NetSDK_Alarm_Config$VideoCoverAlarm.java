/*
 * Video-cover alarm settings: an Enable string, a time list and an alarm action, the last two
 * created in the constructor with this alarm as owner. clone copies both parts, so a cloned
 * alarm's sub-objects are separate from the original's, though their owner links still point at
 * the original alarm.
 */
package ipc.android.sdk.com;

public class NetSDK_Alarm_Config$VideoCoverAlarm implements Cloneable {
	final NetSDK_Alarm_Config config;
	public String Enable;
	public NetSDK_Alarm_Config$VideoCoverAlarm$EnableTimeList enableTimeList;
	public NetSDK_Alarm_Config$VideoCoverAlarm$AlarmAction alarmAction;

	public NetSDK_Alarm_Config$VideoCoverAlarm(final NetSDK_Alarm_Config config) {
		this.config = config;
		enableTimeList = new NetSDK_Alarm_Config$VideoCoverAlarm$EnableTimeList(this);
		alarmAction = new NetSDK_Alarm_Config$VideoCoverAlarm$AlarmAction(this);
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		final NetSDK_Alarm_Config$VideoCoverAlarm alarm;
		alarm = (NetSDK_Alarm_Config$VideoCoverAlarm)super.clone();
		alarm.enableTimeList = (NetSDK_Alarm_Config$VideoCoverAlarm$EnableTimeList)this.enableTimeList.clone();
		alarm.alarmAction = (NetSDK_Alarm_Config$VideoCoverAlarm$AlarmAction)this.alarmAction.clone();
		return alarm;
	}
}
