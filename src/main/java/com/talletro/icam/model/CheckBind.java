package com.talletro.icam.model;

/** The cloud's answer to a binding check: the owner's uuid when the camera is bound, else the seed to bind it with. */
public class CheckBind {

	private String uuid;
	private String seed;

	public String getUuid() {
		return uuid;
	}

	public String getSeed() {
		return seed;
	}
}
