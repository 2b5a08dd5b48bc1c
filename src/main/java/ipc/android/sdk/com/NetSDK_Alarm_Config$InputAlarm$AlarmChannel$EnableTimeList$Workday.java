/*
 * Holds a Day value and its list of time spans, owned by an enable-time list.
 */
package ipc.android.sdk.com;

import java.util.ArrayList;
import java.util.List;

public class NetSDK_Alarm_Config$InputAlarm$AlarmChannel$EnableTimeList$Workday implements Cloneable {
    @Override
    protected Object clone() throws CloneNotSupportedException {
        NetSDK_Alarm_Config$InputAlarm$AlarmChannel$EnableTimeList$Workday o = (NetSDK_Alarm_Config$InputAlarm$AlarmChannel$EnableTimeList$Workday)super.clone();
        // A fresh list is built so the copy and the original do not share spans. Each element is
        // cast to TimeSpan and cloned, which throws ClassCastException for any other element type.
        o.timeSpans = new ArrayList();
        for(Object x:this.timeSpans){
            o.timeSpans.add(((NetSDK_Alarm_Config$InputAlarm$AlarmChannel$EnableTimeList$Workday$TimeSpan)x).clone());
        }
        return o;
    }

    public String Day;
    public List timeSpans;

    public NetSDK_Alarm_Config$InputAlarm$AlarmChannel$EnableTimeList$Workday(NetSDK_Alarm_Config$InputAlarm$AlarmChannel$EnableTimeList enableTimeList) {
        this.enableTimeList = enableTimeList;
        this.timeSpans = new ArrayList();
    }

    final NetSDK_Alarm_Config$InputAlarm$AlarmChannel$EnableTimeList enableTimeList;
}
