/*
 * Adds a scanned camera to the signed-in account. BINDING_CHECK decides the path. A device owned
 * by someone else leads to an authorization request. A returned seed starts the Wi-Fi step: the
 * phone joins the camera's access point, asks it over the LAN for its remote IP, SIP account and
 * uplink state, returns to the original network and sends BINDING_BIDN. Server replies arrive in
 * DataReturn, and timed steps run as myHandler messages. NetConnectChangedReceiver advances the
 * flow on network changes. Binding after the return needs isLinkedToDevice, isGetLinkInfo and
 * isScanMatch all set.
 */
package com.talletro.icam.view.device;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talletro.icam.R;
import com.talletro.icam.TalletroICamConfig;
import com.talletro.icam.adpter.WifiAdapter;
import com.talletro.icam.model.CheckBind;
import com.talletro.icam.model.Device;
import com.talletro.icam.model.UserInfo;
import com.talletro.icam.model.WiFiScanResult;
import com.talletro.icam.utils.DialogUtils;
import com.talletro.icam.utils.Utils;
import com.talletro.icam.utils.WifiAdmin;
import com.talletro.icam.view.base.BaseFragmentActivity;
import com.talletro.icam.view.help.AddDeviceHelpActivity;
import com.talletro.icam.widget.CustomToast;
import com.talletro.icam.widget.PullListView;
import com.talletro.icam.widget.PullListView.OnRefreshListener;
import com.talletro.lanlibrary.TalletroLANApi;
import com.talletro.routelibrary.common.ErrorCode;
import com.talletro.routelibrary.common.RouteApiType;
import com.talletro.routelibrary.common.RouteLibraryParams;
import com.talletro.routelibrary.utils.LibraryLoger;
import com.talletro.siplibrary.api.SipController;
import com.talletro.siplibrary.api.SipHandler;
import com.talletro.siplibrary.utils.TalletroLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDeviceActivity extends BaseFragmentActivity implements OnClickListener {
	private Button btn_titlebar_back;
	private Button btn_titlebar_help;

	// initViews
	private TextView tv_reset_device;
	EditText et_device_id;
	EditText et_wifi_name;
	private EditText et_wifi_pwd;
	Button btn_next;
	private LinearLayout ll_wifi_setting;

	PullListView wifi_signal_list;

	/**
	 * Configured networks read once in initData. showList takes each result's netId from this
	 * snapshot by unquoted SSID, or uses -1 when none matches.
	 */
	private List mWifiConfigNets;
	/**
	 * Connection info read once in initData. showList moves the scan result whose SSID matches it
	 * to the top of the list and gives that row this MAC address.
	 */
	private WifiInfo mWifiInfo;

	private final static int REQUEST_CODE_SCAN = 1;

	private final static int REQUEST_WIFI_SETTING = 2;

	WifiAdmin wifiAdmin;

	UserInfo userInfo;
	private ArrayList deviceList;

	String originSsid;// 先将原来的ssid保存起来,方便记录原来的连接的ssid
	WifiConfiguration originConfig;// 原Wi-Fi配置保存，使用到另一个wi-fi时再加载相应的配置信息成功后，再删除
	String deviceSsid;// 设备的ssid,通过用户扫描二维码获取
	String devicePwd;// 设备的连接的wi-fi的密码
	private String deviceId;// 需要添加的设备Id,通过用户扫描二维码获取
	int hasRetryTimes = 0;// 尝试重连次数
	/**
	 * While this is below 1, one automatic retry of joining the camera is allowed. The progress
	 * dialog's dismiss listener sets it to 1, so no retry follows a closed attempt, and pressing
	 * Next resets it to 0.
	 */
	int linkRetryTimes = 0;// 是否重试连接到设备
	private String remoteMac;// 摄像头设备的mac地址 ，通过设备ID 解析而来
	private String remoteIp;// 摄像头设备的远程ip
	private View progressView;
	ProgressDialog progressDialog;
	ConnectivityManager connectivityManager;
	boolean isLinkedToDevice = false;// 是否已经成功连接上了摄像头设备的wi-fi
	boolean isGetLinkInfo = false;// 是否已经获取到摄像头连接的信息
	boolean isScanMatch = false;// 扫描获取到的设备ID是否和返回的设备的的信息匹配
	boolean isFirstRegisterBroadCast = true;// 是否是首次注册wi-fi状态变化的广播
	boolean isCancleToast = false;// 是否取消toast
	/**
	 * Cleared by restoreOriginWiFi, so the network change caused by going back to the original
	 * Wi-Fi does not schedule another join of the camera.
	 */
	boolean isLowWifi = true;// 是否自动调nenetworkmanager去连接wi-fi
	private NetConnectChangedReceiver receiver;
	private ScanCompletedReceiver scanReceiver;
	boolean isCancleBind = false;// 是否取消了绑定账户的操作
	String localMac;// 手机连接当前wi-fi的mac地址 ，用于请求摄像头返回
	private WifiAdapter mWifiAdapter;
	private WifiManager mWifiManager;
	private List mScanResults;
	/**
	 * Rows handed to mWifiAdapter, rebuilt by showList on each redraw. List clicks index it with
	 * the row position minus one.
	 */
	List mScanresultList;

	/**
	 * MAX_RSSI and MIN_RSSI bound the range used by calculateSignalLevel.
	 */
	private static final int MAX_RSSI = -55;

	private static final int MIN_RSSI = -100;
	Dialog oauthDialog;
	TextView tv_desc;
	String oauthDesc = "";
	/**
	 * Set by sendOauthRequest and cleared when binding needs a new login, so a USER_V5_LOGIN reply
	 * resumes whichever of the two flows asked for it.
	 */
	private boolean isOauthRequest = false;
	/**
	 * Result of BINDING_CHECK. Its seed is sent with BINDING_BIDN, so binding can only run after
	 * that check has answered.
	 */
	CheckBind cb;
	/**
	 * False until the first scan broadcast after a start or pull-to-refresh redraws the list.
	 * Later scan broadcasts are ignored until onRefresh clears it again.
	 */
	boolean isRefreshed = false;
	/**
	 * Runs the timed steps. Message 1 is the 30-second warning set in checkIsSetWiFi, 0 closes the
	 * screen, 3 sends the bind request, 2 joins the camera again, and 9 asks the camera for its
	 * remote IP and SIP account.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 连接设备超时
				if (!isLinkedToDevice) {
					CustomToast.show(AddDeviceActivity.this, R.string.device_link_longtime);
				}
				break;
			case 0:// 关闭界面
				AddDeviceActivity.this.finish();
				break;

			case 3:
				NetworkInfo moblieNetinfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				// Binding needs a route to the server: either an original Wi-Fi configuration was
				// recorded or mobile data is connected. Otherwise the same check repeats every 5
				// seconds.
				if (originConfig != null || moblieNetinfo != null && moblieNetinfo.isConnected()) {// 还没有注册绑定账户
					Utils.sysoInfo("绑定账号");
					sendRequest(RouteApiType.BINDING_BIDN, RouteLibraryParams.BindingBind(userInfo.getAuth(),
							et_device_id.getText().toString().trim(), cb.getSeed()), false);
				} else {
					Utils.sysoInfo("当前是移动网络并且 还没有注册上移动网络 延迟5秒绑定");
					myHandler.sendEmptyMessageDelayed(3, 5000);
				}
				break;
			case 2:
				wifiAdmin.addNetworkAndLink(wifiAdmin.createWifiConfiguration(deviceSsid, devicePwd,
						3));
				break;
			case 9:
				LibraryLoger.d("getCurrentDeviceInformation myHandler is:" + msg.what);
				sendRequest(RouteApiType.getCurrentDeviceInformation,
						RouteLibraryParams.getCurrentDeviceInformation(AddDeviceActivity.this.localMac), false);

				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void DataReturn(boolean isSuccess, RouteApiType type, String args) {
		super.DataReturn(isSuccess, type, args);
		// Any failed request dismisses the progress dialog, and its dismiss listener then stops
		// rescans and goes back to the original Wi-Fi.
		if (!isSuccess) {
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		} else {
			switch (type) {

			case getCurrentDeviceInformation:
				try {
					JSONObject json = new JSONObject(args);
					String data = json.optString("data");
					if (!TextUtils.isEmpty(data)) {
						// The data field is read as a JSON array, and only its first element is
						// used.
						JSONObject data_json = json.getJSONArray("data").getJSONObject(0);
						remoteIp = data_json.optString("ip");
						String item = data_json.optString("item");
						String sipAccount = Utils.getParamFromXml(item, "sipaccount");
						Utils.sysoInfo("成功获取远程固定ip:" + remoteIp + ",sipAccount信息:" + sipAccount);
						// The contains check is case-sensitive, and deviceId was already
						// lower-cased in initDeviceInfo.
						if (sipAccount.contains(deviceId)) {// 扫描的条码和返回的信息item里面的内容sipAccount包含摄像头设备Id才是正确的
							isScanMatch = true;
							isCancleToast = false;
							tv_desc.setText(getResources().getString(R.string.communication_camera));

														// With a match, the camera is asked for its Wi-Fi
														// link state. The request is addressed by the remote
														// IP just read and carries the phone's MAC and the
														// MAC derived from the device ID.
														sendRequest(RouteApiType.getWirelessWifiConnectInformationForDevice,
									RouteLibraryParams.getWirelessWifiConnectInformationForDevice(remoteIp, localMac,
											remoteMac), false);
						} else {// 返回的数据不匹配
							isScanMatch = false;
							isCancleToast = true;
							Utils.sysoInfo("条码不匹配");
							CustomToast.show(this, R.string.device_not_match_scan);
							if (progressDialog != null) {
								if (progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
							}
						}
					} else {
						Utils.sysoInfo("ip解析失败 返回的data=" + data);
						// An empty reply is retried twice, 2 seconds apart, through message 9, as
						// hasRetryTimes goes from 0 to 1 to 2. The third empty reply gives up,
						// resets the count and rejoins the original Wi-Fi if the phone is on
						// another network.
						if (hasRetryTimes < 2) {
							wifiAdmin.getLocalIpAddress();
							LibraryLoger.d("getCurrentDeviceInformation myHandler is:wifiAdmin");
							myHandler.sendEmptyMessageDelayed(9, 2000);
							hasRetryTimes++;
							tv_desc.setText(getResources().getString(R.string.parse_ip_error_trying) + hasRetryTimes
									+ getResources().getString(R.string.retry_times));
						} else {
							progressDialog.dismiss();
							CustomToast.show(this, R.string.parse_ip_fail);
							hasRetryTimes = 0;
							WifiInfo info = wifiAdmin.getCurrentWifiInfo();
							String Linkssid = info.getSSID();
							if (Linkssid != null) {// 如果ssid为null也不还原
								if (!Linkssid.replace("\"", "").equals(originSsid)) {
									// 还没有还原原来的wifi
									// 开始还原原网络

									wifiAdmin.addNetworkAndLink(originConfig);
								}
							}
						}
					}
				} catch (JSONException e) {
					CustomToast.show(this, R.string.server_return_ip_error);
					progressDialog.dismiss();
					e.printStackTrace();
				}
				break;

			case getWirelessWifiConnectInformationForDevice:
				try {
					JSONObject json = new JSONObject(args);
					String data = json.optString("data");
					if (!TextUtils.isEmpty(data)) {
						JSONObject connetcJson;

						// The item field holds a JSON object encoded as a string, so it is parsed
						// a second time.
						connetcJson = new JSONObject(json.getJSONArray("data").getJSONObject(0).getString("item"));
						String ip = connetcJson.optString("ipaddress");
						Utils.sysoInfo("AddDeviceActivity 获取到连接信息:" + ip);
						isGetLinkInfo = true;
						// An ipaddress of none or empty means the camera has no working uplink.
						// The Wi-Fi settings and Next button are offered, and isCancleBind keeps
						// the later return to the original network from binding.
						if ("none".equals(ip) || TextUtils.isEmpty(ip)) {// 不能注册账户
							ll_wifi_setting.setVisibility(View.VISIBLE);
							btn_next.setEnabled(true);
							isCancleBind = true;
							progressDialog.dismiss();
							CustomToast.show(this, R.string.device_need_wifi);
						} else {// 能联网
							// Rejoining the original Wi-Fi lets NetConnectChangedReceiver, which
							// then sees all three flags set, remove the camera network and call
							// bindDeviceToAccount.
							if (originConfig != null) {
								tv_desc.setText(getResources().getString(R.string.setted_wifi_restore_origin_wifi)
										+ connetcJson.optString("essid"));
								// 所设置的wi-fi能用,那原来的wi-fi中断了
								wifiAdmin.addNetworkAndLink(originConfig);

							} else {// 移动网络
								Utils.sysoInfo("移动网络");
								// Without a recorded original Wi-Fi, the phone binds over mobile
								// data straight away.
								if (isLinkedToDevice && isGetLinkInfo && isScanMatch) {
									wifiAdmin.removeConfiguredNetwork(deviceSsid);
									bindDeviceToAccount();
								}
							}
						}
					} else {
						// No link information from the camera: the attempt ends, and the dismiss
						// listener goes back to the original Wi-Fi.
						progressDialog.dismiss();
						CustomToast.show(this, R.string.parse_ip_fail);
					}

				} catch (JSONException e) {// 异常情况下还原原wi-fi设置
					e.printStackTrace();
					Utils.sysoInfo("获取连接信息解析失败,没有ipaddress:" + args);
					CustomToast.show(this, "连接信息解析失败，没有ipaddress");
					progressDialog.dismiss();

					isLinkedToDevice = false;
					isGetLinkInfo = false;
					// 当前是wifi,开始还原原网络
					WifiInfo info = wifiAdmin.getCurrentWifiInfo();
					String Linkssid = info.getSSID();
					if (Linkssid != null) {// 如果ssid为null也不还原
						if (!Linkssid.replace("\"", "").equals(originSsid)) {
							wifiAdmin.addNetworkAndLink(originConfig);
						}
					}
				}
				break;
			case BINDING_CHECK:
				// bindDevice chooses the next step from this reply: already owned, bindable with a
				// seed, or query failed.
				cb = (CheckBind) Utils.parseBean(CheckBind.class, args);
				bindDevice();
				break;
			case USER_V5_LOGIN:
				// After an automatic re-login, the flow that needed it continues: either the
				// authorization request, without a wait dialog, or the bind.
				if (isOauthRequest) {
					sendOauthRequest(false);
				} else {
					bindDeviceToAccount();
				}
				break;
			case BINDING_BIDN:
				CustomToast.show(getApplicationContext(), R.string.device_bind_success);
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
				// The screen closes 500 ms later through message 0. Dismissing the dialog first
				// also triggers the return to the original Wi-Fi.
				myHandler.sendEmptyMessageDelayed(0, 500);
				break;
			case BINDING_AUTH_REQUEST:
				try {
					JSONObject json = new JSONObject(args);
					// The SIP user name arrives encrypted and is decrypted with the domain before
					// the owner is notified over SIP. The success message and dialog close follow
					// whether or not the reply parsed.
					String sip_username = json.getString("sip_username");
					String sip_domain = json.getString("sip_domain");
					String  sipUserName = Utils.decrypt(sip_username, sip_domain);
					String toSipUri = "sip:"+sipUserName+"@"+sip_domain;
					SipController.getInstance().sendMessage(sipUserName,
							SipHandler.NotifyWebAccountInfo(toSipUri, deviceId, "request", ""),
							TalletroICamConfig.getInstance().registerAccount());
				} catch (JSONException e) {
				}
				showMsg(R.string.oauth_send_success);
				oauthDialog.dismiss();
				break;
			// sendOauthRequest sends this notice together with BINDING_AUTH_REQUEST, and each
			// success shows the same message and closes the dialog.
			case BINDING_NOTICE:
				showMsg(R.string.oauth_send_success);
				oauthDialog.dismiss();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void OnFail(RouteApiType type, ErrorCode errorCode) {
		super.OnFail(type, errorCode);
		// Only a failed authorization request gets extra handling here, beyond the base class call
		// above.
		switch (type) {
		case BINDING_AUTH_REQUEST:
			showMsg(R.string.oauth_send_fail);
			oauthDialog.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Binds only with a login that has not expired. Expires is in seconds, so it is scaled to
	 * milliseconds before comparing; 1700000000 becomes 1700000000000. A valid login sends
	 * BINDING_BIDN through message 3 two seconds later. An expired one logs in again, and
	 * USER_V5_LOGIN calls this method back.
	 */
	public void bindDeviceToAccount() {
		userInfo = TalletroICamConfig.getInstance().getUserinfo();
		if (System.currentTimeMillis() < userInfo.getExpires() * 1000L) {// 没有过期
			if (progressDialog != null) {
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
			tv_desc.setText(R.string.binding_to_your_account);
			myHandler.sendEmptyMessageDelayed(3, 2000);
		} else {
			tv_desc.setText(R.string.login_outtime_auto_relogin);
			isOauthRequest = false;
			reLogin();// 自动重新登录账户
		}
	}

	/**
	 * 是否在设备列表中
	 * 
	 * @param deviceId
	 *            设备ID
	 */
	public boolean isInDeviceList(String deviceId) {
		// IDs are compared ignoring case, and a null or empty list counts as not present.
		if (deviceList != null && deviceList.size() > 0) {
			Iterator it = deviceList.iterator();
			while (it.hasNext()) {
				Device temp = (Device) it.next();
				if (temp.getDevice_id().equalsIgnoreCase(deviceId)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Must run after initViews, since it fills wifi_signal_list and ends in initDeviceInfo, which
	 * uses the progress dialog and tv_desc.
	 */
	private void initData() {
		 wifiAdmin = new WifiAdmin(this);  
	        mWifiManager =(WifiManager) this.getSystemService(Context.WIFI_SERVICE);  
	        // Wi-Fi is switched on before the MAC address and SSID below are read.
	        mWifiManager.setWifiEnabled(true);  
			connectivityManager=(ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
			mScanresultList = new ArrayList();
			mWifiInfo = mWifiManager.getConnectionInfo();
			mWifiConfigNets = mWifiManager.getConfiguredNetworks();
			mWifiAdapter = new WifiAdapter(this);
			wifi_signal_list.setAdapter(mWifiAdapter);
			wifiAdmin.openWifi();
			localMac = (wifiAdmin.getCurrentWifiInfo().getMacAddress());
		String Linkssid = wifiAdmin.getCurrentWifiInfo().getSSID();
		Utils.sysoInfo("ssid:" + Linkssid);
		Utils.sysoInfo("state:" + wifiAdmin.getCurrentWifiInfo().getSupplicantState());
		// The current network is recorded as the original, without quotes, only when an SSID is
		// known. On mobile data, originSsid and originConfig stay null.
		if (!TextUtils.isEmpty(Linkssid) && !"<unknown ssid>".equals(Linkssid)) {// 没有wifi网络,那么都行
			originSsid = Linkssid.replace("\"", "");
			originConfig = wifiAdmin.getConfiguredNetwork(originSsid);
			et_wifi_name.setText(originSsid);
		}
		userInfo = TalletroICamConfig.getInstance().getUserinfo();
		deviceList = TalletroICamConfig.getInstance().getDeviceList();

		initDeviceInfo();
	}

	/**
	 * 获取摄像头信息
	 */
	private void initDeviceInfo() {
		btn_next.setEnabled(false);
		deviceId = getIntent().getExtras().getString("deviceId");
		deviceId = deviceId.toLowerCase(Locale.ENGLISH);
		Utils.sysoInfo("scanResult:" + deviceId);
		// A scanned URL carrying device_id= is reduced to that parameter's value.
		if (deviceId.contains("device_id=")) {
			deviceId = (String) Utils.getRequestParams(deviceId).get("device_id");
		}
		// Only a 20-character ID is accepted. Its last four characters, in upper case, name the
		// camera access point, so a suffix "AB12" gives "Talletro_Camera_AB12", and the same four
		// characters are passed to getFourStringPassword.
		if (deviceId != null && deviceId.length() == 20) {
			et_device_id.setText(deviceId.toUpperCase(Locale.ENGLISH));
			// A device already in the list stops here, with Next still disabled and no binding
			// check sent.
			if (isInDeviceList(deviceId)) {
				CustomToast.show(this, R.string.device_already_in_list);
			} else {
				deviceSsid = "Talletro_Camera_"
						+ deviceId.subSequence(16, 20).toString().toUpperCase(Locale.ENGLISH);

				devicePwd = TalletroLANApi.getFourStringPassword(
						deviceId.subSequence(16, 20).toString().toUpperCase(Locale.ENGLISH));
				remoteMac = Utils.deviceIdToMac(deviceId);
				// The dialog shows the custom progress view, whose tv_desc line reports each stage
				// of the flow.
				if (!progressDialog.isShowing()) {
					progressDialog.show();
					progressDialog.setContentView(progressView);
				}
				tv_desc.setText(R.string.checking_binding);
				sendRequest(RouteApiType.BINDING_CHECK, RouteLibraryParams.BindingCheck(this, deviceId), false);
			}
		} else {
			// An ID of any other length also leaves Next disabled.
			CustomToast.show(this, R.string.error_deviceid);
		}
	}

	private void initListeners() {
		btn_titlebar_back.setOnClickListener(this);
		btn_titlebar_help.setOnClickListener(this);
		et_device_id.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		wifi_signal_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The row position is one ahead of the list index, so position 1 selects the first
				// scan result.
				WiFiScanResult wifiResult = (WiFiScanResult) mScanresultList.get(position - 1);
				et_wifi_name.setText(wifiResult.getSsid());
			}
		});
		wifi_signal_list.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Clearing isRefreshed lets the next scan broadcast redraw the list and end the
				// pull-to-refresh.
				isRefreshed=false;
				wifiAdmin.startScan();

			}
		});
	}

	private void initViews() {
		btn_titlebar_back = (Button) findViewById(R.id.titlebar_back);
		btn_titlebar_help = (Button) findViewById(R.id.titlebar_help);

		tv_reset_device = (TextView) findViewById(R.id.tv_reset_device);
		String text = getResources().getString(R.string.reset_or_access_device);
		tv_reset_device.setText(Html.fromHtml(text));
		tv_reset_device.setMovementMethod(LinkMovementMethod.getInstance());

		et_device_id = (EditText) findViewById(R.id.et_device_id);
		et_wifi_name = (EditText) findViewById(R.id.et_wifi_name);
		et_wifi_pwd = (EditText) findViewById(R.id.et_wifi_pwd);
		btn_next = (Button) findViewById(R.id.btn_next);
		ll_wifi_setting = (LinearLayout) findViewById(R.id.ll_wifi_setting);
		wifi_signal_list = (PullListView) findViewById(R.id.wifi_signal_list);
		progressDialog = new ProgressDialog(this, R.style.dialog);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		// Every close of the progress dialog goes through here, whether by success, failure or the
		// user cancelling. The warning message is dropped, retries are reset, rescans stop and the
		// original Wi-Fi is restored.
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				myHandler.removeMessages(1);
				hasRetryTimes = 0;
				// Setting 1 rather than 0 keeps NetConnectChangedReceiver from scheduling another
				// camera join.
				linkRetryTimes = 1;
				relinkOnScan(false);
				// 当前是wifi,开始还原原网络
				restoreOriginWiFi();
			}
		});
		progressView = getLayoutInflater().inflate(R.layout.custom_progress_dialog_moreinfo,
				(ViewGroup) findViewById(R.id.custom_progressdialog));
		((TextView) progressView.findViewById(R.id.tv_title)).setText(R.string.adding_device);

		tv_desc = (TextView) progressView.findViewById(R.id.tv_desc);
		tv_desc.setText(getResources().getText(R.string.wifi_in_processing));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// A scan that did not return RESULT_OK closes the screen.
		case REQUEST_CODE_SCAN:
			if (Activity.RESULT_OK != resultCode) {
				finish();
			}
			break;
		case REQUEST_WIFI_SETTING:
			if (Activity.RESULT_OK == resultCode) {
				CustomToast.show(this, R.string.wifi_success);
			} else {
				CustomToast.show(this, R.string.wifi_success2);
			}
			// Binding continues whatever the settings screen returned; only the message differs.
			// It relies on cb having been set by BINDING_CHECK.
			bindDeviceToAccount();
			break;
		default:
			break;
		}
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.titlebar_back) {
			this.finish();
		} else if (id == R.id.titlebar_help) {
			startActivity(new Intent(this, AddDeviceHelpActivity.class));
		} else if (id == R.id.et_device_id) {
		} else if (id == R.id.btn_next) {
			String temp_deviceId = et_device_id.getText().toString().trim();
			String wifiName = et_wifi_name.getText().toString().trim();
			String wifiPwd = et_wifi_pwd.getText().toString().trim();
			if (!TextUtils.isEmpty(temp_deviceId) && !TextUtils.isEmpty(wifiName)) {// 检查设备ID和wifi名称
				// 是否已经明确要连接的wifi,那么点击"下一步"则会 强制推出设置wifi界面
				if (originSsid != null && originSsid.matches("Talletro_Camera_\\w{4}")) {
					CustomToast.show(this, R.string.wifi_error_change_wifi);
					wifiAdmin.removeConfiguredNetwork(deviceSsid);
					myHandler.sendEmptyMessageDelayed(0, 500);
				} else {
					Utils.hideKeyboard(this);
					// Restores the one automatic camera rejoin for the next attempt.
					linkRetryTimes = 0;
					// 配置wi-fi信息界面
					startActivityForResult(
							new Intent(this, AddDeviceNextActivity.class)
									.putExtra("deviceId", temp_deviceId)
									.putExtra("wifiName", wifiName)
									.putExtra("wifiPwd", wifiPwd)
									.putExtra("originSsid", originSsid),
							REQUEST_WIFI_SETTING);
				}

			} else {
				CustomToast.show(this, R.string.input_wifiname_wifipwd);

			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_device);
		// initViews must come first, because initListeners and initData use the views and the
		// progress dialog it creates.
		initViews();
		initListeners();
		initData();
		et_device_id.performClick();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Pending timed steps are dropped so that none runs after the screen is gone.
		myHandler.removeMessages(1);
		myHandler.removeMessages(2);
		myHandler.removeMessages(3);
		myHandler.removeMessages(9);
		restoreOriginWiFi();

	}

	/**
	 * The network receiver is registered for each visible period, and a scan is started. The scan
	 * result then fills the list through that receiver.
	 */
	protected void onStart() {
		super.onStart();
		Utils.sysoInfo("onStart regtisterReceiver");
		// 广播设置
		IntentFilter wifiFilter = new IntentFilter();
		// 监听wifi状态
		wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		wifiFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION); 
		if (receiver == null) {
			receiver = new NetConnectChangedReceiver(this);
		}
		registerReceiver(receiver, wifiFilter);
	     wifiAdmin.startScan();
	}

	protected void onStop() {
		super.onStop();
		Utils.sysoInfo("onStop unregtisterReceiver");
		hasRetryTimes = 0;
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		isFirstRegisterBroadCast = true;// 停止广播后,恢复第一广播的设置
		// Rescans on scan completion stop as well while the screen is not visible.
		relinkOnScan(false);

	}

	public void restoreOriginWiFi() {

		// The camera network is removed first. Nothing more happens when there is no SSID or the
		// phone is already on the original network, compared without quotes.
		wifiAdmin.removeConfiguredNetwork(deviceSsid);
		WifiInfo info = wifiAdmin.getCurrentWifiInfo();
		String Linkssid = info.getSSID();
		if (!TextUtils.isEmpty(Linkssid)) {// 没有wifi网络,不用还原
			if (!Linkssid.replace("\"", "").equals(originSsid)) {
				// 还没有还原原来的wifi
				// 开始还原原网络
				Utils.sysoInfo("开始还原原网络 " + originSsid);
				isLowWifi = false;
				wifiAdmin.addNetworkAndLink(originConfig);
			}
		}
	}

	/**
	 * Maps an RSSI in dBm to 0 through numLevels-1. A value of -100 or below gives 0, -55 or above
	 * gives the top level, and values between fall into equal bands. With 4 levels the band is
	 * (-55 - -100) / 3 = 15, so -70 gives 30 / 15 = 2 and -56 gives 44 / 15 = 2.
	 */
	static int calculateSignalLevel(int rssi, int numLevels) {
		if (rssi <= MIN_RSSI) {
			return 0;
		} else if (rssi >= MAX_RSSI) {
			return numLevels - 1;
		} else {
			int partitionSize = (MAX_RSSI - MIN_RSSI) / (numLevels - 1);
			return (rssi - MIN_RSSI) / partitionSize;
		}

	}

	/**
	 * Returns 1 for WEP, 2 for PSK, 3 for EAP and 0 otherwise, testing in that order so the first
	 * match wins. For example, "[WPA2-PSK-CCMP][ESS]" gives 2.
	 */
	public static int getSecurity(String capabilities) {
		if (capabilities.contains("WEP")) {
			return 1;
		} else if (capabilities.contains("PSK")) {
			return 2;
		} else if (capabilities.contains("EAP")) {
			return 3;
		}
		return 0;
	}

	/**
	 * A non-empty uuid means the device already has an owner: the current user is told it is
	 * already authorized, and anyone else is offered the authorization request. A seed without an
	 * owner allows binding, which starts by joining the camera.
	 */
	private void bindDevice() {
		if (!TextUtils.isEmpty(cb.getUuid())) {
			progressDialog.dismiss();
			if (cb.getUuid().equals(userInfo.getUuid())) {
				CustomToast.show(this, R.string.device_auth_before);
			} else {
				showOauthDialog();
			}
		} else if (!TextUtils.isEmpty(cb.getSeed())) {
			checkIsSetWiFi();
		} else {
			progressDialog.dismiss();
			CustomToast.show(this, R.string.bind_query_fail);
		}

	}

	/**
	 * Binding later needs either mobile data or a recorded original network, as message 3 checks.
	 * So without mobile data, the phone must have started on a Wi-Fi other than the camera's, or
	 * the screen closes.
	 */
	private void checkIsSetWiFi() {

		Utils.sysoInfo("开始检查wifi的配置情况");
		isLowWifi = true;
		isCancleBind = false;
		// 用户没有开wifi
		NetworkInfo moblieNetinfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		Utils.sysoInfo("移动网络:" + moblieNetinfo);
		if (moblieNetinfo == null || !moblieNetinfo.isConnected()) {
			if (TextUtils.isEmpty(originSsid)) {
				CustomToast.show(this, R.string.link_valid_wifi);
				progressDialog.dismiss();
				finish();
				return;
			} else if (originSsid != null && originSsid.equals(deviceSsid)) {
				CustomToast.show(this, R.string.error_wifi_change_wifi);
				progressDialog.dismiss();
				finish();
				return;
			}

		}

		tv_desc.setText(getResources().getString(R.string.communication_camera));
		// Message 1 only warns if the camera has not been joined within 30 seconds, and rescans
		// keep rejoining it meanwhile.
		myHandler.sendEmptyMessageDelayed(1, 30000);
		relinkOnScan(true);
	   boolean mLinkNetWork = wifiAdmin.addNetworkAndLink(wifiAdmin.createWifiConfiguration(deviceSsid, devicePwd,
				3));
		// If the join cannot start, dismissing the dialog restores the original Wi-Fi.
		if (!mLinkNetWork) {
			progressDialog.dismiss();
			CustomToast.show(this, "无法连接摄像头");
		}

	}

	/** While the phone joins the camera, each finished scan links to its access point again. */
	private void relinkOnScan(boolean on) {
		// Registers at most one receiver and unregisters only one that exists, so repeated calls
		// with the same value do nothing.
		if (on && scanReceiver == null) {
			scanReceiver = new ScanCompletedReceiver(this);
			registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		} else if (!on && scanReceiver != null) {
			unregisterReceiver(scanReceiver);
			scanReceiver = null;
		}
	}

	// 显示绑定账户选择界面
	private void showOauthDialog() {
		Resources res = getResources();
		String devicedesc = "";
		// The description field is prefilled with the user name, else the phone number, else the
		// email, else left empty.
		UserInfo userinfo = TalletroICamConfig.getInstance().getUserinfo();
		if (!TextUtils.isEmpty(userinfo.getUsername())) {
			devicedesc = userinfo.getUsername();
		} else {
			if (!TextUtils.isEmpty(userinfo.getPhone())) {
				devicedesc = userinfo.getPhone();
			} else {
				if (!TextUtils.isEmpty(userinfo.getEmail())) {
					devicedesc = userinfo.getEmail();
				}
			}
		}
		String desc = res.getString(R.string.device_bind_by_other) + res.getString(R.string.oauth_watch);
		oauthDialog = DialogUtils.showCommonEditDialog(this, false, desc, null, null,
				res.getString(R.string.please_input_desc), devicedesc, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						EditText et_input;
						int id = v.getId();
						if (id == R.id.btn_negative) {
							oauthDialog.dismiss();
						} else if (id == R.id.et_input) {
							// A click with the et_input id carries the EditText itself. An empty
							// description only shows a prompt and sends nothing.
							et_input = (EditText) v;
							oauthDesc = et_input.getText().toString();
							if (TextUtils.isEmpty(oauthDesc)) {
								showMsg(R.string.please_input_desc);
							} else {
								TalletroLog.d("PML", "tele_str is:" + oauthDesc);
								sendOauthRequest(true);
								Utils.sysoInfo(
										"AddDeviceActivity==binding_notice_time==>" + String.valueOf(new Date().getTime()));
							}
						}
					}
		});
		oauthDialog.show();
	}

	// 向设备拥有者发送授权请求
	final void sendOauthRequest(boolean isNeedShowWaitDialog) {
		// The flag is set before the login check, so that after reLogin the USER_V5_LOGIN reply
		// calls back here.
		isOauthRequest = true;
		userInfo = TalletroICamConfig.getInstance().getUserinfo();
		if (userInfo != null && System.currentTimeMillis() < userInfo.getExpires() * 1000L) {
			String auth = TalletroICamConfig.getInstance().getUserinfo().getAuth();
			sendRequest(RouteApiType.BINDING_AUTH_REQUEST, RouteLibraryParams.BindingAuthRequest(deviceId, oauthDesc, auth),
					isNeedShowWaitDialog);
			// Two requests go out together for deviceId: the authorization request, which carries
			// the entered description, and a request notice.
			sendRequest(RouteApiType.BINDING_NOTICE,
					RouteLibraryParams.BindingNotice(deviceId, "request", null,
							TalletroICamConfig.getInstance().getUserinfo().getAuth()),
					isNeedShowWaitDialog);
		} else {
			reLogin();
		}

	}

	final void showList() {
		// Results are sorted strongest first, and camera access points and blank SSIDs are left
		// out. When scan results or mWifiInfo are null, the adapter receives an empty list.
		mScanResults = mWifiManager.getScanResults();
		mScanresultList.clear();
		if (mScanResults != null && mWifiInfo != null) {
			Collections.sort(mScanResults, new ComparatorScanResult(this));
			int mSize = mScanResults.size();
			int configuredNetsCount = 0;
			if (mWifiConfigNets != null) {
				configuredNetsCount = mWifiConfigNets.size();
			} else {
				configuredNetsCount = 0;
			}
			for (int i = 0; i < mSize; i++) {
				ScanResult mScanResult = (ScanResult) mScanResults.get(i);
				if (mScanResult.SSID.contains("Talletro_Camera_") || TextUtils.isEmpty(mScanResult.SSID.trim())) {
					continue;
				}
				WiFiScanResult wifiResult = new WiFiScanResult();
				wifiResult.setSecurity(getSecurity(mScanResult.capabilities));
				wifiResult.setSsid(mScanResult.SSID);
				wifiResult
						.setSignalLevel(AddDeviceActivity.calculateSignalLevel(mScanResult.level, 4));
				wifiResult.setMac_address("");
				wifiResult.setNetId(-1);
				for (int j = 0; j < configuredNetsCount; j++) {
					String ssid = ((WifiConfiguration) this.mWifiConfigNets.get(j)).SSID;
					if (ssid.replace("\"", "").equals(mScanResult.SSID)) {
						wifiResult.setNetId(((WifiConfiguration) this.mWifiConfigNets.get(j)).networkId);
						break;
					}
				}

				if (!mScanResult.SSID.equals(mWifiInfo.getSSID().replace("\"", ""))) {
					wifiResult.setMac_address("");
					mScanresultList.add(wifiResult);
				} else {
					wifiResult.setMac_address(mWifiInfo.getMacAddress());
					// Inserting at 0 keeps the connected network first, ahead of the sorted
					// results around it.
					mScanresultList.add(0, wifiResult);
				}
			}
		}
		mWifiAdapter.refreshList(mScanresultList);
	}

	/**
	 * Drives the flow on network changes while the screen is visible, and redraws the list after a
	 * scan.
	 */
	class NetConnectChangedReceiver extends BroadcastReceiver {
		final AddDeviceActivity owner;

		NetConnectChangedReceiver(AddDeviceActivity addDeviceActivity) {
			this.owner = addDeviceActivity;
		}

		public void onReceive(Context context, Intent intent) {
			if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
				// 忽略注册广播后收到的第一次wifi状态广播
				if (isFirstRegisterBroadCast) {
					// onStop sets the flag back, so the first network-state broadcast after each
					// registration is skipped.
					Utils.sysoInfo("消耗首次wifi广播");
					isFirstRegisterBroadCast = false;
				} else {
					NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
					if (networkInfo.isConnected() && networkInfo.isAvailable()) {
						WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
						// The camera is joined: rescans stop, the LAN library gets the phone's new
						// IP, and message 9 asks for the camera information two seconds later.
						if (deviceSsid != null
								&& wifiInfo.getSSID() != null
								&& deviceSsid.equals(wifiInfo.getSSID().replace("\"", ""))) {// 等于摄像头

							tv_desc.setText(getResources().getString(R.string.communication_camera));

							isLinkedToDevice = true;
							relinkOnScan(false);
							Utils.sysoInfo("AddDeviceActivity 已经连接上摄像头设备" + wifiInfo.getSSID() + ",开始搜寻设备获取远程ip、sip账号等");
							Utils.sysoInfo(
									"连接上摄像头了 state:" + wifiAdmin.getCurrentWifiInfo().getSupplicantState());
							TalletroLANApi.setLocalIpV4(wifiAdmin.getLocalIpAddress());
							myHandler.sendEmptyMessageDelayed(9, 2000);
						} else {

								// The phone is back on the original Wi-Fi after a complete camera
								// step. The camera network and flags are cleared, then binding
								// runs unless the camera reported no uplink.
								if (originSsid != null
										&& wifiInfo.getSSID() != null
										&& originSsid.equals(wifiInfo.getSSID().replace("\"", ""))
										&& isLinkedToDevice && isGetLinkInfo && isScanMatch) {
										Utils.sysoInfo("AddDeviceActivity 正常还原为原网络:" + originSsid);
										wifiAdmin.removeConfiguredNetwork(deviceSsid);
										isLinkedToDevice = false;
										isGetLinkInfo = false;
										isScanMatch = false;
										if (isCancleBind) {

										} else {
											bindDeviceToAccount();
										}
								} else {
									// 还没有还原原来的wifi
									// 开始还原原网络
									Utils.sysoInfo("AddDeviceActivity (信号弱自动、业务逻辑手动)还原为原网络:" + originSsid);
									// Any other connection allows one automatic rejoin of the
									// camera 500 ms later, but only before the camera was reached
									// and while isLowWifi is set. After that the attempt ends, the
									// dialog closes and Next is enabled.
									if (linkRetryTimes < 1 && !isLinkedToDevice && isLowWifi) {
										linkRetryTimes++;
										Utils.sysoInfo("连接设备，重试" + linkRetryTimes);
										tv_desc.setText(getResources().getString(R.string.communication_camera));
										myHandler.sendEmptyMessageDelayed(2, 500);
									} else {
										if (!isCancleToast) {
											CustomToast.show(owner, R.string.device_is_offline);
										}

										if (progressDialog.isShowing()) {
											progressDialog.dismiss();
										}
										btn_next.setEnabled(true);
									}
								}
							
						}

					}
				}
			}

			// Only the first scan after a start or refresh redraws the list.
			if(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction()) && !isRefreshed){ 
				Utils.sysoInfo("扫描结束,刷新wifi列表,避免列表数据较少的问题");
					isRefreshed=true;
				wifi_signal_list.onRefreshComplete();
					showList(); 
			}  
		}

	}
}
