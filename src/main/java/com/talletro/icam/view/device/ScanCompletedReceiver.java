/*
 * While the phone is trying to join the camera, relinkOnScan keeps this receiver registered. After
 * each finished Wi-Fi scan it asks WifiAdmin for the results and joins the camera access point
 * again with the activity's deviceSsid and devicePwd. When no original network was recorded, or
 * the original is the camera itself, it shows the offline message instead. The supplicant actions
 * are only logged.
 */
package com.talletro.icam.view.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.talletro.icam.R;
import com.talletro.icam.utils.Utils;
import com.talletro.icam.widget.CustomToast;

class ScanCompletedReceiver extends BroadcastReceiver {
	final AddDeviceActivity owner;

	ScanCompletedReceiver(AddDeviceActivity addDeviceActivity) {
		this.owner = addDeviceActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) { // 扫描结果可用
			Utils.sysoInfo("SCAN_RESULTS_AVAILABLE_ACTION");
			 owner.wifiAdmin.getScanResultList();

			if (null != owner.originSsid && !owner.originSsid.equals(owner.deviceSsid)) {
				owner.wifiAdmin.addNetworkAndLink(owner.wifiAdmin.createWifiConfiguration(owner.deviceSsid, owner.devicePwd,
						3));
			} else {
				CustomToast.show(owner, R.string.device_is_offline);
			}
		}
		if (intent.getAction().equals(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)) { // 网络状态改变
			Utils.sysoInfo("SUPPLICANT_CONNECTION_CHANGE_ACTION");
		}

		if (intent.getAction().equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
			Utils.sysoInfo("SUPPLICANT_STATE_CHANGED_ACTION");
		}
	}

}
