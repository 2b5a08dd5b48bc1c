/*
 * Holds the alarm-output settings of a video-lost alarm action as raw attribute strings, with a
 * link to the owning action; clone makes a field-by-field copy that shares that owner.
 */
package ipc.android.sdk.com;

public class NetSDK_Alarm_Config$VideoLostAlarm$AlarmAction$AlarmOutputAction implements Cloneable {
	final NetSDK_Alarm_Config$VideoLostAlarm$AlarmAction action;
	public String Enable;
	public String PortIndex;
	public String ChannelType;
	public String TriggerType;
	public String Duration;

	public NetSDK_Alarm_Config$VideoLostAlarm$AlarmAction$AlarmOutputAction(final NetSDK_Alarm_Config$VideoLostAlarm$AlarmAction action) {
		this.action = action;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
