/*
 * Holds one preset position index within a position loop. clone() copies fields shallowly, so the
 * copy still refers to the original loop; the loop's own clone() relies on this method to copy
 * each position.
 */
package ipc.android.sdk.com;

public class NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$PTZAction$PositionLoop$PTZPosition implements Cloneable {
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String PositionIndex;

    public NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$PTZAction$PositionLoop$PTZPosition(NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$PTZAction$PositionLoop positionLoop) {
        this.positionLoop = positionLoop;
    }

    @SuppressWarnings("unused")
    final NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$PTZAction$PositionLoop positionLoop;
}
