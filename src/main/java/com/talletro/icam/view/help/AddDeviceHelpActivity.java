/*
 * Supplies, through two BaseHelpActivity overrides, the shared help layout filled with the
 * add-camera help text and its title-bar title.
 */
package com.talletro.icam.view.help;

import android.widget.TextView;

import com.talletro.icam.R;
import com.talletro.icam.view.base.BaseHelpActivity;

/** Help for adding a camera. */
public class AddDeviceHelpActivity extends BaseHelpActivity {

	@Override
	protected void setViewContent() {
		setContentView(R.layout.activity_basehelp);
		((TextView) findViewById(R.id.tv_help_content)).setText(R.string.add_device_help);
	}

	@Override
	protected void initTitle() {
		tv_titlebar_title.setText(R.string.add_device_help_title);
	}
}
