package com.talletro.icam.model;

import java.io.Serializable;

/** A camera of the user's list; is_online is 1 when online, is_BindDevice when the user owns it. */
public class Device implements Serializable {

	private String device_id;
	private String device_nick;
	private boolean is_BindDevice;
	private int is_online;
	private String net_type;
	private String sip_username;
	private String sip_domain;

	public String getDevice_id() {
		return device_id;
	}

	public String getDevice_nick() {
		return device_nick;
	}

	public boolean getIs_BindDevice() {
		return is_BindDevice;
	}

	public int getIs_online() {
		return is_online;
	}

	public String getNet_type() {
		return net_type;
	}

	public String getSip_username() {
		return sip_username;
	}

	public String getSip_domain() {
		return sip_domain;
	}
}
