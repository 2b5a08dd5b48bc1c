/*
 * Holds the output-port settings of a motion-detect alarm action as plain strings, tied to the
 * action that built it. clone is a field-by-field copy that keeps the same owner.
 */
package ipc.android.sdk.com;

public class NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$AlarmOutputAction implements Cloneable 
{
	final NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction owner;
	public String Enable;
	public String PortIndex;
	public String ChannelType;
	public String TriggerType;
	public String Duration;
	public NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction$AlarmOutputAction(NetSDK_Alarm_Config$MotionDetectAlarm$AlarmAction a)
	{
		owner = a;
	}
	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
