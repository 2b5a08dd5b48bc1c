/*
 * Holds a PTZ alarm action's enable flag and action type, plus the position loop it drives. The
 * constructor creates the loop with this action as its owner, so a new action never has a null
 * loop.
 */
package ipc.android.sdk.com;

public class NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$PTZAction implements Cloneable {
    @Override
    protected Object clone() throws CloneNotSupportedException {
        NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$PTZAction x = (NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$PTZAction)super.clone();
        // Replaces the shared loop reference with a deep copy. If positionLoop has been set to
        // null, this throws NullPointerException.
        x.positionLoop = (NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$PTZAction$PositionLoop) positionLoop.clone();
        return x;
    }

    public String Enable;
    public String ActionType;
    public NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$PTZAction$PositionLoop positionLoop;

    public NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$PTZAction(NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction alarmAction) {
        this.alarmAction = alarmAction;
        this.positionLoop = new NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$PTZAction$PositionLoop(this);
    }

    @SuppressWarnings("unused")
    final NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction alarmAction;
}
