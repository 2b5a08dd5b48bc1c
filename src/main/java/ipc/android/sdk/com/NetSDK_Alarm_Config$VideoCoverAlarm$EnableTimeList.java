/*
 * Empty time-list holder for a video-cover alarm that only links back to its alarm; clone makes a
 * shallow copy.
 */
package ipc.android.sdk.com;

public class NetSDK_Alarm_Config$VideoCoverAlarm$EnableTimeList implements Cloneable {
	final NetSDK_Alarm_Config$VideoCoverAlarm alarm;

	public NetSDK_Alarm_Config$VideoCoverAlarm$EnableTimeList(final NetSDK_Alarm_Config$VideoCoverAlarm alarm) {
		this.alarm = alarm;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
