/*
 * Groups the two responses to an alarm, an output action and a PTZ action, each created in the
 * constructor with this object as its owner.
 */
package ipc.android.sdk.com;

public class NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction implements Cloneable {

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Both sub-actions are cloned so the copy can be edited apart from the original, while the
        // link to the channel stays shared from super.clone(). A null sub-action field makes this
        // throw NullPointerException.
        NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction o = (NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction)super.clone();
        o.alarmOutputAction = (NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$AlarmOutputAction)alarmOutputAction.clone();
        o.ptzAction = (NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$PTZAction)ptzAction.clone();
        return o;
    }

    public NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$AlarmOutputAction alarmOutputAction;
    public NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$PTZAction ptzAction;

    public NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction(NetSDK_Alarm_Config$InputAlarm$AlarmChannel alarmChannel) {
        this.alarmChannel = alarmChannel;
        this.alarmOutputAction = new NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$AlarmOutputAction(this);
        this.ptzAction = new NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$PTZAction(this);
    }

    @SuppressWarnings("unused")
    final NetSDK_Alarm_Config$InputAlarm$AlarmChannel alarmChannel;
}
