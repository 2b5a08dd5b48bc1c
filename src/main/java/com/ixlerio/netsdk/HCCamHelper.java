/*
 * Drives a network video SDK and a playback library to log in to a camera, stream one live channel
 * onto a SurfaceView and take JPEG snapshots. initSdk must run before any instance is used,
 * because the SDK and player objects are static and shared by all instances. Each instance tracks
 * its own login handle, preview handle and player port, with -1 meaning "not held". login and
 * startPlay act as toggles when their handle is already held. Decoding is driven from the SDK's
 * data callback: a header packet opens a player port on the surface, and later packets are fed
 * into it.
 */
package com.ixlerio.netsdk;

import android.view.SurfaceView;

import com.hikvision.netsdk.ExceptionCallBack;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_CLIENTINFO;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.RealPlayCallBack;

import org.MediaPlayer.PlayM4.Player;

import java.util.Arrays;

public class HCCamHelper
{
	private static final String TAG = "HCCamHelper";
	
	private static Player m_oPlayerSDK = null;
	private static HCNetSDK m_oHCNetSDK = null;
	private NET_DVR_DEVICEINFO_V30 m_oNetDvrDeviceInfoV30 = null;
	
	/**
	 * These are the SDK handles for login, real-time preview and decoder port. Every check tests
	 * for a value below zero to mean "not held", and each is reset to -1 on release.
	 */
	private int m_iLogID = -1;
	private int m_iPlayID = -1;
	private int m_iPort = -1;
	/**
	 * Holds the SDK error code from the latest failed login, preview start or preview stop. It is
	 * not cleared when a later call succeeds.
	 */
	public int lastError = -1;
	
	private static void logD(final String tag, final String msg)
	{
		android.util.Log.d(tag, msg);
	}
	
	private static void logE(final String tag, final String msg)
	{
		android.util.Log.e(tag, msg);
		
	}
	
	/**
	 * 初始化设备SDK
	 * @return
	 */
	public static boolean initSdk()
	{
		// Returns true only when the SDK object is created, NET_DVR_Init succeeds and the player
		// instance is obtained, checked in that order. It stops at the first step that fails.
		boolean bRet = false;
		
		/** sdk对象创建 **/
		m_oHCNetSDK = new HCNetSDK();
		if (null == m_oHCNetSDK)
		{
			logE(TAG, "HCNetSDK new is failed!");
			return bRet;
		}
		
		/** sdk初始化 **/
		if (!m_oHCNetSDK.NET_DVR_Init())
		{
			logE(TAG, "HCNetSDK init is failed!");
			return bRet;
		}
		
		m_oPlayerSDK = Player.getInstance();
		if (null == m_oPlayerSDK)
		{
			logE(TAG, "PlayCtrl getInstance failed!");
			return bRet;
		}
		
		bRet = true;
		return bRet;
	}
	
	public static void cleanSdk()
	{
		if (m_oHCNetSDK != null)
		{
			m_oHCNetSDK.NET_DVR_Cleanup();
		}
	}
	
	/**
	 * 设备登录
	 */
	private int loginDevice(String szIP, int portNumber, String strUser,
		String strPsd)
	{
		int iLogID = -1;
		
		// A new device-info object is passed to each login so the call can fill it with the
		// device's details.
		m_oNetDvrDeviceInfoV30 = new NET_DVR_DEVICEINFO_V30();
		if (null == m_oNetDvrDeviceInfoV30)
		{
			logE(TAG, "HKNetDvrDeviceInfoV30 new is failed!");
			return iLogID;
		}
		
		logD(TAG, "host=" + szIP + ";port=" + portNumber + ";username="
				+ strUser + ";password=******");
		//设备登录
		iLogID = m_oHCNetSDK.NET_DVR_Login_V30(szIP, portNumber, strUser,
				strPsd, m_oNetDvrDeviceInfoV30);
		
		// A negative id means the login failed. The error code is read at once, before another SDK
		// call can overwrite it.
		if (iLogID < 0)
		{
			lastError = m_oHCNetSDK.NET_DVR_GetLastError();
			logE(TAG, "NET_DVR_Login is failed!Err:" + lastError);
			return -1;
		}
		else
		{
			logD(TAG, "NET_DVR_Login is Successful!");
		}
		
		return iLogID;
	}
	
	/**
	 * 注销
	 * @return
	 */
	public int logout()
	{
		try
		{
			// The handle comes back unchanged when not logged in (already negative) or when the
			// SDK refuses the logout. A non-negative result therefore means the session is still
			// open.
			if (m_iLogID < 0)
			{
				logE(TAG, "This device has logouted!");
				return m_iLogID;
			}
			
			if (!m_oHCNetSDK.NET_DVR_Logout_V30(m_iLogID))
			{
				logE(TAG, " NET_DVR_Logout is failed!");
				return m_iLogID;
			}
			
			m_iLogID = -1;
		}
		catch (Exception err)
		{
			logE(TAG, "err: " + err.toString());
			// An exception drops the handle, so the session is treated as closed.
			m_iLogID = -1;
		}
		return m_iLogID;
	}
	
	/**
	 * 登录；已登录时则注销
	 * @param ip			ip地址
	 * @param portNumber	端口号
	 * @param username 		用户名
	 * @param password 		密码
	 * @return 登录句柄，小于0表示未登录
	 */
	public int login(String ip, int portNumber, String username, String password)
	{
		try
		{
			//登录或注销
			if (m_iLogID < 0)
			{
				// If login succeeds but the exception callback cannot be set, the valid handle is
				// still kept and returned. The caller then sees a logged-in state.
				m_iLogID = loginDevice(ip, portNumber, username, password);
				if (m_iLogID < 0)
				{
					logE(TAG, "This device logins failed!");
					return m_iLogID;
				}
				else
				{
					//设置异常和回调
					ExceptionCallBack oexceptionCbf = getExceptiongCbf();
					if (oexceptionCbf == null)
					{
						logE(TAG, "ExceptionCallBack object is failed!");
						return m_iLogID;
					}
					else if (!m_oHCNetSDK.NET_DVR_SetExceptionCallBack(oexceptionCbf))
					{
						logE(TAG, "NET_DVR_SetExceptionCallBack is failed!");
						return m_iLogID;
					}
					else
					{
						logD(TAG, "Login sucess ****************************1***************************");
					}
				}
			}
			else
			{
				// Calling login while already logged in logs out instead. The result is -1 on
				// success, or the old handle if the logout failed.
				m_iLogID = logout();
			}
		}
		catch (Exception err)
		{
			logD(TAG, "err: " + err.toString());
			m_iLogID = -1;
		}
		return m_iLogID;
	}
	
	public boolean startPlay(SurfaceView oSurface, int lChannel)
	{
		boolean isStartPlay = false;
		try
		{
			//播放前需已登录
			if (m_iLogID < 0)
			{
				logE(TAG, "please login on device first");
				return isStartPlay;
			}
			
			// A second call while a preview runs stops that preview and returns false. A true
			// result therefore only means a new preview was started.
			if (m_iPlayID < 0)
			{
				// The data callback is bound to this surface and channel. The callback, not this
				// method, opens the decoder once the stream header arrives.
				RealPlayCallBack fRealDataCallBack = getRealPlayerCbf(oSurface, lChannel);
				if (fRealDataCallBack == null)
				{
					logE(TAG, "fRealDataCallBack object is failed!");
					return isStartPlay;
				}
				
				NET_DVR_CLIENTINFO previewInfo = new NET_DVR_CLIENTINFO();
				previewInfo.lChannel = lChannel;
				previewInfo.lLinkMode = 0;
				
				m_iPlayID = m_oHCNetSDK.NET_DVR_RealPlay_V30(m_iLogID, previewInfo,
						fRealDataCallBack, true);
				
				if (m_iPlayID < 0)
				{
					lastError = m_oHCNetSDK.NET_DVR_GetLastError();
					logE(TAG, "NET_DVR_RealPlay is failed!Err:" + lastError);
					return isStartPlay;
				}
				logD(TAG, "NetSdk Play sucess ***********************3***************************");
				
				isStartPlay = true;
			}
			else
			{
				stopPlay();
			}
		}
		catch (Exception err)
		{
			logE(TAG, "err: " + err.toString());
		}
		
		return isStartPlay;
	}
	
	/**
	 * 停止播放
	 * @return
	 */
	public boolean stopPlay()
	{
		// Stopping with no preview running counts as success. The network stream stops first. The
		// player steps then run in order (stop, closeStream, freePort), each only if the one
		// before it succeeded.
		boolean isStopPlay = true;
		if (m_iPlayID < 0)
		{
			logE(TAG, "m_iPlayID < 0");
			return isStopPlay;
		}
		
		//停止递流数据(网络SDK)
		if (!m_oHCNetSDK.NET_DVR_StopRealPlay(m_iPlayID))
		{
			lastError = m_oHCNetSDK.NET_DVR_GetLastError();
			logE(TAG, "StopRealPlay is failed!Err:" + lastError);
			return false;
		}
		// The preview is stopped, so its handle is spent even if a player step below fails.
		m_iPlayID = -1;
		//停止解码播放
		if (!m_oPlayerSDK.stop(m_iPort))
		{
			logE(TAG, "stop is failed!");
			isStopPlay = false;
		}
		else if (!m_oPlayerSDK.closeStream(m_iPort))
		{
			logE(TAG, "closeStream is failed!");
			isStopPlay = false;
		}
		//释放端口
		else if (!m_oPlayerSDK.freePort(m_iPort))
		{
			logE(TAG, "freePort is failed!");
			isStopPlay = false;
		}
		else
		{
			// m_iPort returns to -1 only after all three player steps succeed. The next header
			// packet needs it at -1 before it will open a new port.
			m_iPort = -1;
		}
		
		return isStopPlay;
	}
	
	/**
	 * 异常回调
	 * @return
	 */
	private ExceptionCallBack getExceptiongCbf()
	{
		// The returned callback ignores every exception event it receives.
		return new ExceptionCallBack()
		{
			
			@Override
			public void fExceptionCallBack(int iType, int iUserID, int iHandle)
			{
			}
		};
	}
	
	/**
	 * 实时预览数据回调
	 * @param oSurface
	 * @param iChannel
	 * @return
	 */
	private RealPlayCallBack getRealPlayerCbf(final SurfaceView oSurface, final Integer iChannel)
	{
		return new RealPlayCallBack()
		{
			
			@Override
			public void fRealDataCallBack(int iRealHandle, int iDataType,
				byte[] pDataBuffer, int iDataSize)
			{
				// Every packet is forwarded with stream mode 0, which processRealData passes to
				// setStreamOpenMode.
				processRealData(oSurface, iChannel, iDataType, pDataBuffer,
					iDataSize, 0);
			}
		};
	}
	
	/**
	 * Called for each packet the SDK hands to the preview callback. Exceptions are caught and
	 * logged here rather than thrown back to the caller.
	 */
	final void processRealData(SurfaceView oSurface, int iChannel, int iDataType,
		byte[] pDataBuffer, int iDataSize, int iStreamMode)
	{
		try
		{
			switch (iDataType)
			{
				//系统头：获取端口、打开流并开始播放
				case 1:
					// A header that arrives while a port is already open is ignored, so only the
					// first header of a preview opens a stream.
					if (m_iPort >= 0)
					{
						return;
					}
					m_iPort = m_oPlayerSDK.getPort();
					if (m_iPort == -1)
					{
						logE(TAG, "getPort is failed!");
						return;
					}
					if (iDataSize > 0)
					{
						if (!m_oPlayerSDK.setStreamOpenMode(m_iPort, iStreamMode))
						{
							logE(TAG, "setStreamOpenMode failed");
							return;
						}
						if (!m_oPlayerSDK
							.setSecretKey(m_iPort, 1, "YOUR_SECRET_KEY_".getBytes(), 128))
						{
							logE(TAG, "setSecretKey failed");
							return;
						}
						// The header bytes open the stream with a 2 * 1024 * 1024 = 2,097,152-byte
						// buffer. Decoded frames are then drawn on the surface holder's Surface.
						if (!m_oPlayerSDK.openStream(m_iPort, pDataBuffer, iDataSize, 2 * 1024 * 1024))
						{
							logE(TAG, "openStream failed");
							return;
						}
						if (!m_oPlayerSDK.play(m_iPort, oSurface.getHolder().getSurface()))
						{
							logE(TAG, "play failed");
							return;
						}
						
					}
					break;
				//码流数据：送入播放库，失败时重试
				case 2:
				case 4:
				case 5:
					// Data is dropped until a header has set a port, and empty packets are
					// skipped.
					if (!(iDataSize > 0 && m_iPort != -1))
						return;
					int i;
					// inputData is retried up to 400 times with a 10 ms sleep between tries, so
					// one packet can hold this call for about 4 seconds. i reaches 400 only when
					// every try failed.
					for (i = 0; i < 400; i++)
					{
						if (m_oPlayerSDK.inputData(m_iPort, pDataBuffer, iDataSize))
						{
							break;
						}
						Thread.sleep(10);
					}
					if (i == 400)
					{
						logE(TAG, "inputData failed");
					}
					break;
			}
			
		}
		catch (Exception e)
		{
			logE(TAG, "processRealData Exception!err:" + e.toString());
		}
	}
	
	
	public byte[] capture()
	{
		if (null == m_oPlayerSDK)
		{
			logD(TAG, "m_oPlayerSDK is NULL!");
		}
		
		//裸数据宽
		Player.MPInteger stWidth = new Player.MPInteger();
		//裸数据高
		Player.MPInteger stHeight = new Player.MPInteger();
		// Reads the decoded picture's width and height for the current port. These values size the
		// buffer below.
		m_oPlayerSDK.getPictureSize(m_iPort, stWidth, stHeight);
		
		//裸数据图片实际大小
		Player.MPInteger stSize = new Player.MPInteger();
		
		// Three bytes per pixel of the decoded size, e.g. 1280 x 720 gives 2,764,800 bytes. Only
		// the JPEG's actual length, which goes into stSize, is returned.
		int nSize = 3 * stWidth.value * stHeight.value;
		byte[] picBuf = new byte[nSize];
		//抓拍JPEG图片到buffer中
		m_oPlayerSDK.getJPEG(m_iPort, picBuf, nSize, stSize);
		
		return Arrays.copyOf(picBuf, stSize.value);
		
	}
	
}
