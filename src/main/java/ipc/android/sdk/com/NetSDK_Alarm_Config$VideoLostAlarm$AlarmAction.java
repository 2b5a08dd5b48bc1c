/*
 * Groups the output action of a video-lost alarm with a link to the owning alarm. The constructor
 * always creates the output action and clone replaces it with a copy, so the original and the copy
 * never share it; the copy's owner link stays on the original alarm.
 */
package ipc.android.sdk.com;

public class NetSDK_Alarm_Config$VideoLostAlarm$AlarmAction implements Cloneable {
	final NetSDK_Alarm_Config$VideoLostAlarm alarm;
	public NetSDK_Alarm_Config$VideoLostAlarm$AlarmAction$AlarmOutputAction alarmOutputAction;

	public NetSDK_Alarm_Config$VideoLostAlarm$AlarmAction(final NetSDK_Alarm_Config$VideoLostAlarm alarm) {
		this.alarm = alarm;
		this.alarmOutputAction = new NetSDK_Alarm_Config$VideoLostAlarm$AlarmAction$AlarmOutputAction(this);
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		final NetSDK_Alarm_Config$VideoLostAlarm$AlarmAction action;
		action = (NetSDK_Alarm_Config$VideoLostAlarm$AlarmAction)super.clone();
		action.alarmOutputAction = (NetSDK_Alarm_Config$VideoLostAlarm$AlarmAction$AlarmOutputAction)this.alarmOutputAction.clone();
		return action;
	}
}
