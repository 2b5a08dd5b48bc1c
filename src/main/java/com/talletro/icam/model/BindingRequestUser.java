package com.talletro.icam.model;

/** A user's request to watch one of this user's cameras; timestamp is in epoch seconds. */
public class BindingRequestUser {

	private String uuid;
	private String username;
	private String phone;
	private String email;
	private String device_id;
	private String desc;
	private long timestamp;

	public String getUuid() {
		return uuid;
	}

	public String getUsername() {
		return username;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public String getDevice_id() {
		return device_id;
	}

	public String getDesc() {
		return desc;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
