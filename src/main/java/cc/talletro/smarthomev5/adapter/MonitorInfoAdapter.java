/*
 * Lists cameras as rows that show "name-area", a type label, and an edit strip that one row at a
 * time can show. Each bind wires fresh MonitorInfoAdapter$OnClick listeners for that row's camera.
 * Those listeners call back here to open a monitor screen by type code, change expandedId and
 * redraw, or open the delete dialog. MonitorDeleteDialogListener then reads the dialog and
 * cameraStore fields to delete the camera, drop it from the list and dismiss.
 */
package cc.talletro.smarthomev5.adapter;

import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.activity.monitor.MonitorHCActivity;
import cc.talletro.smarthomev5.activity.monitor.MonitorSTActivity;
import cc.talletro.smarthomev5.activity.monitor.MonitorTKActivity;
import cc.talletro.smarthomev5.activity.monitor.MonitorTTActivity;
import cc.talletro.smarthomev5.activity.monitor.MonitorVSActivity;
import cc.talletro.smarthomev5.dao.CameraStore;
import cc.talletro.smarthomev5.entity.AreaInfo;
import cc.talletro.smarthomev5.entity.CameraInfo;
import cc.talletro.smarthomev5.fragment.device.AreaManager;

import com.ixlerio.customview.ui.WLDialog;
import com.ixlerio.customview.ui.WLToast;

public class MonitorInfoAdapter extends CameraBaseAdapter {
	/**
	 * These view fields are reassigned on every bind, so they refer only to the row bound last.
	 */
	private LinearLayout nameLayout;
	private LinearLayout typeLayout;
	private LinearLayout editLayout;
	private LinearLayout expendLayout;
	private TextView nameView;
	private TextView typeView;
	private ImageView expendView;
	private ImageView reeditView;
	private ImageView delateView;
	/**
	 * Set by showDeleteDialog and read by MonitorDeleteDialogListener to dismiss; each new dialog
	 * replaces the reference.
	 */
	WLDialog dialog;
	CameraStore cameraStore = CameraStore.getInstance();
	private AreaManager areaManager = AreaManager.getInstance();
	/**
	 * Id of the camera whose edit strip is visible. The click handler writes -1 to collapse every
	 * row, and the field starts at the int default of 0.
	 */
	int expandedId;

	protected void setupItemView(Context context, View view, int currentPosition, final CameraInfo dataItem) {
		editLayout = (LinearLayout) view.findViewById(R.id.monitor_edit_layout);
		nameLayout = (LinearLayout) view.findViewById(R.id.monitor_name_layout);
		typeLayout = (LinearLayout) view.findViewById(R.id.monitor_type_layout);
		expendLayout = (LinearLayout) view.findViewById(R.id.monitor_edit_expend_layout);
		nameView = (TextView) view.findViewById(R.id.monitor_name);
		typeView = (TextView) view.findViewById(R.id.monitor_type);
		expendView = (ImageView) view.findViewById(R.id.monitor_edit_expend);
		reeditView = (ImageView) view.findViewById(R.id.monitor_edit_reedit);
		delateView = (ImageView) view.findViewById(R.id.monitor_edit_delate);
		/**
		 * 添加安防区域名显示
		 */
		AreaInfo areaInfo = areaManager.getAreaInfo(dataItem.getAreaId(), dataItem.getDeviceId());
		// When the area lookup returns null, the label falls back to a default string resource;
		// camera "Door" in area "Hall" shows "Door-Hall".
		String areaName = (areaInfo != null) ? areaInfo.getName() : mContext
				.getString(R.string.config_edit_dev_area_type_other_default);
		nameView.setText(dataItem.getName() + "-" + areaName);
		// Type codes outside these cases leave typeView's text unchanged, which on a reused row
		// view is whatever the previous item set.
		switch (dataItem.getType()) {
		case 1:
			this.typeView.setText(mContext.getString(R.string.monitor_ip_video_camera));
			break;
		case 4:
			this.typeView.setText(mContext.getString(R.string.monitor_hard_disk_video_camera_4));
			break;
		case 8:
			this.typeView.setText(mContext.getString(R.string.monitor_hard_disk_video_camera_8));
			break;
		case 11:
			this.typeView.setText(mContext.getString(R.string.monitor_cloud_one_video_camera));
			break;
		case 12:
			this.typeView.setText(mContext.getString(R.string.monitor_cloud_two_video_camera));
			break;
		case 13:
			this.typeView.setText(mContext.getString(R.string.monitor_cloud_three_video_camera));
			break;
		case 21:
			this.typeView.setText(mContext.getString(R.string.monitor_cloud_video_camera_wla));
			break;
		default:
			break;
		}

		// Listeners are created per bind, so a recycled row view acts on the camera it now shows,
		// not the one it held before.
		nameLayout.setOnClickListener(new MonitorInfoAdapter$OnClick(this, dataItem));
		typeLayout.setOnClickListener(new MonitorInfoAdapter$OnClick(this, dataItem));
		expendLayout.setOnClickListener(new MonitorInfoAdapter$OnClick(this, dataItem));
		reeditView.setOnClickListener(new MonitorInfoAdapter$OnClick(this, dataItem));
		delateView.setOnClickListener(new MonitorInfoAdapter$OnClick(this, dataItem));
		// Runs on every bind, so after notifyDataSetChanged each visible row checks itself against
		// expandedId again.
		if (expandedId == dataItem.getId()) {
			editLayout.setVisibility(View.VISIBLE);
		} else {
			editLayout.setVisibility(View.GONE);
		}

	}

	public MonitorInfoAdapter(Context context, List<CameraInfo> data) {
		super(context, data);
	}

	public void showDeleteDialog(Context context, final CameraInfo camera) {
		WLDialog.Builder builder = new WLDialog.Builder(mContext);
		builder.setTitle(R.string.hint_del)
				.setContentView(R.layout.fragment_message_select_delete)
				.setPositiveButton(android.R.string.ok)
				.setNegativeButton(android.R.string.cancel)
				.setListener(new MonitorDeleteDialogListener(this, camera));
		dialog = builder.create();
		dialog.show();
	}

	public void removeItem(CameraInfo item) {
		// List.remove(Object) drops the first equal element; the list is redrawn even if nothing
		// matched.
		getData().remove(item);
		notifyDataSetChanged();
	}

	public void openMonitorActivity(CameraInfo camera) {
		Intent intent = new Intent();
		// Codes 4 and 8 share MonitorHCActivity. Code 21 shows a toast and returns, and any other
		// code returns without starting anything.
		switch (camera.getType()) {
		case 1:
			intent.setClass(mContext, MonitorTTActivity.class);
			break;
		case 4:
			intent.setClass(mContext, MonitorHCActivity.class);
			break;
		case 8:
			intent.setClass(mContext, MonitorHCActivity.class);
			break;
		case 11:
			intent.setClass(mContext, MonitorTKActivity.class);
			break;
		case 12:
			intent.setClass(mContext, MonitorVSActivity.class);
			break;
		case 13:
			intent.setClass(mContext, MonitorSTActivity.class);
			break;
		case 21:
			WLToast.showToast(mContext, "物联摄像机", Toast.LENGTH_SHORT);
			// no activity to open for this camera type
			return;
		default:
			return;
		}
		intent.putExtra("extra_camera", camera);
		mContext.startActivity(intent);
	}

	@Override
	protected void bindView(Context context, View view, int position, Object item) {
		// The item must be a CameraInfo or the cast throws.
		setupItemView(context, view, position, (CameraInfo) item);
	}

	@Override
	protected View newView(Context context, LayoutInflater inflater, ViewGroup parent, int position) {
		// attachToRoot is false, so the parent list attaches the row itself while the layout
		// params still come from parent.
		return inflater.inflate(R.layout.fragment_monitor_list_item_parent, parent, false);
	}
}
