/*
 * Holds the list of workdays for an alarm channel; the list starts empty rather than null.
 */
package ipc.android.sdk.com;

import java.util.ArrayList;
import java.util.List;

public class NetSDK_Alarm_Config$InputAlarm$AlarmChannel$EnableTimeList implements Cloneable {
    @Override
    protected Object clone() throws CloneNotSupportedException {
        NetSDK_Alarm_Config$InputAlarm$AlarmChannel$EnableTimeList o = (NetSDK_Alarm_Config$InputAlarm$AlarmChannel$EnableTimeList)super.clone();
        // Clones each workday into a new list, and each workday clones its own spans, so the copy
        // shares no list or entry with the original.
        o.workdays = new ArrayList();
        for(Object obj : workdays){
            o.workdays.add(((NetSDK_Alarm_Config$InputAlarm$AlarmChannel$EnableTimeList$Workday)obj).clone());
        }
        return o;
    }

    public List workdays;

    public NetSDK_Alarm_Config$InputAlarm$AlarmChannel$EnableTimeList(NetSDK_Alarm_Config$InputAlarm$AlarmChannel alarmChannel) {
        this.alarmChannel = alarmChannel;
        this.workdays = new ArrayList();
    }

    final NetSDK_Alarm_Config$InputAlarm$AlarmChannel alarmChannel;
}
