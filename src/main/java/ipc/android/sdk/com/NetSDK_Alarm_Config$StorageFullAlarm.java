/*
 * Storage-full alarm settings: Enable and Threshold kept as strings, plus an alarm action created
 * in the constructor. clone copies the action as well, so editing a cloned alarm's action leaves
 * the original untouched.
 */
package ipc.android.sdk.com;

public class NetSDK_Alarm_Config$StorageFullAlarm implements Cloneable {
	final NetSDK_Alarm_Config config;
	public String Enable;
	public String Threshold;
	public NetSDK_Alarm_Config$StorageFullAlarm$AlarmAction alarmAction;

	public NetSDK_Alarm_Config$StorageFullAlarm(final NetSDK_Alarm_Config config) {
		this.config = config;
		this.alarmAction = new NetSDK_Alarm_Config$StorageFullAlarm$AlarmAction(this);
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		final NetSDK_Alarm_Config$StorageFullAlarm alarm;
		alarm = (NetSDK_Alarm_Config$StorageFullAlarm)super.clone();
		alarm.alarmAction = (NetSDK_Alarm_Config$StorageFullAlarm$AlarmAction)this.alarmAction.clone();
		return alarm;
	}
}
