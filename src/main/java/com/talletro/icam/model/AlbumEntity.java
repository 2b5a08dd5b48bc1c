/*
 * Holds one album entry, one per camera, for passing between screens as a Serializable extra; the
 * constructor leaves the device name unset, to be filled later through setDeviceName.
 */
package com.talletro.icam.model;

import java.io.Serializable;

/** One camera's pictures in the album: its newest picture, and that picture's time ("yyyy-MM-dd HH:mm:ss"). */
public class AlbumEntity implements Serializable {

	private String deviceId;
	/**
	 * Null until setDeviceName is called; readers fall back to the file name.
	 */
	private String deviceName;
	private String firstImagePath;
	private String fileName;
	private String time;

	public AlbumEntity(String deviceId, String firstImagePath, String fileName, String time) {
		this.deviceId = deviceId;
		this.firstImagePath = firstImagePath;
		this.fileName = fileName;
		this.time = time;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public String getFileName() {
		return fileName;
	}

	public String getTime() {
		return time;
	}
}
