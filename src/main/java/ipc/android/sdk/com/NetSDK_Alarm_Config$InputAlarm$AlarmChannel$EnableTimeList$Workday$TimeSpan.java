/*
 * Holds the start and end time strings of one span within a day. clone() is a shallow field copy
 * that keeps the same owning workday.
 */
package ipc.android.sdk.com;

public class NetSDK_Alarm_Config$InputAlarm$AlarmChannel$EnableTimeList$Workday$TimeSpan implements Cloneable {
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String StartTime;
    public String EndTime;

    public NetSDK_Alarm_Config$InputAlarm$AlarmChannel$EnableTimeList$Workday$TimeSpan(NetSDK_Alarm_Config$InputAlarm$AlarmChannel$EnableTimeList$Workday workday) {
        this.workday = workday;
    }

    @SuppressWarnings("unused")
    final NetSDK_Alarm_Config$InputAlarm$AlarmChannel$EnableTimeList$Workday workday;
}
