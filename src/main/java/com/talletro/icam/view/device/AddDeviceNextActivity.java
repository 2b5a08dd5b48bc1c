/*
 * Moves the phone onto a camera's own Wi-Fi hotspot, sends the camera the home Wi-Fi name and
 * password, checks that the camera joined that network, and then puts the phone back on its
 * earlier network. Control runs from linkDevice through Wi-Fi state broadcasts in
 * NetConnectChangedReceiver, then through a chain of three requests whose answers arrive in
 * DataReturn. The receiver and the responses share isLinkToDevice, remoteIp and the progress
 * dialog. The activity closes through myHandler: after 90 seconds, after the earlier network comes
 * back, or 200 ms after a check when there is no earlier network to restore.
 */
package com.talletro.icam.view.device;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talletro.icam.R;
import com.talletro.icam.utils.Utils;
import com.talletro.icam.utils.WifiAdmin;
import com.talletro.icam.view.base.BaseFragmentActivity;
import com.talletro.icam.widget.CustomToast;
import com.talletro.lanlibrary.TalletroLANApi;
import com.talletro.routelibrary.common.RouteApiType;
import com.talletro.routelibrary.common.RouteLibraryParams;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Wi-Fi 配置
 */

public class AddDeviceNextActivity extends BaseFragmentActivity implements View.OnClickListener
{
    private Button btn_titlebar_back;
    private TextView tv_titlebar_title;
    private ImageView iv_finished;
    private ProgressBar pb_linking;
    /**
     * Created once on the first onStart and reused, registered in every onStart and unregistered
     * in every onStop.
     */
    private NetConnectChangedReceiver receiver;

    //原来网络的ssid
    String originSsid;
    //原来网络的配置信息
    WifiConfiguration originConfig;
    //设备的wifi名称
    String deviceSsid;
    //设备wifi密码
    String devicePwd;
    //标记是否连接上摄像头wifi
    boolean isLinkToDevice = false;
    //从前一个页面带过来的设备id
    private String deviceId;
    //从前一个页面带过来的Wi-Fi名称,设置摄像头使用
    private String wifiName;
    //从前一个页面带过来的Wi-Fi密码,设置摄像头使用
    private String wifiPwd;
    //远程摄像头的ip,设备端返回
    String remoteIp;
    //本地手机mac,拼接发送业务指令使用
    String localMac;
    //远程摄像头的mac,由deviceId转换
    String remoteMac;
    //操作Wi-Fi管理类
    WifiAdmin wifiAdmin;
    /**
     * Lives inside progressView, so its text only shows once that view is the dialog's content.
     */
    TextView tv_desc;
    //注册广播后会立即收到一次广播,需要过滤首次,不需要检测
    boolean isFirstRegisterBroadCast = true;
    //进度框
    ProgressDialog progressDialog;
    /**
     * Inflated once in initViews and put into progressDialog by linkDevice right after show.
     */
    private View progressView;
    //获取ip错误重试次数
    private int hasRetryTimes = 0;

    /**
     * The order matters: initViews creates the button and dialog that initListeners and linkDevice
     * use, and initData computes deviceSsid, which linkDevice needs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device_next);
        initViews();
        initListeners();
        initData();
        linkDevice();
    }

    /**
     * The intent must carry extras with "deviceId", or the bundle or subSequence calls throw.
     * "originSsid" is optional; without it, originConfig stays null and none of the restore steps
     * run.
     */
    private void initData()
    {
        Bundle bundle = getIntent().getExtras();
        deviceId = bundle.getString("deviceId");

        remoteMac = Utils.deviceIdToMac(deviceId);
        wifiName = bundle.getString("wifiName");
        wifiPwd = bundle.getString("wifiPwd");

        wifiAdmin = new WifiAdmin(this);
        // Read while the phone is still on its earlier network, and sent as the local MAC in every
        // later request.
        localMac = wifiAdmin.getCurrentWifiInfo().getMacAddress();

        originSsid = bundle.getString("originSsid");
        if (originSsid != null)
        {
            // A null result has the same effect as a missing originSsid: the activity will not
            // reconnect anywhere.
            originConfig = wifiAdmin.getConfiguredNetwork(originSsid);
        }

        // deviceId must be at least 20 characters long, or subSequence throws. The camera's SSID
        // and password both come from the characters at index 16 to 19, upper-cased with the
        // English locale so the device language cannot change the letters. For example, "ab12"
        // there gives the SSID "Talletro_Camera_AB12".
        deviceSsid = "Talletro_Camera_" + deviceId.subSequence(16, 20).toString().toUpperCase(Locale.ENGLISH);
        devicePwd = TalletroLANApi.getFourStringPassword(deviceId.subSequence(16, 20).toString().toUpperCase(Locale.ENGLISH));
    }

    private void initListeners()
    {
        btn_titlebar_back.setOnClickListener(this);
    }

    private void initViews()
    {
        iv_finished = (ImageView) findViewById(R.id.iv_finished);
        pb_linking = (ProgressBar) findViewById(R.id.pb_linking);

        btn_titlebar_back = (Button)findViewById(R.id.titlebar_back);
        tv_titlebar_title = (TextView)findViewById(R.id.titlebar_title);
        tv_titlebar_title.setText(getResources().getString(R.string.set_wifi));

        progressDialog = new ProgressDialog(this, R.style.dialog);
        // Back cancels the dialog but an outside touch does not; any dismissal, including the
        // code's own, runs the listener below.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Utils.sysoInfo("DismissListener中还原 原来的wifi");
//取消连接wifi的时候尝试连接回原来的wifi
                if (originConfig != null)
                    wifiAdmin.addNetworkAndLink(originConfig);
            }
        });
        progressView = getLayoutInflater().inflate(
                R.layout.custom_progress_dialog_moreinfo,
                (ViewGroup) findViewById(R.id.custom_progressdialog));
        tv_desc = (TextView) progressView.findViewById(R.id.tv_desc);
        tv_desc.setText(getResources().getText(R.string.wifi_in_processing));
    }

    /**
     * Stops at once with a toast when the earlier network is already the camera hotspot. Otherwise
     * it shows the dialog and asks for a link to the camera. The real next step waits for a
     * NETWORK_STATE_CHANGED broadcast naming deviceSsid.
     */
    private void linkDevice()
    {
        if (!deviceSsid.equals(originSsid)) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
                progressDialog.setContentView(progressView);
            }

            tv_desc.setText(getResources().getString(R.string.has_finish));
            Utils.sysoInfo("切换到设备wifi "+deviceSsid);

            // The third argument, 3, is passed to WifiAdmin as given.
            wifiAdmin.addNetworkAndLink(wifiAdmin.createWifiConfiguration(deviceSsid, devicePwd, 3));
            //超过90秒仍未完成则关闭页面
            myHandler.sendEmptyMessageDelayed(0, 90000);
        } else {
            CustomToast.show(this, R.string.error_wifi_change_wifi);
            finish();
        }
    }

    /**
     * Runs after every check, pass or fail, with the result already set. With originConfig,
     * closing waits for the receiver to see originSsid again. Without it, the dialog is dismissed
     * and the activity closes 200 ms later.
     */
    private void wifiSetSuccess()
    {
        iv_finished.setVisibility(View.VISIBLE);
        pb_linking.setVisibility(View.GONE);

        Utils.sysoInfo("WiFi配置请求无论验证是否成功 都开始还原成原来网络");

        // Removing the camera's saved network first means the phone does not rejoin the hotspot by
        // itself.
        wifiAdmin.removeConfiguredNetwork(deviceSsid);
        if (originConfig != null) {
            wifiAdmin.addNetworkAndLink(originConfig);
        } else {
            progressDialog.dismiss();
            myHandler.sendEmptyMessageDelayed(0, 200);
        }
    }

    /**
     * Every message, whatever its what value, closes the activity. It is used for the 90-second
     * limit and the 200 ms delays. It is created with the activity on the main thread, so finish
     * runs there.
     */
    Handler myHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            finish();
        }
    };

    /**
     * Gets each sendRequest answer from the base class and moves the chain along: device
     * information gives the IP, setting the Wi-Fi sends the credentials, and the connect
     * information does the check. When any request fails, only the dialog is dismissed, which
     * starts the restore through its listener.
     */
    @Override
    protected void DataReturn(boolean isSuccess, RouteApiType apiType, String responsebody)
    {
        super.DataReturn(isSuccess, apiType, responsebody);
        if (isSuccess)
        {
            switch (apiType)
            {
                case getCurrentDeviceInformation:
                    try
                    {
                        JSONObject jsonObject = new JSONObject(responsebody);
                        // optString turns a JSON array into its text, so "data": [] gives "[]".
                        // That is not empty, and getJSONObject(0) then throws into the catch
                        // below.
                        if (!TextUtils.isEmpty(jsonObject.optString("data")))
                        {
                            remoteIp = jsonObject.getJSONArray("data").getJSONObject(0).optString("ip");
                            Utils.sysoInfo("成功获取远程ip "+remoteIp);
                            Utils.sysoInfo("发送配置请求,不一定配置成功");
                            tv_desc.setText(getResources().getString(R.string.has_finish));
                            sendRequest(RouteApiType.setWirelessWifiForDevice, RouteLibraryParams.setWirelessWifiForDevice(remoteIp, localMac, Utils.deviceIdToMac(deviceId), wifiName, wifiAdmin.getEncryption(wifiName), wifiPwd), false);
                        } else {
                            Utils.sysoInfo("ip解析失败 重试");
                            // hasRetryTimes 0 and 1 resend the request, so at most three requests
                            // go out. The third empty answer resets the count, closes the dialog
                            // and shows the parse error.
                            if (hasRetryTimes < 2) {
                                wifiAdmin.getLocalIpAddress();
                                sendRequest(RouteApiType.getCurrentDeviceInformation, RouteLibraryParams.getCurrentDeviceInformation(localMac), false);
                                hasRetryTimes++;
                            } else {
                                hasRetryTimes = 0;
                                progressDialog.dismiss();
                                CustomToast.show(this, R.string.parse_ip_fail);
                            }
                        }
                    } catch (JSONException e) {
                        CustomToast.show(this, R.string.server_return_ip_error);
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }
                    break;
                case setWirelessWifiForDevice:
                    // The camera may still be switching networks, so the check is sent 4000 ms
                    // later from a new main-thread Handler. It uses remoteIp from the previous
                    // step.
                    tv_desc.setText(getResources().getString(R.string.has_finish));
                    //配置wifi后延迟发送另一个业务指令去验证配置是否正确.
                    Handler handler = new Handler()
                    {
                        @Override
                        public void handleMessage(Message msg)
                        {
                            Utils.sysoInfo("延迟1秒,验证wifi配置的正确性.");
                            sendRequest(RouteApiType.getWirelessWifiConnectInformationForDevice, RouteLibraryParams.getWirelessWifiConnectInformationForDevice(remoteIp, localMac, remoteMac), false);
                        }
                    };
                    handler.sendEmptyMessageDelayed(0, 4000);
                    break;

                case getWirelessWifiConnectInformationForDevice:
                    try
                    {
                        JSONObject jb_item = new JSONObject(responsebody);
                        // An empty "data", like one that cannot be read, fails the check (99).
                        if (!TextUtils.isEmpty(jb_item.optString("data"))) {
                            // "item" holds a JSON object as a string, so it is parsed a second
                            // time.
                            JSONObject jb = new JSONObject(jb_item.getJSONArray("data").getJSONObject(0).getString("item"));
                            String ipaddress = jb.optString("ipaddress");
                            String essid = jb.optString("essid");
                            Utils.sysoInfo("验证ipaddress:" + ipaddress);
                            Utils.sysoInfo("验证essid:" + essid);
                            // The check passes only when the camera reports a real address on the
                            // same network name. For example, essid "Home" with wifiName "Home2"
                            // gives 99, as does ipaddress "none".
                            if ("none".equals(ipaddress) || TextUtils.isEmpty(ipaddress) || !wifiName.equals(essid))
                            {
                                Utils.sysoInfo("验证失败");
                                setResult(99);
                            } else {
                                setResult(RESULT_OK);
                                tv_desc.setText(getResources().getString(R.string.has_finish));
                            }
                            wifiSetSuccess();
                        } else {
                            setResult(99);
                            wifiSetSuccess();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        setResult(99);
                        wifiSetSuccess();
                    }
                    break;
                default:
                    break;
            }
        } else {
            // The dialog is left as it is if it was never shown or was already dismissed.
            if (progressDialog !=null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * finish leads to onDestroy, which removes the camera network and reconnects originConfig.
     */
    @Override public void onClick(View v) {
        if (v.getId() == R.id.titlebar_back)
        {
            finish();
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        }
    }

    /**
     * Cleans up on every exit path: it removes the camera network and cancels the pending close
     * message. It also reconnects the earlier network, even when wifiSetSuccess already asked for
     * it.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        wifiAdmin.removeConfiguredNetwork(deviceSsid);
        myHandler.removeMessages(0);
        if (originConfig != null)
        {
            Utils.sysoInfo("ondestory中还原 原来的wifi");
            wifiAdmin.addNetworkAndLink(originConfig);
        }
    }

    /**
     * NETWORK_STATE_CHANGED_ACTION is a sticky broadcast, so registering delivers the current
     * state at once; isFirstRegisterBroadCast makes the receiver skip it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        if (receiver == null)
            receiver = new NetConnectChangedReceiver(this);
        registerReceiver(receiver, wifiFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (receiver != null)
            unregisterReceiver(receiver);
        // Resetting the flag means the sticky broadcast that comes with the next onStart is
        // skipped too.
        isFirstRegisterBroadCast = true;
    }

    /**
     * 异步连接摄像头热点
     */
    class LinkToCameraTask extends AsyncTask<Void, Void, Void>
    {
        /**
         * Uses the activity's wifiAdmin, deviceSsid and devicePwd, so it must only run after
         * initData.
         */
        private final AddDeviceNextActivity activity;

        LinkToCameraTask(final AddDeviceNextActivity activity)
        {
            this.activity = activity;
        }

        /**
         * Does the same add-and-link step as linkDevice, but on a background thread.
         */
        @Override
        protected Void doInBackground(Void... params)
        {
            this.activity.wifiAdmin.addNetworkAndLink(this.activity.wifiAdmin.createWifiConfiguration(activity.deviceSsid, activity.devicePwd, 3));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * wifi网络状态改变,广播的监听器
     */
    class NetConnectChangedReceiver extends BroadcastReceiver
    {
        private final AddDeviceNextActivity activity;

        NetConnectChangedReceiver(final AddDeviceNextActivity activity) {
            this.activity = activity;
        }

        /**
         * Ignores any other action and the first broadcast after registering. Beyond that, it
         * reacts only when the network is connected and available, and only when the SSID matches
         * either the camera hotspot or the earlier network.
         */
        @Override
        public void onReceive(Context context, final Intent intent)
        {
            String action = intent.getAction();

            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action))
            {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                Utils.sysoInfo("NETWORK_STATE_CHANGED_ACTION " + info.getState() + " " + info.getExtraInfo());
            } else {
                return;
            }

            // 处理广播
            if (isFirstRegisterBroadCast)
            {
                isFirstRegisterBroadCast = false;
                Utils.sysoInfo("消耗首次广播");
            } else {
                final NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo.isConnected() && networkInfo.isAvailable())
                {
                    final WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                    // The platform reports the SSID in quotes, so "\"Talletro_Camera_AB12\""
                    // becomes Talletro_Camera_AB12 before the match.
                    if (wifiInfo.getSSID() != null && deviceSsid.equals(wifiInfo.getSSID().replace("\"", "")))
                    {
                        if (!isLinkToDevice)
                        {
                            // Set before the delayed request so that a later reconnect to the
                            // hotspot takes the else branch and does not start the IP lookup
                            // again.
                            isLinkToDevice = true;
                            Utils.sysoInfo("连接上摄像头热点，之前没有连接过");
                            tv_desc.setText(getResources().getString(R.string.has_finish));
                            Utils.sysoInfo("Next 已经连接上摄像头设备" + wifiInfo.getSSID() + ",开始搜寻设备获取远程ip");
                            // Hands the phone's new address on the hotspot to the LAN library
                            // before any request is sent. The request itself waits 2000 ms.
                            TalletroLANApi.setLocalIpV4(wifiAdmin.getLocalIpAddress());
                            Handler handler = new Handler()
                            {
                                @Override
                                public void handleMessage(Message msg)
                                {
                                    sendRequest(RouteApiType.getCurrentDeviceInformation, RouteLibraryParams.getCurrentDeviceInformation(localMac), false);
                                }
                            };
                            handler.sendEmptyMessageDelayed(0, 2000);
                        } else { // 自动恢复连接,直接验证wifi有效性
                            Utils.sysoInfo("连接上摄像头热点，但是之前已经连接过，这里算是自动恢复连接,直接验证wifi有效性");
                            // Skips the IP lookup and sending the credentials, and checks straight
                            // away with the stored remoteIp.
                            sendRequest(RouteApiType.getWirelessWifiConnectInformationForDevice, RouteLibraryParams.getWirelessWifiConnectInformationForDevice(remoteIp, localMac, remoteMac), false);

                        }
                    } else if (wifiInfo.getSSID()!=null && originSsid !=null && originSsid.equals(wifiInfo.getSSID().replace("\"", ""))) {
                        // This is how the activity closes after a restore: the dialog goes, the
                        // camera network is removed, and myHandler closes the activity 200 ms
                        // later.
                        progressDialog.dismiss();
                        Utils.sysoInfo("Next (自动、手动)还原为原网络:" + originSsid);
                        wifiAdmin.removeConfiguredNetwork(deviceSsid);
                        myHandler.sendEmptyMessageDelayed(0, 200);
                    }
                }

            }
        }
    }
}
