/*
 * Holds the alarm-output settings of an alarm action as plain strings, with a fixed link back to
 * the action that created it. clone() is a shallow field copy, so a clone keeps the same parent
 * link.
 */
package ipc.android.sdk.com;

public class NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$AlarmOutputAction implements Cloneable {
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String PortIndex;
    public String ChannelType;
    public String TriggerType;
    public String Duration;
    public String Enable;

    public NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$AlarmOutputAction(NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction alarmAction) {
        this.alarmAction = alarmAction;
    }

    final NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction alarmAction;
}
