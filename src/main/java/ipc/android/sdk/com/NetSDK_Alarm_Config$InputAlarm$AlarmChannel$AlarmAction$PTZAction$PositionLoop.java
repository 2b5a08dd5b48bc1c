/*
 * Holds the duration, the interval and an ordered list of preset positions for a PTZ position loop
 * owned by a PTZ action.
 */
package ipc.android.sdk.com;

import java.util.ArrayList;
import java.util.List;

public class NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$PTZAction$PositionLoop implements Cloneable {
    @Override
    protected Object clone() throws CloneNotSupportedException {
        // super.clone() would share the list with the original, so a new list is built and each
        // position is cloned into it. Any element that is not a PTZPosition throws
        // ClassCastException, and a null list throws NullPointerException.
        NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$PTZAction$PositionLoop o=(NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$PTZAction$PositionLoop)super.clone();
        o.ptzPositions = new ArrayList();
        for(Object x :this.ptzPositions){
            o.ptzPositions.add(((NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$PTZAction$PositionLoop$PTZPosition)x).clone());
        }
        return o;
    }

    public String Duration;
    public String Interval;
    public List ptzPositions;

    public NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$PTZAction$PositionLoop(NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$PTZAction ptzAction) {
        this.ptzAction = ptzAction;
        this.ptzPositions = new ArrayList();
    }

    @SuppressWarnings("unused")
    final NetSDK_Alarm_Config$InputAlarm$AlarmChannel$AlarmAction$PTZAction ptzAction;
}
