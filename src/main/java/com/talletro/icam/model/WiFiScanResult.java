package com.talletro.icam.model;

/** One Wi-Fi network of a scan, as the add-camera list shows it. */
public class WiFiScanResult {

	/** 0 open, 1 WEP, 2 PSK, 3 EAP. */
	private int security;
	private String ssid;
	/** 0 (weakest) to 3. */
	private int signalLevel;
	private String mac_address;
	private int netId;

	public int getSecurity() {
		return security;
	}

	public void setSecurity(int security) {
		this.security = security;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public int getSignalLevel() {
		return signalLevel;
	}

	public void setSignalLevel(int signalLevel) {
		this.signalLevel = signalLevel;
	}

	public void setMac_address(String mac_address) {
		this.mac_address = mac_address;
	}

	public void setNetId(int netId) {
		this.netId = netId;
	}
}
