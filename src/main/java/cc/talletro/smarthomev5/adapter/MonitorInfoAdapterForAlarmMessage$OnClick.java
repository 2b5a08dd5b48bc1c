/*
 * Sends clicks on the name or type area of an alarm-message camera row to
 * MonitorInfoAdapterForAlarmMessage.openMonitorActivity for the captured camera; any other view id
 * is ignored.
 */
package cc.talletro.smarthomev5.adapter;

import android.view.View;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.entity.CameraInfo;

final class MonitorInfoAdapterForAlarmMessage$OnClick implements View.OnClickListener {
	final MonitorInfoAdapterForAlarmMessage adapter;
	private final CameraInfo camera;

	public MonitorInfoAdapterForAlarmMessage$OnClick(MonitorInfoAdapterForAlarmMessage adapter, CameraInfo camera) {
		this.adapter = adapter;
		this.camera = camera;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.monitor_name_layout:
			adapter.openMonitorActivity(this.camera);
			break;
		case R.id.monitor_type_layout:
			adapter.openMonitorActivity(this.camera);
			break;
		default:
			break;
		}
	}
}
