package com.talletro.icam.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;
import java.util.Locale;

/** The phone's Wi-Fi: scans, saved networks, and joining a network (over WifiManager). */
public class WifiAdmin {

	private final WifiManager wifiManager;

	public WifiAdmin(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public void openWifi() {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}

	public void startScan() {
		wifiManager.startScan();
	}

	public List<ScanResult> getScanResultList() {
		return wifiManager.getScanResults();
	}

	public WifiInfo getCurrentWifiInfo() {
		return wifiManager.getConnectionInfo();
	}

	/** The saved network of this name (without quotes), or null. */
	public WifiConfiguration getConfiguredNetwork(String ssid) {
		List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
		for (int i = 0; ssid != null && configs != null && i < configs.size(); i++) {
			if (("\"" + ssid + "\"").equals(configs.get(i).SSID)) {
				return configs.get(i);
			}
		}
		return null;
	}

	/** A new network to join; type 1 open, 2 WEP, 3 WPA. A saved network of the same name is dropped. */
	public WifiConfiguration createWifiConfiguration(String ssid, String pwd, int type) {
		removeConfiguredNetwork(ssid);
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		if (type == 1) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (type == 2) {
			config.wepKeys[0] = "\"" + pwd + "\"";
			config.wepTxKeyIndex = 0;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else {
			config.preSharedKey = "\"" + pwd + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		return config;
	}

	/** Saves the network when it is new and joins it; false for none or when it cannot be joined. */
	public boolean addNetworkAndLink(WifiConfiguration config) {
		if (config == null) {
			return false;
		}
		int netId = config.networkId != -1 ? config.networkId : wifiManager.addNetwork(config);
		boolean linked = netId != -1 && wifiManager.enableNetwork(netId, true);
		return linked && wifiManager.reconnect();
	}

	public void removeConfiguredNetwork(String ssid) {
		WifiConfiguration config = getConfiguredNetwork(ssid);
		if (config != null) {
			wifiManager.removeNetwork(config.networkId);
			wifiManager.saveConfiguration();
		}
	}

	/** The phone's IPv4 address on the Wi-Fi network it is on. */
	public String getLocalIpAddress() {
		int ip = wifiManager.getConnectionInfo().getIpAddress();
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
	}

	/** The scanned network's encryption as a camera takes it: WPA2PSK, WPAPSK, WEP or NONE. */
	public String getEncryption(String ssid) {
		List<ScanResult> results = wifiManager.getScanResults();
		for (int i = 0; results != null && i < results.size(); i++) {
			if (results.get(i).SSID.equals(ssid)) {
				String caps = results.get(i).capabilities.toUpperCase(Locale.ENGLISH);
				return caps.contains("WPA2") ? "WPA2PSK" : caps.contains("WPA") ? "WPAPSK"
						: caps.contains("WEP") ? "WEP" : "NONE";
			}
		}
		return "NONE";
	}
}
