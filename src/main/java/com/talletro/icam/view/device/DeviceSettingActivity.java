/*
 * Shows one camera's name and id and opens its two settings screens, each handed the same Device
 * under the extra "device" that this screen was started with.
 */
package com.talletro.icam.view.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talletro.icam.R;
import com.talletro.icam.model.Device;

/**
 * Settings of one camera (extra "device"): the entries to its arming settings
 * (SafeProtectionActivity) and motion detection (MoveDetectionActivity), both given the device.
 */
public class DeviceSettingActivity extends Activity implements View.OnClickListener {

	private Device device;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_setting);
		// Precondition: the starting intent carries a Device under "device", since the next two
		// lines read it at once.
		device = (Device) getIntent().getSerializableExtra("device");
		((TextView) findViewById(R.id.tv_setting_title)).setText(device.getDevice_nick());
		((TextView) findViewById(R.id.tv_setting_id)).setText(device.getDevice_id());
		findViewById(R.id.btn_safe_protection).setOnClickListener(this);
		findViewById(R.id.btn_move_detection).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click other than the arming button opens motion detection; only the two buttons are
		// wired to this listener.
		Class<?> screen = v.getId() == R.id.btn_safe_protection ? SafeProtectionActivity.class : MoveDetectionActivity.class;
		startActivity(new Intent(this, screen).putExtra("device", device));
	}
}
