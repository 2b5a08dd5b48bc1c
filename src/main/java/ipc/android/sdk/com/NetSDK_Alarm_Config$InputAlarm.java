/*
 * Wraps the single alarm channel of an input alarm and keeps a link to the owning config. The
 * constructor builds the channel, so it is never null on a new object, and clone() deep copies
 * that channel.
 */
package ipc.android.sdk.com;

public class NetSDK_Alarm_Config$InputAlarm implements Cloneable {
    @Override
    protected Object clone() throws CloneNotSupportedException {
        NetSDK_Alarm_Config$InputAlarm o = (NetSDK_Alarm_Config$InputAlarm)super.clone();
        o.alarmChannel = (NetSDK_Alarm_Config$InputAlarm$AlarmChannel) alarmChannel.clone();
        return o;
    }

    public NetSDK_Alarm_Config$InputAlarm(NetSDK_Alarm_Config alarmConfig) {
        this.alarmConfig = alarmConfig;
        this.alarmChannel = new NetSDK_Alarm_Config$InputAlarm$AlarmChannel(this);
    }

    final NetSDK_Alarm_Config alarmConfig;
    public NetSDK_Alarm_Config$InputAlarm$AlarmChannel alarmChannel;
    }
