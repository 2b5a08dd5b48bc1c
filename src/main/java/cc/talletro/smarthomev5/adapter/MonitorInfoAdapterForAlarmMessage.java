/*
 * Shows cameras in an alarm-message list with the same "name-area" and type label as
 * MonitorInfoAdapter, but with no edit strip, delete dialog or expanded state. Each bind attaches
 * MonitorInfoAdapterForAlarmMessage$OnClick to the name and type areas. Those listeners call back
 * into openMonitorActivity, which picks a monitor screen from the camera's type code and passes
 * the camera under "extra_camera".
 */
package cc.talletro.smarthomev5.adapter;

import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.activity.monitor.MonitorHCActivity;
import cc.talletro.smarthomev5.activity.monitor.MonitorSTActivity;
import cc.talletro.smarthomev5.activity.monitor.MonitorTKActivity;
import cc.talletro.smarthomev5.activity.monitor.MonitorTTActivity;
import cc.talletro.smarthomev5.activity.monitor.MonitorVSActivity;
import cc.talletro.smarthomev5.entity.AreaInfo;
import cc.talletro.smarthomev5.entity.CameraInfo;
import cc.talletro.smarthomev5.fragment.device.AreaManager;

import com.ixlerio.customview.ui.WLToast;

public class MonitorInfoAdapterForAlarmMessage extends CameraBaseAdapter {
	/**
	 * Reassigned on each bind, so these refer only to the row bound last.
	 */
	private LinearLayout nameLayout;
	private LinearLayout typeLayout;
	private TextView nameView;
	private TextView typeView;
	private AreaManager areaManager = AreaManager.getInstance();


	protected void setupItemView(Context context, View view, int currentPosition, final CameraInfo dataItem) {
		nameLayout = (LinearLayout) view.findViewById(R.id.monitor_name_layout);
		typeLayout = (LinearLayout) view.findViewById(R.id.monitor_type_layout);
		nameView = (TextView) view.findViewById(R.id.monitor_name);
		typeView = (TextView) view.findViewById(R.id.monitor_type);
		/**
		 * 添加安防区域名显示
		 */
		AreaInfo areaInfo = areaManager.getAreaInfo(dataItem.getAreaId(), dataItem.getDeviceId());
		// Falls back to a default string resource when the area lookup returns null, so the text
		// is always the name, a dash and some area label.
		String areaName = (areaInfo != null) ? areaInfo.getName() : mContext
				.getString(R.string.config_edit_dev_area_type_other_default);
		nameView.setText(dataItem.getName() + "-" + areaName);
		// Unlisted type codes leave the type text as it was, which on a reused row view is the
		// previous item's label.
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

		// Listeners are rebuilt per bind so a reused row acts on its current camera.
		nameLayout.setOnClickListener(new MonitorInfoAdapterForAlarmMessage$OnClick(this, dataItem));
		typeLayout.setOnClickListener(new MonitorInfoAdapterForAlarmMessage$OnClick(this, dataItem));
	}

	public MonitorInfoAdapterForAlarmMessage(Context context, List<CameraInfo> data) {
		super(context, data);
	}

	public void openMonitorActivity(CameraInfo camera) {
		Intent intent = new Intent();
		// Codes 4 and 8 both open MonitorHCActivity. Code 21 shows a toast and returns, and other
		// codes return without starting an activity.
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
		// The cast throws unless the item is a CameraInfo.
		setupItemView(context, view, position, (CameraInfo) item);
	}

	@Override
	protected View newView(Context context, LayoutInflater inflater, ViewGroup parent, int position) {
		// The alarm-message row layout must contain the name and type ids looked up in
		// setupItemView, or findViewById returns null for them.
		return inflater.inflate(R.layout.fragment_alarm_message_monitor_list_item, parent, false);
	}
}
