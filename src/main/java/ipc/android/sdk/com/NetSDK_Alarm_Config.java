/*
 * Alarm configuration model with its XML entry points. It holds five alarm sections, each created
 * with this config as owner, and converts either the whole config or any single section to and
 * from XML through the inherited mXStream. Each conversion call first registers, on that shared
 * instance, a converter bound to this object and an alias from the root element name to the
 * section class, then parses or writes. Parsing also narrows the instance's type permissions to
 * the one target class. Each conversion method returns null when mXStream is null, and parsing
 * also returns null for null input.
 */
package ipc.android.sdk.com;

import android.annotation.TargetApi;

import com.thoughtworks.xstream.security.NoTypePermission;

public class NetSDK_Alarm_Config extends AbstractDataSerialBase implements Cloneable {
	/**
	 * The field initialisers pass this as the owner, so each section exists on a new config and
	 * refers back to it.
	 */
	public NetSDK_Alarm_Config$InputAlarm inputAlarm = new NetSDK_Alarm_Config$InputAlarm(this);
	public NetSDK_Alarm_Config$MotionDetectAlarm motionDetectAlarm = new NetSDK_Alarm_Config$MotionDetectAlarm(this);
	public NetSDK_Alarm_Config$VideoLostAlarm videoLostAlarm = new NetSDK_Alarm_Config$VideoLostAlarm(this);
	public NetSDK_Alarm_Config$VideoCoverAlarm videoCoverAlarm = new NetSDK_Alarm_Config$VideoCoverAlarm(this);
	public NetSDK_Alarm_Config$StorageFullAlarm storageFullAlarm = new NetSDK_Alarm_Config$StorageFullAlarm(this);

	@Override
	public Object clone() {
		NetSDK_Alarm_Config o = null;
		try {
			// super.clone() copies only references, so each section is cloned to give the copy its
			// own tree; the sections' final back-links still point at this config.
			o = (NetSDK_Alarm_Config)super.clone();
			o.inputAlarm = (NetSDK_Alarm_Config$InputAlarm) inputAlarm.clone();
			o.motionDetectAlarm = (NetSDK_Alarm_Config$MotionDetectAlarm) motionDetectAlarm.clone();
			o.videoLostAlarm = (NetSDK_Alarm_Config$VideoLostAlarm) videoLostAlarm.clone();
			o.videoCoverAlarm = (NetSDK_Alarm_Config$VideoCoverAlarm) videoCoverAlarm.clone();
			o.storageFullAlarm = (NetSDK_Alarm_Config$StorageFullAlarm) storageFullAlarm.clone();
		} catch (CloneNotSupportedException e) {
			// A failure is reported only by printing the trace, and the caller gets null rather
			// than a partly copied object.
			e.printStackTrace();
			o = null;
		}
		return o;
	}
	/**
	 * 转为通道入侵(报警配置)对象
	 * 
	 * @param inputAlarmXmlString
	 *            通道入侵(报警配置)对应的XML字符串
	 * @return
	 *         <ul>
	 *         <li>null，操作失败</li>
	 *         <li>InputAlarm 对象，操作成功</li>
	 *         </ul>
	 */
	public Object fromInputAlarmXML(String inputAlarmXmlString) {
		if (null == mXStream || inputAlarmXmlString == null) {
			return null;
		}
		// A new converter bound to this config is registered on the shared mXStream on every call,
		// before the alias that maps an InputAlarm root element to the section class.
		mXStream.registerConverter(new NetSDK_Alarm_Config$InputAlarmConverter(this));
		mXStream.alias("InputAlarm", NetSDK_Alarm_Config$InputAlarm.class);
		// This must run before fromXML so the parse allows only this class. The narrowed
		// permissions stay on mXStream for later calls.
		allowOnly(NetSDK_Alarm_Config$InputAlarm.class);
		// The caller gets a plain Object and must cast it to the section type.
		return mXStream.fromXML(inputAlarmXmlString);
	}

	/**
	 * 转为动态监测(报警配置)对象
	 * 
	 * @param motionDetectAlarmXmlString
	 *            动态监测(报警配置)对应的XML字符串
	 * @return
	 *         <ul>
	 *         <li>null，操作失败</li>
	 *         <li>MotionDetectAlarm 对象，操作成功</li>
	 *         </ul>
	 */
	public Object fromMotionDetectAlarmXML(String motionDetectAlarmXmlString) {
		if (null == mXStream || motionDetectAlarmXmlString == null) {
			return null;
		}
		mXStream.registerConverter(new NetSDK_Alarm_Config$MotionDetectAlarmConverter(this));
		mXStream.alias("MotionDetectAlarm", NetSDK_Alarm_Config$MotionDetectAlarm.class);
		allowOnly(NetSDK_Alarm_Config$MotionDetectAlarm.class);
		// Follows the same steps as fromInputAlarmXML, using the MotionDetectAlarm element name
		// and class.
		return mXStream.fromXML(motionDetectAlarmXmlString);
	}

	/**
	 * 转为存储已满(报警配置)对象
	 * 
	 * @param storageFullAlarmXmlString
	 *            存储已满(报警配置)对应的XML字符串
	 * @return
	 *         <ul>
	 *         <li>null，操作失败</li>
	 *         <li>StorageFullAlarm 对象，操作成功</li>
	 *         </ul>
	 */
	public Object fromStorageFullAlarmXML(String storageFullAlarmXmlString) {
		if (null == mXStream || storageFullAlarmXmlString == null) {
			return null;
		}
		mXStream.registerConverter(new NetSDK_Alarm_Config$StorageFullAlarmConverter(this));
		mXStream.alias("StorageFullAlarm", NetSDK_Alarm_Config$StorageFullAlarm.class);
		allowOnly(NetSDK_Alarm_Config$StorageFullAlarm.class);
		// Follows the same steps as fromInputAlarmXML, using the StorageFullAlarm element name and
		// class.
		return mXStream.fromXML(storageFullAlarmXmlString);
	}

	/**
	 * 转为视频遮挡(报警配置)对象
	 * 
	 * @param videoCoverAlarmXmlString
	 *            视频遮挡(报警配置)对应的XML字符串
	 * @return
	 *         <ul>
	 *         <li>null，操作失败</li>
	 *         <li>VideoCoverAlarm 对象，操作成功</li>
	 *         </ul>
	 */
	public Object fromVideoCoverAlarmXML(String videoCoverAlarmXmlString) {
		if (null == mXStream || videoCoverAlarmXmlString == null) {
			return null;
		}
		mXStream.registerConverter(new NetSDK_Alarm_Config$VideoCoverAlarmConverter(this));
		mXStream.alias("VideoCoverAlarm", NetSDK_Alarm_Config$VideoCoverAlarm.class);
		allowOnly(NetSDK_Alarm_Config$VideoCoverAlarm.class);
		return mXStream.fromXML(videoCoverAlarmXmlString);
	}

	/**
	 * 转为视频丢失(报警配置)对象
	 * 
	 * @param videoLostAlarmXmlString
	 *            视频丢失(报警配置)对应的XML字符串
	 * @return
	 *         <ul>
	 *         <li>null，操作失败</li>
	 *         <li>VideoLostAlarm 对象，操作成功</li>
	 *         </ul>
	 */
	public Object fromVideoLostAlarmXML(String videoLostAlarmXmlString) {
		if (null == mXStream || videoLostAlarmXmlString == null) {
			return null;
		}
		mXStream.registerConverter(new NetSDK_Alarm_Config$VideoLostAlarmConverter(this));
		mXStream.alias("VideoLostAlarm", NetSDK_Alarm_Config$VideoLostAlarm.class);
		allowOnly(NetSDK_Alarm_Config$VideoLostAlarm.class);
		// Follows the same steps as fromInputAlarmXML, using the VideoLostAlarm element name and
		// class.
		return mXStream.fromXML(videoLostAlarmXmlString);
	}

	/**
	 * 转为报警配置对象
	 * 
	 * @param alarmConfigXmlString
	 *            报警配置对应的XML字符串
	 * @return
	 *         <ul>
	 *         <li>null，操作失败</li>
	 *         <li>NetSDK_Alarm_Config 对象，操作成功</li>
	 *         </ul>
	 */
	@TargetApi(9)
	public Object fromXML(String alarmConfigXmlString) {
		if (null == mXStream || alarmConfigXmlString == null) {
			return null;
		}
		// Parses a full AlarmConfig document, whose five children must appear in the order
		// AlarmConfigConverter reads them.
		mXStream.registerConverter(new NetSDK_Alarm_Config$AlarmConfigConverter(this));
		mXStream.alias("AlarmConfig", NetSDK_Alarm_Config.class);
		allowOnly(NetSDK_Alarm_Config.class);
		return mXStream.fromXML(alarmConfigXmlString);
	}

	/**
	 * Adding NoTypePermission.NONE first clears earlier permissions on mXStream, so afterwards
	 * only the given class is accepted by explicit type. Without that step, types allowed by
	 * earlier calls would remain allowed.
	 */
	private void allowOnly(Class type) {
		mXStream.addPermission(NoTypePermission.NONE);
		mXStream.allowTypes(new Class[] { type });
	}

	/**
	 * 得到通道入侵(报警配置)的xmlString
	 * 
	 * @return
	 *         <ul>
	 *         <li>null，操作失败</li>
	 *         <li>InputAlarm 的xmlString,操作成功</li>
	 *         </ul>
	 */
	public String getInputAlarmXMLString() {
		if (null == mXStream){
			return null;
		}
		mXStream.registerConverter(new NetSDK_Alarm_Config$InputAlarmConverter(this));
		mXStream.alias("InputAlarm", NetSDK_Alarm_Config$InputAlarm.class);
		// Writes only this object's own input section. No type permissions are changed here,
		// because they apply only when reading.
		String str = mXStream.toXML(this.inputAlarm);
		// The head is prepended only when mIsAddHead is set and haveHead(str) is false, so a
		// string that already passes haveHead is never given a second one.
		if ((str != null) && (mIsAddHead) && (!haveHead(str))){
			str = mDefaultHead + str;
		}
		return str;
	}

	/**
	 * 得到动态监测(报警配置)的xmlString
	 * 
	 * @return
	 *         <ul>
	 *         <li>null，操作失败</li>
	 *         <li>MotionDetectAlarm 的xmlString,操作成功</li>
	 *         </ul>
	 */
	public String getMotionDetectAlarmXMLString() {
		if (null == mXStream){
			return null;
		}
		mXStream.registerConverter(new NetSDK_Alarm_Config$MotionDetectAlarmConverter(this));
		mXStream.alias("MotionDetectAlarm", NetSDK_Alarm_Config$MotionDetectAlarm.class);
		// Uses the same registration and head steps as getInputAlarmXMLString, for the motion
		// detect section.
		String str = mXStream.toXML(this.motionDetectAlarm);
		if ((str != null) && (mIsAddHead) && (!haveHead(str))){
			str = mDefaultHead + str;
		}
		return str;
	}

	/**
	 * 得到存储空间已满(报警配置)的xmlString
	 * 
	 * @return
	 *         <ul>
	 *         <li>null，操作失败</li>
	 *         <li>StorageFullAlarm 的xmlString,操作成功</li>
	 *         </ul>
	 */
	public String getStorageFullAlarmXMLString() {
		if (null == mXStream){
			return null;
		}
		mXStream.registerConverter(new NetSDK_Alarm_Config$StorageFullAlarmConverter(this));
		mXStream.alias("StorageFullAlarm", NetSDK_Alarm_Config$StorageFullAlarm.class);
		String str = mXStream.toXML(this.storageFullAlarm);
		if ((str != null) && (mIsAddHead) && (!haveHead(str))){
			str = mDefaultHead + str;
		}
		return str;
	}

	/**
	 * 得到视频遮挡(报警配置)的xmlString
	 * 
	 * @return
	 *         <ul>
	 *         <li>null，操作失败</li>
	 *         <li>VideoCoverAlarm 的xmlString,操作成功</li>
	 *         </ul>
	 */
	public String getVideoCoverAlarmXMLString() {
		if (null == mXStream){
			return null;
		}
		mXStream.registerConverter(new NetSDK_Alarm_Config$VideoCoverAlarmConverter(this));
		mXStream.alias("VideoCoverAlarm", NetSDK_Alarm_Config$VideoCoverAlarm.class);
		// Uses the same registration and head steps as getInputAlarmXMLString, for the video cover
		// section.
		String str = mXStream.toXML(this.videoCoverAlarm);
		if ((str != null) && (mIsAddHead) && (!haveHead(str))){
			str = mDefaultHead + str;
		}
		return str;
	}

	/**
	 * 得到视频丢失(报警配置)的xmlString
	 * 
	 * @return
	 *         <ul>
	 *         <li>null，操作失败</li>
	 *         <li>VideoLostAlarm 的xmlString,操作成功</li>
	 *         </ul>
	 */
	public String getVideoLostAlarmXMLString() {
		if (null == mXStream){
			return null;
		}
		mXStream.registerConverter(new NetSDK_Alarm_Config$VideoLostAlarmConverter(this));
		mXStream.alias("VideoLostAlarm", NetSDK_Alarm_Config$VideoLostAlarm.class);
		String str = mXStream.toXML(this.videoLostAlarm);
		if ((str != null) && (mIsAddHead) && (!haveHead(str))){
			str = mDefaultHead + str;
		}
		return str;
	}

	@Override
	public String toXMLString() {
		if (null == mXStream){
			return null;
		}
		mXStream.registerConverter(new NetSDK_Alarm_Config$AlarmConfigConverter(this));
		mXStream.alias("AlarmConfig", NetSDK_Alarm_Config.class);
		// Marshals the whole config through AlarmConfigConverter, which writes the five sections
		// in fixed order under an AlarmConfig root.
		String str = mXStream.toXML(this);
		// Uses the same head rule as the section getters, so the full document also gets at most
		// one head.
		if ((str != null) && (mIsAddHead) && (!haveHead(str))){
			str = mDefaultHead + str;
		}
		return str;
	}
}
