/*
 * Holds one device entry as it is read from or written to XML. Its nine non-omitted fields become
 * child elements named after the fields, under a Device element. The omitted fields carry app-side
 * state: a live-video state, notification info keyed by site address, and a current key.
 * readResolve restores that state on objects XStream has parsed.
 */
package ipc.android.sdk.com;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 类功能：网络设备节点类 </br>
 * 文件名：Device.java </br>
 */
@XStreamAlias("Device")
public class Device extends AbstractDataSerialBase implements Serializable
{
	@XStreamOmitField
	private static final long serialVersionUID = 1L;
	/** 离线状态值 **/
	@XStreamOmitField
	public static final int ONLINE_NO = 2;
	/** 是否支持双码流 **/
	private int DoubleStream;
	/** 码流访问选项 **/
	private int VisitStreamOption;
	/** 录像状态 **/
	private int RecStatus;
	/** 是否在线 **/
	private int OnLine;
	/** 是否云台 **/
	private int WithPTZ;
	/** 分组名称 **/
	private String DevGroupName;
	/** 设备Id **/
	private String DevId;
	/** 设备名称 **/
	private String DevName;
	/** 设备类型 **/
	private int DevType;
	
	/**
	 * Stays -1 until setVideoLiveState is called. readResolve also sets it to -1 on parsed
	 * objects.
	 */
	@XStreamOmitField
	private int mVideoLiveState = -1;
	
	/**
	 * getNotifyStr looks this map up by site address. Its values must be TPS_NotifyInfo, or that
	 * lookup throws ClassCastException.
	 */
	@XStreamOmitField
	public Map mNotifyInfoMap = new HashMap();
	
	@XStreamOmitField
	public String mCurKey = "";
	
	
	
	public Device()
	{
		mNotifyInfoMap = new HashMap();
		mCurKey = "";
	}
	
	/**
	 * XStream builds a Device from XML without its constructor or field initialisers, so the
	 * omitted fields are given their initial values here.
	 */
	private Object readResolve()
	{
		// A null map signals that the initialisers were skipped, so all three omitted fields are
		// set together.
		if (mNotifyInfoMap == null)
		{
			mVideoLiveState = -1;
			mNotifyInfoMap = new HashMap();
			mCurKey = "";
		}
		return this;
	}
	
	public String getDevGroupName()
	{
		return DevGroupName;
	}
	
	public String getDevId()
	{
		return DevId;
	}
	
	public String getDevName()
	{
		return DevName;
	}
	
	public int getDevType()
	{
		return DevType;
	}
	
	public int getDoubleStream()
	{
		return DoubleStream;
	}
	
	public String getNotifyStr(String siteIp)
	{
		// A missing or null entry gives the fixed fallback text; otherwise the stored
		// TPS_NotifyInfo supplies the string.
		return (mNotifyInfoMap.get(siteIp)==null)?("未知消息"):
				((TPS_NotifyInfo)mNotifyInfoMap.get(siteIp)).getNotifyStr();
	}
	
	public int getOnLine()
	{
		return OnLine;
	}
	
	public int getRecStatus()
	{
		return RecStatus;
	}
	
	public int getVideoLiveState()
	{
		return mVideoLiveState;
	}
	
	public int getVisitStreamOption()
	{
		return VisitStreamOption;
	}
	
	
	public int getWithPTZ()
	{
		return WithPTZ;
	}
	
	public void setDevGroupName(String devGroupName)
	{
		DevGroupName = devGroupName;
	}
	
	public void setDevId(String devId)
	{
		DevId = devId;
	}
	
	public void setDevName(String devName)
	{
		DevName = devName;
	}
	
	public void setDevType(int devType)
	{
		DevType = devType;
	}
	
	public void setDoubleStream(int doubleStream)
	{
		DoubleStream = doubleStream;
	}
	
	public void setOnLine(int onLine)
	{
		OnLine = onLine;
	}
	
	public void setRecStatus(int recStatus)
	{
		RecStatus = recStatus;
	}
	
	public void setVideoLiveState(int aVideoLiveState)
	{
		mVideoLiveState = aVideoLiveState;
	}
	
	public void setVisitStreamOption(int visitStreamOption)
	{
		VisitStreamOption = visitStreamOption;
	}
	
	public void setWithPTZ(int withPTZ)
	{
		WithPTZ = withPTZ;
	}
	
	@Override
	public String toString()
	{
		// Lists only the nine XML fields, with a line break after DevGroupName. The omitted state
		// is left out.
		StringBuffer sb = new StringBuffer();
		sb.append("{Device:[");
		sb.append("DevId=").append(this.DevId).append(",");
		sb.append("DevName=").append(this.DevName).append(",");
		sb.append("DevGroupName=").append(this.DevGroupName).append(",\n");
		sb.append("OnLine=").append(this.OnLine).append(",");
		sb.append("WithPTZ=").append(this.WithPTZ).append(",");
		sb.append("DoubleStream=").append(this.DoubleStream).append(",");
		sb.append("RecStatus=").append(this.RecStatus).append(",");
		sb.append("VisitStreamOption=").append(this.VisitStreamOption).append(",");
		sb.append("DevType=").append(this.DevType).append("]}");
		return sb.toString();
	}
	
}
