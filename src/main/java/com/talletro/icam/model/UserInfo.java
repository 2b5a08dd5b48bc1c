/*
 * Carries the cloud's sign-in answer; Utils.parseBean fills its fields from the JSON keys of the
 * same names, so renaming a field stops it being filled.
 */
package com.talletro.icam.model;

/** The signed-in user as the cloud's sign-in answers it; expires is in epoch seconds. */
public class UserInfo {

	private String uuid;
	private String suid;
	private String sdomain;
	private String password;
	private String auth;
	private String username;
	private String phone;
	private String email;
	/**
	 * A long field, so parseBean reads it with getLong; the others are read as strings.
	 */
	private long expires;

	public String getUuid() {
		return uuid;
	}

	public String getSuid() {
		return suid;
	}

	public String getSdomain() {
		return sdomain;
	}

	public String getPassword() {
		return password;
	}

	public String getAuth() {
		return auth;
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

	public long getExpires() {
		return expires;
	}
}
