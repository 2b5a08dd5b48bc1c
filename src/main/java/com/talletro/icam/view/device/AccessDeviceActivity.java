/*
 * Access device help screen on BaseHelpActivity, which supplies the shared help layout and sets
 * the title bar to the access device string.
 */
package com.talletro.icam.view.device;

import android.os.Bundle;

import com.talletro.icam.R;
import com.talletro.icam.view.base.BaseHelpActivity;

/**
 * 接入设备界面
 */
public class AccessDeviceActivity extends BaseHelpActivity {

	@Override
	protected void setViewContent() {
		setContentView(R.layout.activity_basehelp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle() {
		// The title view is not declared here, so it comes from the base class.
		tv_titlebar_title.setText(getResources().getString(
				R.string.access_device));
	}

}
