/*
 * Keeps the enable flag of a video-lost alarm together with its time list and alarm action, each
 * built pointing back to this object. clone() makes a copy whose two child objects are cloned too,
 * so changing them on the copy leaves the original's children alone.
 */
package ipc.android.sdk.com;

public class NetSDK_Alarm_Config$VideoLostAlarm implements Cloneable
{
    /**
     * Owning alarm configuration, passed in by the caller; clone() copies this reference as is, so
     * original and copy share it.
     */
    final NetSDK_Alarm_Config config;
    public String  Enable;
    public NetSDK_Alarm_Config$VideoLostAlarm$EnableTimeList enableTimeList;
    public NetSDK_Alarm_Config$VideoLostAlarm$AlarmAction alarmAction;

    public NetSDK_Alarm_Config$VideoLostAlarm(final NetSDK_Alarm_Config config)
    {
        this.config = config;
        enableTimeList = new NetSDK_Alarm_Config$VideoLostAlarm$EnableTimeList(this);
        alarmAction = new NetSDK_Alarm_Config$VideoLostAlarm$AlarmAction(this);
    }

    /**
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    protected Object clone() throws CloneNotSupportedException
    {
        // super.clone() copies only the field values, so without the next two lines the copy would
        // share enableTimeList and alarmAction with this object.
        NetSDK_Alarm_Config$VideoLostAlarm obj = (NetSDK_Alarm_Config$VideoLostAlarm) super.clone();

        // EnableTimeList.clone() is a plain field copy, so the new list's owner field still refers
        // to this object, not to obj.
        obj.enableTimeList = (NetSDK_Alarm_Config$VideoLostAlarm$EnableTimeList) enableTimeList.clone();
        obj.alarmAction = (NetSDK_Alarm_Config$VideoLostAlarm$AlarmAction) alarmAction.clone();

        return obj;
    }
}
