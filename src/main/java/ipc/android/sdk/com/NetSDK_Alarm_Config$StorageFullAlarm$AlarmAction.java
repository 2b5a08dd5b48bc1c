/*
 * Groups the output action of a storage-full alarm and keeps a link to the owning alarm. The
 * constructor always creates the output action and clone replaces it with a copy, so the original
 * and the copy never share it; the copy's owner link still points at the original alarm.
 */
package ipc.android.sdk.com;

public class NetSDK_Alarm_Config$StorageFullAlarm$AlarmAction implements Cloneable {
	final NetSDK_Alarm_Config$StorageFullAlarm alarm;
	public NetSDK_Alarm_Config$StorageFullAlarm$AlarmAction$AlarmOutputAction alarmOutputAction;

	public NetSDK_Alarm_Config$StorageFullAlarm$AlarmAction(final NetSDK_Alarm_Config$StorageFullAlarm alarm) {
		this.alarm = alarm;
		this.alarmOutputAction = new NetSDK_Alarm_Config$StorageFullAlarm$AlarmAction$AlarmOutputAction(this);
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		final NetSDK_Alarm_Config$StorageFullAlarm$AlarmAction action;
		action = (NetSDK_Alarm_Config$StorageFullAlarm$AlarmAction)super.clone();
		action.alarmOutputAction = (NetSDK_Alarm_Config$StorageFullAlarm$AlarmAction$AlarmOutputAction)this.alarmOutputAction.clone();
		return action;
	}
}
