/*
 * Handles the two buttons of the delete dialog built by MonitorInfoAdapter.showDeleteDialog.
 * Cancel only closes the adapter's dialog, while confirm deletes the captured camera from the
 * store, then from the list, then closes the dialog.
 */
package cc.talletro.smarthomev5.adapter;

import android.view.View;

import cc.talletro.smarthomev5.entity.CameraInfo;

import com.ixlerio.customview.ui.WLDialog;

class MonitorDeleteDialogListener implements WLDialog.MessageListener {
	final MonitorInfoAdapter adapter;
	private final CameraInfo camera;

	MonitorDeleteDialogListener(MonitorInfoAdapter adapter, CameraInfo camera) {
		this.adapter = adapter;
		this.camera = camera;
	}

	@Override
	public void onClickNegative(View v) {
		adapter.dialog.dismiss();
	}

	@Override
	public void onClickPositive(View v) {
		// With a null camera this branch is skipped, so the dialog stays open.
		if (this.camera != null) {
			adapter.cameraStore.delete(this.camera);
			adapter.removeItem(this.camera);
			adapter.dialog.dismiss();
		}
	}
}
