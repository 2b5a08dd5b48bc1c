/*
 * Binds a list of devices to rows that show the name, online state, network type, a snapshot
 * background and settings and play buttons. getView reuses row views through a ViewHolder kept as
 * the view's tag and caches snapshots in a SnapCache keyed by device id. It also tags each
 * clickable view with its row position for one shared click listener. Settings opens
 * DeviceSettingActivity. Preview and play check the network, SIP setup, account registration and
 * account status code, may ask for confirmation on mobile data, then call jumpToPlay to start
 * PlayVideoActivity.
 */
package com.talletro.icam.adpter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletro.icam.R;
import com.talletro.icam.TalletroICamConfig;
import com.talletro.icam.model.Device;
import com.talletro.icam.utils.SnapCache;
import com.talletro.icam.utils.Utils;
import com.talletro.icam.view.device.DeviceSettingActivity;
import com.talletro.icam.view.device.PlayVideoActivity;
import com.talletro.icam.widget.CustomToast;
import com.talletro.siplibrary.api.SipController;
import com.talletro.siplibrary.manage.SipProfile;

import java.io.Serializable;
import java.util.List;

public class DeviceAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Untyped list: getView and jumpToPlay cast each element to Device, and the settings branch
	 * casts it to Serializable, so every element must be both.
	 */
	private List deviceList;
	/**
	 * These network fields are read again on each preview or play click, and the listener and the
	 * data-protection check share them.
	 */
	ConnectivityManager connectivity;
	NetworkInfo mobileNetworkInfo;
	NetworkInfo wifiNetworkInfo;
	SharedPreferences sp;
	public SnapCache snapCache;
	/**
	 * The dialog and its content view are built on the first confirmation and reused for every
	 * later one.
	 */
	AlertDialog dialog;
	View dialogContentView;

	public DeviceAdapter(Context context, List deviceList) {
		this.context = context;
		connectivity = (ConnectivityManager) context
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		this.deviceList = deviceList;
		sp = context.getSharedPreferences("spConfig",
				android.content.Context.MODE_PRIVATE);
		// One cache per adapter, so snapshots stay available while the list scrolls and are only
		// fetched again after eviction or when a new adapter is made.
		snapCache = new SnapCache(12582912);
	}

	@Override
	public int getCount() {
		return deviceList.size();
	}

	@Override
	public Object getItem(int position) {
		return deviceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, not the device id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflate only when there is no recycled row; passing false lets the list attach the row
		// itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_device, parent, false);
			holder = new ViewHolder();
			holder.ll_device_item = (LinearLayout) convertView
					.findViewById(R.id.ll_device_item);
			holder.tv_device_name = (TextView) convertView
					.findViewById(R.id.tv_device_name);
			holder.tv_isonline = (TextView) convertView
					.findViewById(R.id.tv_isonline);
			holder.tv_net_type = (TextView) convertView
					.findViewById(R.id.tv_net_type);
			holder.btn_device_setting = (Button) convertView
					.findViewById(R.id.btn_device_setting);
			holder.rl_preview = (RelativeLayout) convertView
					.findViewById(R.id.rl_preview);
			holder.iv_preview = (ImageView) convertView
					.findViewById(R.id.iv_preview);
			holder.btn_play = (Button) convertView.findViewById(R.id.btn_play);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder made when it was inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		Device device = (Device) deviceList.get(position);
		holder.tv_device_name.setText(device.getDevice_nick());
		// Only an is_online value of 1 counts as online here; any other value shows the offline
		// text.
		holder.tv_isonline.setText(device.getIs_online() == 1 ? R.string.icam_online : R.string.icam_offline);
		holder.tv_net_type.setText(device.getNet_type());
		// Bound devices get a different settings-button background.
		if (device.getIs_BindDevice()) {
			holder.btn_device_setting
					.setBackgroundResource(R.drawable.device_setting_more);
		} else {
			holder.btn_device_setting
					.setBackgroundResource(R.drawable.device_setting);
		}
		// Only online rows load a snapshot. On a cache miss, Utils.getSnapshot loads it, and a
		// non-null result is cached so the next bind of that device skips the load.
		if (device.getIs_online() == 1) {
			Bitmap bmap = snapCache.get(device.getDevice_id());
			if (bmap == null) {
				bmap = Utils.getSnapshot(device.getDevice_id(), context);
				if (bmap != null) {
					Utils.sysoInfo("snap放入缓存");
					snapCache.put(device.getDevice_id(), bmap);
				}
			} else {
				Utils.sysoInfo("从缓存中取snap");
			}
			// With no snapshot, the row falls back to the default device background.
			if (bmap != null) {
				holder.ll_device_item
						.setBackgroundDrawable(new BitmapDrawable(bmap));
			} else {
				holder.ll_device_item
						.setBackgroundResource(R.drawable.device_default);
			}
			// Both branches set the background, preview image and play visibility, because a
			// recycled row keeps whatever an earlier device left there.
			holder.iv_preview.setImageResource(R.drawable.transparent);
			holder.btn_play.setVisibility(View.VISIBLE);
		} else {
			holder.ll_device_item
					.setBackgroundResource(R.drawable.nodevice_bg);
			holder.iv_preview.setImageResource(R.drawable.device_talletro);
			holder.btn_play.setVisibility(View.GONE);
		}
		// Tags are set on every bind because a recycled view may now stand for another position,
		// and the listener reads the position back from them.
		holder.rl_preview.setTag(position);
		holder.rl_preview.setOnClickListener(clickListener);
		holder.btn_play.setTag(position);
		holder.btn_play.setOnClickListener(clickListener);
		holder.btn_device_setting.setTag(position);
		holder.btn_device_setting.setOnClickListener(clickListener);
		return convertView;
	}

	public View clickView;
	/**
	 * A single listener serves all rows and branches on the clicked view's id.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		// Only the settings branch writes this position.
		int position = 0;

		@Override
		public void onClick(View v) {
			// Kept so the dialog's confirm button can later play the row that opened it.
			clickView = v;
			switch (v.getId()) {
			case R.id.rl_preview:
			case R.id.btn_play:
				Utils.sysoInfo("item click");
				mobileNetworkInfo = connectivity
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				wifiNetworkInfo = connectivity
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// No network counts when neither mobile nor wifi is connected; a null NetworkInfo
				// counts as not connected.
				if ((mobileNetworkInfo == null || !mobileNetworkInfo.isConnected())
						&& (wifiNetworkInfo == null || !wifiNetworkInfo.isConnected())) {
					CustomToast.show(context, R.string.no_network);
				} else {
					// Checks run in order: SIP stack created, then account registered, then a
					// non-null profile, then status code 200. Only after all pass can playback
					// start.
					if (!TalletroICamConfig.isSipCreated) {
						CustomToast.show(context, R.string.sip_init_waiting);
					} else if (!TalletroICamConfig.isAccountRegister) {
						CustomToast
								.show(context, R.string.account_init_waiting);
					} else {
						SipProfile profile = TalletroICamConfig.getInstance()
								.registerAccount();
						Utils.sysoInfo("SipProfile:" + profile);
						// With no profile, registration is forced and the user is asked to wait,
						// so they must tap again once it finishes.
						if (profile == null) {
							CustomToast.show(context.getApplicationContext(),
									"账号注册中,请稍后...");
							TalletroICamConfig.getInstance()
									.registerAccountForce();
						} else {
							int lastCode = SipController.getInstance()
									.getAccountInfo(profile);
							Utils.sysoInfo("lastCode:" + lastCode);
							// *100 正在处理中 401 Unauthorized 404
							// Not Found
							// *408 Request Timeout *486 Busy Here
							// *503 Service Unavailable >500 服务器错误
							// 200
							if (lastCode == 100) {
								CustomToast.show(context,
										R.string.sip_processing_waiting);
							} else if (lastCode == 401) {
								CustomToast.show(context,
										R.string.sip_unauthorized);
							} else if (lastCode == 404) {
								CustomToast.show(context, R.string.sip_offline);
							} else if (lastCode == 407) {
								CustomToast
										.show(context,
												R.string.sip_proxy_authentication_required);
							} else if (lastCode == 408) {
								CustomToast.show(context,
										R.string.sip_request_timeout);
							} else if (lastCode == 486) {
								CustomToast
										.show(context, R.string.sip_device_busy);
							} else if (lastCode == 503) {
								CustomToast.show(context,
										R.string.sip_service_unavailable);
							} else if (lastCode > 500) {
								CustomToast
										.show(context,
												context.getResources()
														.getString(
																R.string.sip_serve_error)
														+ "(" + lastCode + ")");
							} else if (lastCode != 200) {
								CustomToast.show(context, "account_info:"
										+ lastCode);

							}

							// Any code other than 200 forces registration again after the message
							// is shown.
							if (lastCode != 200) {
								Utils.sysoInfo("lastCode!=200 registerAccountForce");
								TalletroICamConfig.getInstance()
										.registerAccountForce();
							} else {
								// 开启流量保护,并且流量保护时.提示
								if (mobileNetworkInfo != null
										&& mobileNetworkInfo.isConnected()
										&& (wifiNetworkInfo == null || !wifiNetworkInfo.isConnected())
										&& sp.getBoolean("network_protect",
												false)) {
									// This branch runs only on connected mobile data with no
									// connected wifi and the network_protect preference true
									// (default false).
									Utils.sysoInfo("开启流量保护,需要确认。");
									if (dialog == null) {
										dialog = new AlertDialog.Builder(
												context, R.style.alertDialog)
												.create();
									}
									if (dialogContentView == null) {
										// The dialog root is looked up in the Activity, so context
										// must be an Activity here or the cast throws.
										dialogContentView = LinearLayout
												.inflate(
														context,
														R.layout.custom_alertdialog_notice,
														(ViewGroup) ((Activity) context)
																.findViewById(R.id.ll_custom_alertdialog));
										((TextView) dialogContentView
												.findViewById(R.id.tv_info))
												.setText(R.string.network_protect_info);
										dialogContentView
												.findViewById(R.id.btn_positive)
												.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(
															View v) {
														dialog.dismiss();
														// Plays the most recently clicked view held in
														// clickView.
														jumpToPlay(clickView);
													}
												});
										dialogContentView
												.findViewById(R.id.btn_negative)
												.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(
															View v) {
														dialog.dismiss();
													}
												});
									}
									// The content view is set after show(), so the inflated layout
									// replaces the dialog's own layout.
									dialog.show();
									dialog.setContentView(dialogContentView);
								} else {
									Utils.sysoInfo("不满足流量保护的条件,直接跳转");
									jumpToPlay(clickView);
								}

							}

						}
					}
				}
				break;
			// 设备设置
			case R.id.btn_device_setting:
				// The Integer tag set in getView picks the device passed to the settings screen.
				position = (Integer) v.getTag();
				context.startActivity(new Intent(
						context.getApplicationContext(),
						DeviceSettingActivity.class).putExtra("device",
						(Serializable) deviceList.get(position)));
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Runs its own checks before starting playback, because it can also be reached from the
	 * confirmation dialog.
	 */
	public void jumpToPlay(View v) {
		int position = (Integer) v.getTag();
		Device device = (Device) deviceList.get(position);
		// A device with no SIP username cannot be played, even when online.
		if (TextUtils.isEmpty(device.getSip_username())) {
			CustomToast.show(context, R.string.device_none_account);
		} else if (device.getIs_online() == 0) {
			CustomToast.show(context, R.string.device_offline);
		} else {
			context.startActivity(new Intent(context.getApplicationContext(),
					PlayVideoActivity.class).putExtra("device", device));
		}
	}

	/**
	 * Holds a row's subviews so rebinding a recycled row needs no findViewById lookups.
	 */
	static class ViewHolder {
		public LinearLayout ll_device_item;
		public TextView tv_device_name; // 设备名称
		public TextView tv_isonline; // 在线|离线
		public TextView tv_net_type; // 网络状况
		public Button btn_device_setting; // 左侧设置按钮
		public RelativeLayout rl_preview;
		public ImageView iv_preview;// 摄像头标志
		public Button btn_play; // 播放按钮
	}
}
