/*
 * Holds only a link back to the VideoLostAlarm that owns it; clone returns a shallow field copy,
 * so a cloned list still points at the same owner.
 */
package ipc.android.sdk.com;

public class NetSDK_Alarm_Config$VideoLostAlarm$EnableTimeList implements Cloneable
{
	final NetSDK_Alarm_Config$VideoLostAlarm videoLostAlarm;

	public NetSDK_Alarm_Config$VideoLostAlarm$EnableTimeList(final NetSDK_Alarm_Config$VideoLostAlarm videoLostAlarm)
	{
		this.videoLostAlarm = videoLostAlarm;
	}

	/**
	 * 
	 * @see java.lang.Object#clone()
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException
	{

		return super.clone();
	}
}
