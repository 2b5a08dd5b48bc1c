/*
 * Routes clicks inside one monitor list row to the owning MonitorInfoAdapter for the captured
 * camera. The clicked view's id chooses the action: open the camera's monitor screen, toggle the
 * row's edit strip, launch the editor, or ask to delete.
 */
package cc.talletro.smarthomev5.adapter;

import android.content.Intent;
import android.view.View;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.activity.EditMonitorInfoActivity;
import cc.talletro.smarthomev5.entity.CameraInfo;

final class MonitorInfoAdapter$OnClick implements View.OnClickListener {
	final MonitorInfoAdapter adapter;
	private final CameraInfo camera;

	public MonitorInfoAdapter$OnClick(MonitorInfoAdapter adapter, CameraInfo camera) {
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
		case R.id.monitor_edit_expend_layout:
			// One row at a time is expanded: with expandedId 5, clicking camera 5 sets -1 and
			// collapses it, while clicking camera 7 sets 7, and the redraw also collapses row 5.
			if (adapter.expandedId == this.camera.getId()) {
				adapter.expandedId = -1;
			} else {
				adapter.expandedId = this.camera.getId();
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.monitor_edit_reedit:
			Intent intent = new Intent();
			adapter.expandedId = -1;
			adapter.notifyDataSetChanged();
			intent.setClass(adapter.mContext, EditMonitorInfoActivity.class);
			// The editor gets the camera under "camera_info", not the "extra_camera" key that the
			// monitor screens read.
			intent.putExtra("camera_info", this.camera);
			adapter.mContext.startActivity(intent);
			break;
		case R.id.monitor_edit_delate:
			adapter.expandedId = -1;
			adapter.notifyDataSetChanged();
			adapter.showDeleteDialog(adapter.mContext, this.camera);
			break;
		default:
			break;
		}
	}
}
