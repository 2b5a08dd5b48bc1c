package com.talletro.icam.view.device;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.talletro.icam.R;
import com.talletro.icam.model.Device;
import com.talletro.icam.widget.CustomOverlayView;

/**
 * Draws the detection areas of one camera (extra "device") for the arming screen: extra "type" 2
 * the motion areas (up to four, kept under "<id>_move_area"), 4 the cover area (one, under
 * "<id>_cover_area"), each area followed by ";". Sure keeps them and returns RESULT_OK.
 */
public class DetectionAreaActivity extends Activity implements View.OnClickListener {

	private CustomOverlayView cov;
	private SharedPreferences sp;
	private String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_move_detection);
		Device device = (Device) getIntent().getSerializableExtra("device");
		boolean cover = getIntent().getIntExtra("type", SafeProtectionActivity.REQUESTCODE_MOVE_AREA)
				== SafeProtectionActivity.REQUESTCODE_COVER_AREA;
		key = device.getDevice_id() + (cover ? "_cover_area" : "_move_area");
		sp = getSharedPreferences("spConfig", MODE_PRIVATE);
		cov = (CustomOverlayView) findViewById(R.id.cov);
		cov.setMaxAreas(cover ? 1 : 4);
		cov.restoreMonitorArea(sp.getString(key, ";").split(";"));
		findViewById(R.id.btn_reset).setOnClickListener(this);
		findViewById(R.id.btn_sure).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_reset) {
			cov.reset();
			return;
		}
		StringBuilder areas = new StringBuilder();
		for (String area : cov.getPointResult()) {
			areas.append(area).append(";");
		}
		sp.edit().putString(key, areas.length() == 0 ? ";" : areas.toString()).commit();
		setResult(RESULT_OK);
		finish();
	}
}
