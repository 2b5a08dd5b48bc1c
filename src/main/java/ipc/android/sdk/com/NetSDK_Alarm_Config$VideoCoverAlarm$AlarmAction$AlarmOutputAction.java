/*
 * Holds the alarm-output settings of a video-cover alarm action as raw attribute strings, plus a
 * link to its owning action; clone copies the fields one by one and shares that owner.
 */
package ipc.android.sdk.com;

public class NetSDK_Alarm_Config$VideoCoverAlarm$AlarmAction$AlarmOutputAction implements Cloneable {
	final NetSDK_Alarm_Config$VideoCoverAlarm$AlarmAction alarmAction;
	public String Enable;
	public String PortIndex;
	public String ChannelType;
	public String TriggerType;
	public String Duration;

	public NetSDK_Alarm_Config$VideoCoverAlarm$AlarmAction$AlarmOutputAction(final NetSDK_Alarm_Config$VideoCoverAlarm$AlarmAction alarmAction) {
		this.alarmAction = alarmAction;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
