package com.talletro.icam.view.device;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.talletro.icam.R;
import com.talletro.icam.model.Device;
import com.talletro.icam.widget.CustomToast;

import java.util.Locale;

/**
 * The arming schedule of one camera (extra "device") for the arming screen: extra "type" 1 the
 * motion one, 3 the cover one. The days are kept under "<id>_move_weekday" (or "_cover_weekday")
 * as "7,1,2,3,4,5,6," (Sunday first, each day followed by ","), the time span under "<id>_move_time"
 * (or "_cover_time") as "HH,MM,HH,MM". Save keeps them and returns RESULT_OK.
 */
public class SafePlanActivity extends Activity implements View.OnClickListener {

	/** The day boxes, in the order the days are kept: Sunday (7), then Monday (1) to Saturday (6). */
	private static final int[] DAY_IDS = { R.id.cb_plan_sun, R.id.cb_plan_mon, R.id.cb_plan_tue, R.id.cb_plan_wed,
			R.id.cb_plan_thurs, R.id.cb_plan_fri, R.id.cb_plan_sat };
	private static final String[] DAYS = { "7", "1", "2", "3", "4", "5", "6" };

	private SharedPreferences sp;
	private String weekdayKey, timeKey;
	private TimePicker tp_start, tp_end;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_plan);
		Device device = (Device) getIntent().getSerializableExtra("device");
		String kind = getIntent().getIntExtra("type", SafeProtectionActivity.REQUESTCODE_MOVE_TIME)
				== SafeProtectionActivity.REQUESTCODE_COVER_TIME ? "_cover" : "_move";
		weekdayKey = device.getDevice_id() + kind + "_weekday";
		timeKey = device.getDevice_id() + kind + "_time";
		sp = getSharedPreferences("spConfig", MODE_PRIVATE);
		String week = "," + sp.getString(weekdayKey, "");
		for (int i = 0; i < DAYS.length; i++) {
			((CheckBox) findViewById(DAY_IDS[i])).setChecked(week.contains("," + DAYS[i] + ","));
		}
		tp_start = (TimePicker) findViewById(R.id.tp_plan_start);
		tp_end = (TimePicker) findViewById(R.id.tp_plan_end);
		tp_start.setIs24HourView(true);
		tp_end.setIs24HourView(true);
		String[] time = sp.getString(timeKey, "00,00,23,59").split(",");
		if (time.length != 4) {
			time = new String[] { "00", "00", "23", "59" };
		}
		tp_start.setHour(Integer.parseInt(time[0]));
		tp_start.setMinute(Integer.parseInt(time[1]));
		tp_end.setHour(Integer.parseInt(time[2]));
		tp_end.setMinute(Integer.parseInt(time[3]));
		findViewById(R.id.btn_sure).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		StringBuilder week = new StringBuilder();
		for (int i = 0; i < DAYS.length; i++) {
			if (((CheckBox) findViewById(DAY_IDS[i])).isChecked()) {
				week.append(DAYS[i]).append(",");
			}
		}
		if (week.length() == 0) {
			CustomToast.show(this, R.string.arming_plan_no_day);
			return;
		}
		sp.edit().putString(weekdayKey, week.toString())
				.putString(timeKey, String.format(Locale.ENGLISH, "%02d,%02d,%02d,%02d", tp_start.getHour(), tp_start.getMinute(),
						tp_end.getHour(), tp_end.getMinute()))
				.commit();
		setResult(RESULT_OK);
		finish();
	}
}
