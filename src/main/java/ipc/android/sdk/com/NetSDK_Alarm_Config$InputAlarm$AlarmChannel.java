/*
 * Describes one alarm channel: port index, channel type, trigger type and enable flag as strings,
 * plus its enable-time list and alarm action, both created in the constructor with this channel as
 * owner.
 */
package ipc.android.sdk.com;

public class NetSDK_Alarm_Config$InputAlarm$AlarmChannel implements Cloneable {
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Deep copies the time list and the action, which clone their own children in turn. The
        // strings and the link to the input alarm are shared as super.clone() left them.
        NetSDK_Alarm_Config$InputAlarm$AlarmChannel o =  (NetSDK_Alarm_Config$InputAlarm$AlarmChannel)super.clone();
        o.enableTimeList = (NetSDK_Alarm_Config$InputAlarm$AlarmChannel$EnableTimeList) enableTimeList.clone();
        o.alarmAction = (NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction) alarmAction.clone();
        return o;
    }

    public String PortIndex;
    public String ChannelType;
    public String TriggerType;
    public String Enable;
    public NetSDK_Alarm_Config$InputAlarm$AlarmChannel$EnableTimeList enableTimeList;
    public NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction alarmAction;

    public NetSDK_Alarm_Config$InputAlarm$AlarmChannel(NetSDK_Alarm_Config$InputAlarm inputAlarm) {
        this.inputAlarm = inputAlarm;
        this.enableTimeList = new NetSDK_Alarm_Config$InputAlarm$AlarmChannel$EnableTimeList(this);
        this.alarmAction = new NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction(this);
    }

    final NetSDK_Alarm_Config$InputAlarm inputAlarm;
}
