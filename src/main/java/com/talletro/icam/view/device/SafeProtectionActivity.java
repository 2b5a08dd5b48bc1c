/*
 * Lets the user edit a device's motion and cover detection settings, and keeps every value in the
 * "spConfig" preferences under keys prefixed by the device id. onCreate builds the views, fills
 * them from the stored values and sends four SIP queries. Each reply arrives in SipDataReturn,
 * which writes the parsed enable flag, sensitivity, areas, weekdays and time range back to the
 * preferences and then redraws the labels from them. Checkbox changes, seek bar changes and the
 * child time and area screens also go through the preferences, so the labels are rebuilt from
 * there rather than from the replies. The title bar's right button checks the stored values, shows
 * a progress dialog and sends four config messages, and sipokcount counts their "ok" replies until
 * all four are in.
 */
package com.talletro.icam.view.device;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talletro.icam.R;
import com.talletro.icam.model.Device;
import com.talletro.icam.utils.Utils;
import com.talletro.icam.view.base.BaseFragmentActivity;
import com.talletro.icam.widget.CustomToast;
import com.talletro.siplibrary.api.SipController;
import com.talletro.siplibrary.api.SipHandler;
import com.talletro.siplibrary.api.SipMsgApiType;
import com.talletro.siplibrary.manage.SipProfile;
import com.talletro.siplibrary.model.linkagedetection.DetectionAction;
import com.talletro.siplibrary.model.linkagedetection.LinkageDetectionModel;
import com.talletro.siplibrary.model.linkagedetection.TimePeriod;
import com.talletro.siplibrary.model.linkagedetection.WeekModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own click, checkbox and seek bar listener, and each callback branches on the view
 * id.
 */
public class SafeProtectionActivity extends BaseFragmentActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		SeekBar.OnSeekBarChangeListener {

	/**
	 * 设置移动布防时间
	 */
	public static final int REQUESTCODE_MOVE_TIME = 1;
	/**
	 * 设置移动布防区域
	 */
	public static final int REQUESTCODE_MOVE_AREA = 2;
	/**
	 * 设置遮挡布防时间
	 */
	public static final int REQUESTCODE_COVER_TIME = 3;
	/**
	 * 设置遮挡布防区域
	 */
	public static final int REQUESTCODE_COVER_AREA = 4;

	/**
	 * Labels that show the stored area count and the weekday and time summary for each detection
	 * type.
	 */
	TextView tv_move_area_show;
	TextView tv_move_time_show;
	TextView tv_cover_area_show;
	TextView tv_cover_time_show;

	Button titlebar_back;
	Button titlebar_right;

	/**
	 * Rows that open the area and schedule editors for motion and cover detection.
	 */
	LinearLayout ll_protect_area_move;
	LinearLayout ll_protect_time_move;
	LinearLayout ll_protect_area_cover;
	LinearLayout ll_protect_time_cover;

	CheckBox cb_move;
	CheckBox cb_cover;

	SeekBar sb_move;
	SeekBar sb_cover;

	/**
	 * Visible only while the matching checkbox is checked.
	 */
	LinearLayout ll_container_move;
	LinearLayout ll_container_cover;

	/**
	 * Read from the "device" extra; its id prefixes every preference key used in this activity.
	 */
	Device device;
	SharedPreferences sp;
	/**
	 * Sequence number for outgoing SIP messages, incremented after each send so each message sent
	 * from here gets a new value.
	 */
	int seq = 1;

	// 设备验证sip数据句柄
	private SipProfile account;
	/**
	 * Number of config replies with status "ok" since the last save; it is reset once it reaches 4
	 * and whenever the progress dialog is dismissed.
	 */
	private int sipokcount = 0;
	// 呼叫设备的资源
	String deviceSipAccount, deviceCallUrl, deviceControlUrl;

	/**
	 *
	 * 功能描述:初始化数据
	 */
	private void initData() {
		device = (Device) getIntent().getSerializableExtra("device");

		deviceSipAccount = device.getDevice_id();
		// The control URL is built as "sip:" + id + "@" + domain, so id X and domain D give
		// "sip:X@D".
		deviceCallUrl = deviceSipAccount + "@" + device.getSip_domain();
		deviceControlUrl = "sip:" + deviceCallUrl;
		sp = getSharedPreferences("spConfig", MODE_PRIVATE);

		// 获取用户帐号
		account = app.registerAccount();
		// Every SIP send in this activity passes this account, so a failed registration shows a
		// toast and closes the screen.
		if (account == null) {
			CustomToast.show(SafeProtectionActivity.this,
					R.string.user_account_register_fail);
			finish();
		}
	}

	/**
	 *
	 * 功能描述:初始化监听
	 */
	private void initListeners() {
		titlebar_back.setOnClickListener(this);
		titlebar_right.setOnClickListener(this);
		ll_protect_area_move.setOnClickListener(this);
		ll_protect_time_move.setOnClickListener(this);
		ll_protect_area_cover.setOnClickListener(this);
		ll_protect_time_cover.setOnClickListener(this);
		cb_move.setOnCheckedChangeListener(this);
		cb_cover.setOnCheckedChangeListener(this);
		sb_move.setOnSeekBarChangeListener(this);
		sb_cover.setOnSeekBarChangeListener(this);
	}

	/**
	 *
	 * 功能描述:初始化控件
	 */
	private void initViews() {
		((TextView) findViewById(R.id.titlebar_title))
				.setText(R.string.safe_protection);
		titlebar_back = (Button) this.findViewById(R.id.titlebar_back);
		titlebar_right = (Button) this.findViewById(R.id.titlebar_right);

		cb_move = (CheckBox) this.findViewById(R.id.cb_move_protect);
		
		cb_cover = (CheckBox) this.findViewById(R.id.cb_cover_protect);
		

		ll_container_move = (LinearLayout) this
				.findViewById(R.id.ll_container_move);
		ll_container_cover = (LinearLayout) this
				.findViewById(R.id.ll_container_cover);

		ll_protect_area_move = (LinearLayout) this
				.findViewById(R.id.ll_protect_area_move);
		ll_protect_time_move = (LinearLayout) this
				.findViewById(R.id.ll_protect_time_move);
		ll_protect_area_cover = (LinearLayout) this
				.findViewById(R.id.ll_protect_area_cover);
		ll_protect_time_cover = (LinearLayout) this
				.findViewById(R.id.ll_protect_time_cover);

		sb_move = (SeekBar) this.findViewById(R.id.sb_move);
		
		sb_cover = (SeekBar) this.findViewById(R.id.sb_cover);

		tv_cover_time_show = (TextView) this
				.findViewById(R.id.tv_cover_time_show);
		tv_move_time_show = (TextView) this.findViewById(R.id.tv_move_time_show);
		tv_cover_area_show = (TextView) this
				.findViewById(R.id.tv_cover_area_show);
		tv_move_area_show = (TextView) this.findViewById(R.id.tv_move_area_show);
	}

	/**
	 * 功能描述: sip数据回调处理接口
	 *
	 * @param isok
	 * @param msgType
	 * @param response
	 * @param transmitCallUrl
	 * @param sipCallId
	 *
	 * */
	@Override
	protected void SipDataReturn(boolean isok, SipMsgApiType msgType,
			String response, String transmitCallUrl, String sipCallId) {
		super.SipDataReturn(isok, msgType, response, transmitCallUrl, sipCallId);
		// A failed reply, whether to a query or a config message, hides the progress dialog and
		// shows the failure toast, and the success count is left unchanged.
		if (!isok) {
			// 失败
			dismissBaseDialog();
			CustomToast.show(SafeProtectionActivity.this, R.string.move_detection_fail);
			return;
		}
		// 成功数据回调
		switch (msgType) {
		// Each config reply with status "ok" adds one to sipokcount. One save sends four config
		// messages: motion, motion schedule, cover and cover schedule.
		case CONFIG_MOVEMENT_DETECTION:// 移动布防配置
			if (Utils.getParamFromXml(response, "status").equalsIgnoreCase("ok")) {
				sipokcount++;
			} else {
				CustomToast.show(SafeProtectionActivity.this, R.string.move_detection_fail);
			}
			break;
		case QUERY_MOVEMENT_DETECTION_INFO:// 视频移动侦测信息
			Utils.sysoInfo("移动布防:" + response);
			// Each area is followed by ";", so areas "a" and "b" become "a;b;". With no areas, ";"
			// is stored instead, which splits to an empty array and shows as not set.
			String[] motionArea = Utils.getMotionArea(response, 4);
			StringBuilder motionBuilder = new StringBuilder();
			for (String area : motionArea) {
				Utils.sysoInfo("还原监测区:" + area);
				motionBuilder.append(area).append(";");
			}
			String enable = Utils.getParamFromXml(response, "enable");
			// The default of 50 is kept when the sensitivity is missing or not an integer, and it
			// matches the default read in updateMoveAndBlock.
			int sensitivity = 50;
			try {
				sensitivity = Integer.parseInt(Utils.getParamFromXml(response,
						"sensitivity"));
			} catch (NumberFormatException e) {

			}
			// Only the exact lowercase "true" turns detection on.
			boolean is_move_detection = "true".equals(enable);
			SharedPreferences.Editor edit = sp.edit();
			edit.putInt(device.getDevice_id() + "_move_sensitivity",
					sensitivity);
			edit.putBoolean(device.getDevice_id() + "_is_move_detection", is_move_detection);
			edit.putString(device.getDevice_id() + "_move_area",
					motionBuilder.toString().equals("") ? ";" : motionBuilder.toString());
			edit.commit();
			// Rereads the keys committed above and refreshes the checkboxes, seek bars and area
			// counts.
			updateMoveAndBlock();
			break;
		case CONFIG_BLOCK_DETECTION:// 遮挡布防配置
			if (Utils.getParamFromXml(response, "status").equalsIgnoreCase("ok")) {
				sipokcount++;
			} else {
				CustomToast.show(SafeProtectionActivity.this, R.string.move_detection_fail);
			}
			break;
		case QUERY_BLOCK_DETECTION_INFO:// 遮挡布防信息
			Utils.sysoInfo("遮挡布防:" + response);
			// A single area string is stored with one ";" appended. An empty area becomes ";" and
			// counts as not set, while any non-empty value counts as one area.
			String BlockArea = Utils.getParamFromXml(response, "area") + ";";
			String block_info = Utils.getParamFromXml(response, "enable");
			int blockSensitivity = 50;
			try {
				blockSensitivity = Integer.parseInt(Utils.getParamFromXml(response,
						"sensitivity"));
			} catch (NumberFormatException e) {

			}
			boolean isCoverDetection = "true".equals(block_info);
			SharedPreferences.Editor edit2 = sp.edit();
			edit2.putInt(device.getDevice_id() + "_cover_sensitivity",blockSensitivity);
			edit2.putBoolean(device.getDevice_id() + "_is_cover_detection", isCoverDetection);
			edit2.putString(device.getDevice_id() + "_cover_area", BlockArea);
			edit2.commit();
			updateMoveAndBlock();
			break;
		case CONFIG_LINKAGE_ARMING:// 联动布防配置
			if (Utils.getParamFromXml(response, "status").equalsIgnoreCase("ok")) {
				sipokcount++;
			} else {
				CustomToast.show(SafeProtectionActivity.this, R.string.move_detection_fail);
			}
			break;
		case QUERY_LINKAGE_ARMING_INFO:// 联动布防信息
			Utils.sysoInfo("联动信息:" + response);
			// 1.移动，2.遮挡
			int eventType = 0;
			// A missing or non-numeric eventType leaves 0, and the reply is then ignored by the
			// check below.
			try {
				eventType = Integer.parseInt(Utils.getParamFromXml(response,
						"eventType"));
			} catch (NumberFormatException e1) {
				e1.printStackTrace();
			}
			if (eventType == 1 || eventType == 2) {
				String weekdayKey;
				String timeKey;
				if (eventType == 1) {
					// 移动布防
					weekdayKey = device.getDevice_id() + "_move_weekday";
					timeKey = device.getDevice_id() + "_move_time";
				} else {
					// 遮挡布防
					weekdayKey = device.getDevice_id() + "_cover_weekday";
					timeKey = device.getDevice_id() + "_cover_time";
				}
				// Weekdays are stored with trailing commas in Sunday-first order, so Sun, Mon and
				// Fri give "7,1,5,".
				String week = getWeekFromXmlData(response);
				SharedPreferences.Editor edit3 = sp.edit();
				edit3.putString(weekdayKey, week);
				// Takes the first time element whose body is 0. For start="08:00" end="18:30" it
				// stores "08,00,18,30". If no element matches, or either time is not two parts
				// split on ":", the time key keeps its old value.
				Matcher m = Pattern.compile("<time start=\"(.+)\" end=\"(.+)\">0</time>").matcher(response);
				if (m.find()) {
					String startTime = m.group(1).trim();
					String endTime = m.group(2).trim();
					String[] start = startTime.split(":");
					String[] end = endTime.split(":");
					if (start.length == 2 && end.length == 2) {
						String timeSting = start[0] + "," + start[1] + ","
								+ end[0] + "," + end[1];
						edit3.putString(timeKey, timeSting);
					}
				}
				edit3.commit();
				updateWeekdayAndTime();
			}

			break;

		default:
			break;
		}
		// Success is shown only once all four config replies have come back ok, and the count is
		// then reset for the next save.
		if (sipokcount == 4) {
			// 同时布防设置成功
			CustomToast.show(SafeProtectionActivity.this,  R.string.move_detection_success);
			sipokcount = 0;
			dismissBaseDialog();
		}

	}

	/**
	 * 进度框关闭时重置成功计数
	 */
	@Override
	protected void baseProgressDialogDissmissed() {
		super.baseProgressDialogDissmissed();
		// Clears any partial count when the dialog closes, so the next save starts counting from
		// zero.
		sipokcount = 0;
	}

	/**
	 *
	 * 功能描述:转换时间
	 *
	 * @param value
	 * @return
	 */
	public String convertTime(String value) {
		// Turns a stored "H,M,H,M" value into "H:M-H:M", so "08,00,18,30" gives "08:00-18:30". Any
		// other number of parts gives an empty string, and that includes the "," default, which
		// splits to nothing.
		if (TextUtils.isEmpty(value)) {
			return "";
		} else {
			String[] strings = value.split(",");
			if (strings.length == 4) {
				value = strings[0] + ":" + strings[1] + "-" + strings[2] + ":"
						+ strings[3];
			} else {
				value = "";
			}
		}
		return value;
	}

	/**
	 *
	 * 功能描述:转换星期
	 *
	 * @param week
	 * @return
	 */
	public String convertWeekday(String week) {
		// These are exact string matches, so the everyday label appears only for the Sunday-first
		// order that getWeekFromXmlData produces. The same days in another order fall through to
		// the per-day list.
		if ("7,1,2,3,4,5,6,".equals(week)) {// 每天
			return getResources().getString(R.string.everyday);
		} else if ("1,2,3,4,5,".equals(week)) {// 工作日
			return getResources().getString(R.string.workday);
		} else if (TextUtils.isEmpty(week) || ",".equals(week)) {
			return "";
		}
		// split drops the trailing empty token, so "1,3," yields "1" and "3". A non-numeric token
		// throws NumberFormatException, and numbers outside 1 to 7 are skipped.
		String[] split = week.split(",");
		StringBuilder sb = new StringBuilder();
		Resources resources = getResources();
		for (String day : split) {
			switch (Integer.parseInt(day)) {
			case 1:
				sb.append(resources.getString(R.string.mon)).append(",");
				break;
			case 2:
				sb.append(resources.getString(R.string.tue)).append(",");
				break;
			case 3:
				sb.append(resources.getString(R.string.wed)).append(",");
				break;
			case 4:
				sb.append(resources.getString(R.string.thurs)).append(",");
				break;
			case 5:
				sb.append(resources.getString(R.string.fri)).append(",");
				break;
			case 6:
				sb.append(resources.getString(R.string.sat)).append(",");
				break;
			case 7:
				sb.append(resources.getString(R.string.sun)).append(",");
				break;
			default:
				break;
			}
		}

		// Removes the last comma (guarded for an empty builder) and then strips every "周" from the
		// joined day names.
		return sb.toString()
				.substring(
						0,
						sb.length() - 1 < 0 ? 0 : sb.length() - 1)
				.replace("周", "");
	}

	/**
	 *
	 * 功能描述:获取DetectionAction
	 *
	 * @param value
	 * @return
	 */
	public DetectionAction getDetectionAction(String value) {
		// Maps day numbers 1 (Monday) through 7 (Sunday) to a new action. Empty or out-of-range
		// input returns null, and non-numeric input throws.
		DetectionAction detectionAction = null;
		if (!TextUtils.isEmpty(value)) {
			switch (Integer.parseInt(value)) {
			case 1:
				detectionAction = new DetectionAction(WeekModel.MONDAY);
				break;
			case 2:
				detectionAction = new DetectionAction(WeekModel.TUESDAY);
				break;
			case 3:
				detectionAction = new DetectionAction(WeekModel.WEDNESDAY);
				break;
			case 4:
				detectionAction = new DetectionAction(WeekModel.THURSDAY);
				break;
			case 5:
				detectionAction = new DetectionAction(WeekModel.FRIDAY);
				break;
			case 6:
				detectionAction = new DetectionAction(WeekModel.SATURDAY);
				break;
			case 7:
				detectionAction = new DetectionAction(WeekModel.SUNDAY);
				break;
			default:
				break;
			}

		}
		return detectionAction;
	}

	/**
	 *
	 * 功能描述:获取星期
	 *
	 * @param xmlDoc
	 * @return
	 */
	public String getWeekFromXmlData(String xmlDoc) {
		// Uses plain substring checks on the day attributes, so each day appears at most once, in
		// the fixed order Sun, Mon, Tues through Sat, whatever order the XML lists them in.
		StringBuilder sb = new StringBuilder();
		if (xmlDoc.contains("day=\"Sun\"")) {
			sb.append("7,");
		}
		if (xmlDoc.contains("day=\"Mon\"")) {
			sb.append("1,");
		}
		if (xmlDoc.contains("day=\"Tues\"")) {
			sb.append("2,");
		}
		if (xmlDoc.contains("day=\"Wed\"")) {
			sb.append("3,");
		}
		if (xmlDoc.contains("day=\"Thurs\"")) {
			sb.append("4,");
		}
		if (xmlDoc.contains("day=\"Fri\"")) {
			sb.append("5,");
		}
		if (xmlDoc.contains("day=\"Sat\"")) {
			sb.append("6,");
		}
		Utils.sysoInfo("解析的星期为:" + sb.toString());

		return sb.toString();
	}

	/**
	 *
	 * 功能描述:初始化设备数据
	 */
	public void initWebData() {
		// 获取移动侦测
		SipController.getInstance().sendMessage(
				deviceControlUrl,
				SipHandler.QueryMovementDetectionInfo(deviceControlUrl, seq++),
				account);
		// 获取联动布防信息移动
		SipController.getInstance().sendMessage(
				deviceControlUrl,
				SipHandler.QueryLinkageArmingInfo(deviceControlUrl, seq++, 1),
				account);
		// 获取遮挡布防
		SipController.getInstance().sendMessage(
				deviceControlUrl,
				SipHandler.QueryBlockDetectionInfo(deviceControlUrl, seq++),
				account);
		// 获取联动布防信息遮挡
		SipController.getInstance().sendMessage(
				deviceControlUrl,
				SipHandler.QueryLinkageArmingInfo(deviceControlUrl, seq++, 2),
				account);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result intent is not read. On RESULT_OK the labels for the edited setting are
		// rebuilt from the preferences.
		switch (requestCode) {
		// 移动布防时间
		case REQUESTCODE_MOVE_TIME:
			if (resultCode == RESULT_OK) {
				updateWeekdayAndTime();
			}
			break;
		// 遮挡布防时间
		case REQUESTCODE_COVER_TIME:
			if (resultCode == RESULT_OK) {
				updateWeekdayAndTime();
			}
			break;
		case REQUESTCODE_MOVE_AREA:
			if (resultCode == RESULT_OK) {
				showMoveAreaCount();
			}
			break;
		case REQUESTCODE_COVER_AREA:
			if (resultCode == RESULT_OK) {
				showCoverAreaCount();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Stores the flag and toggles the container at once; the device itself is updated only
		// when the save button is pressed. This also fires when setChecked in updateMoveAndBlock
		// changes the state.
		SharedPreferences.Editor editor = sp.edit();
		int id = buttonView.getId();
		if (id == R.id.cb_move_protect) {
			if (isChecked) {
				editor.putBoolean(device.getDevice_id() + "_is_move_detection",
						true);
				ll_container_move.setVisibility(View.VISIBLE);
			} else {
				editor.putBoolean(device.getDevice_id() + "_is_move_detection",
						false);
				ll_container_move.setVisibility(View.GONE);
			}
		} else if (id == R.id.cb_cover_protect) {
			if (isChecked) {
				editor.putBoolean(
						device.getDevice_id() + "_is_cover_detection", true);
				ll_container_cover.setVisibility(View.VISIBLE);
			} else {
				editor.putBoolean(
						device.getDevice_id() + "_is_cover_detection", false);
				ll_container_cover.setVisibility(View.GONE);
			}
		}
		editor.commit();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.titlebar_back) {
			finish();
		} else if (id == R.id.titlebar_right) {
			// The "," default splits to an empty array, so a missing weekday key gives length 0.
			String[] week_move = sp.getString(
					device.getDevice_id() + "_move_weekday", ",").split(",");
			String[] week_block = sp.getString(
					device.getDevice_id() + "_cover_weekday", ",").split(",");
			if (cb_move.isChecked()) {
				// 先检测移动布防是否设置好时间
				String[] timeString = sp.getString(
						device.getDevice_id() + "_move_time", ",").split(",");
				// Checks run in the order time, weekday, area, and the first failure returns
				// before the dialog is shown or any message is sent.
				if (timeString.length <= 0) {
					CustomToast.show(SafeProtectionActivity.this, "请设置移动布防时间");
					return;
				} else if (week_move.length <= 0) {
					CustomToast.show(SafeProtectionActivity.this, "请设置移动布防星期");
					return;
				} else {

					// The ";" default splits to an empty array, so having no stored area gives
					// length 0.
					String[] moveareas = sp.getString(
							device.getDevice_id() + "_move_area", ";").split(
							";");
					// 移动侦测区域
					if (moveareas.length <= 0) {
						CustomToast.show(SafeProtectionActivity.this, "请设置移动布防区域");
						return;
					}
				}
			}
			if (cb_cover.isChecked()) {
				// 遮挡布防
				String[] timeString = sp.getString(
						device.getDevice_id() + "_cover_time", ",").split(",");
				if (timeString.length <= 0) {
					CustomToast.show(SafeProtectionActivity.this, "请设置遮挡布防时间");
					return;
				} else if (week_block.length <= 0) {
					CustomToast.show(SafeProtectionActivity.this, "请设置遮挡布防星期");
					return;
				} else {
					String[] blockareas = sp.getString(
							device.getDevice_id() + "_cover_area", ";").split(
							";");
					// 遮挡侦测区域
					if (blockareas.length <= 0) {
						CustomToast.show(SafeProtectionActivity.this, "请设置遮挡布防区域");
						return;
					}
				}
			}
			// 校验完毕显示dialog,失败，超时，需要提示用户
			showBaseDialog();
			// 移动侦测配置
			SipController.getInstance().sendMessage(
					deviceControlUrl,
					SipHandler.ConfigMovementDetection(deviceControlUrl, seq++,
							cb_move.isChecked(), sb_move.getProgress(),
							sp.getString(
									device.getDevice_id() + "_move_area", ";")
									.split(";")), account);
			// 参数1表示移动侦测，2表示遮挡侦测
			LinkageDetectionModel LinkMove = new LinkageDetectionModel(
					cb_move.isChecked());
			// Builds one action per stored weekday, indexed by its position k. The loop stops at
			// the first token getDetectionAction cannot map, so days after it are not sent. Every
			// action gets the same stored time range, or a period with no times if the range does
			// not have four parts.
			for (int k = 0; k < week_move.length; k++) {
				DetectionAction detectionAction = getDetectionAction(week_move[k]);
				if (detectionAction == null) {
					break;
				}
				String[] timeString = sp.getString(
						device.getDevice_id() + "_move_time", ",").split(",");
				TimePeriod timePeriod = new TimePeriod();
				timePeriod.setId(k); // 按天的索引
				if (timeString.length == 4) {
					timePeriod.setStartTime(timeString[0] + ":" + timeString[1]);
					timePeriod.setEndTime(timeString[2] + ":" + timeString[3]);
				}
				detectionAction.addLinkageDetection(timePeriod);
				LinkMove.addDetectionAction(k, detectionAction);
			}
			// Uses 1, the same value initWebData passes when it queries the motion schedule.
			SipController.getInstance().sendMessage(
					deviceControlUrl,
					SipHandler.ConfigLinkageArming(deviceControlUrl, seq++, 1,
							1, LinkMove), account);

			// 遮挡布防
			SipController.getInstance().sendMessage(
					deviceControlUrl,
					SipHandler.ConfigBlockDetection(deviceControlUrl, seq++,
							cb_cover.isChecked(), sb_cover.getProgress(),
							((sp.getString(device.getDevice_id() + "_cover_area"
									, ""))).replace(";", "")),
					account);
			// 参数： 2表示遮挡侦测
			LinkageDetectionModel LinkBlock = new LinkageDetectionModel(
					cb_cover.isChecked());
			// Built the same way as the motion loop, but from the cover weekday and time keys.
			for (int k = 0; k < week_block.length; k++) {
				DetectionAction detectionAction = getDetectionAction(week_block[k]);
				if (detectionAction == null) {
					break;
				}
				String[] timeString = sp
						.getString(device.getDevice_id() + "_cover_time", ",")
						.split(",");
				TimePeriod timePeriod = new TimePeriod();
				timePeriod.setId(k); // 按天的索引
				if (timeString.length == 4) {
					timePeriod.setStartTime(timeString[0] + ":" + timeString[1]);
					timePeriod.setEndTime(timeString[2] + ":" + timeString[3]);
				}
				detectionAction.addLinkageDetection(timePeriod);
				LinkBlock.addDetectionAction(k, detectionAction);
			}
			// Uses 2, the value initWebData passes when it queries the cover schedule. This is the
			// fourth config message counted in SipDataReturn.
			SipController.getInstance().sendMessage(
					deviceControlUrl,
					SipHandler.ConfigLinkageArming(deviceControlUrl, seq++, 2,
							1, LinkBlock), account);
		} else if (id == R.id.ll_protect_area_move) {// 移动布防区域
			// Each editor is started with its request code also passed as the "type" extra, and
			// onActivityResult uses the same code to choose which labels to refresh.
			startActivityForResult(
					new Intent(SafeProtectionActivity.this,
							DetectionAreaActivity.class)
							.putExtra("type", REQUESTCODE_MOVE_AREA).putExtra(
									"device", device), REQUESTCODE_MOVE_AREA);
		} else if (id == R.id.ll_protect_area_cover) {// 遮挡布防区域
			startActivityForResult(
					new Intent(SafeProtectionActivity.this,
							DetectionAreaActivity.class)
							.putExtra("type", REQUESTCODE_COVER_AREA)
							.putExtra("device", device),
					REQUESTCODE_COVER_AREA);
		} else if (id == R.id.ll_protect_time_move) {// 移动布防时间
			startActivityForResult(
					new Intent(SafeProtectionActivity.this,
							SafePlanActivity.class).putExtra("type",
							REQUESTCODE_MOVE_TIME).putExtra("device", device),
					REQUESTCODE_MOVE_TIME);
		} else if (id == R.id.ll_protect_time_cover) {// 遮挡布防时间
			startActivityForResult(
					new Intent(SafeProtectionActivity.this,
							SafePlanActivity.class).putExtra("type",
							REQUESTCODE_COVER_TIME).putExtra("device", device),
					REQUESTCODE_COVER_TIME);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_protection);

		// 打开侦听信息的回调，
		onSendSipRemoteAccess();

		// Views must be looked up before listeners are attached, and initData must run before the
		// update calls because they read device and sp.
		initViews();
		initListeners();
		initData();
		// Listeners are already attached at this point, so setChecked inside updateMoveAndBlock
		// can trigger onCheckedChanged.
		updateMoveAndBlock();
		updateWeekdayAndTime();
		// Sends the four queries, and their replies refresh the screen through SipDataReturn.
		initWebData();
		LinearLayout ll_cover_protect = (LinearLayout) this
				.findViewById(R.id.ll_cover_protect);
		// Hides the cover row and container after the first update. Later updateMoveAndBlock calls
		// set the container's visibility from the stored flag again.
		ll_cover_protect.setVisibility(View.GONE);
		ll_container_cover.setVisibility(View.GONE);

	}

	/**
	 * Progress is stored only in onStopTrackingTouch, so dragging writes nothing until release and
	 * setProgress in updateMoveAndBlock writes nothing at all.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Stores the released value as the sensitivity of the matching detection type. It reaches
		// the device only on save, through sb_move or sb_cover progress.
		SharedPreferences.Editor edit2 = sp.edit();
		int id = seekBar.getId();
		if (id == R.id.sb_move) {
			edit2.putInt(device.getDevice_id() + "_move_sensitivity",
					seekBar.getProgress());
		} else if (id == R.id.sb_cover) {
			edit2.putInt(device.getDevice_id() + "_cover_sensitivity",
					seekBar.getProgress());
		}
		edit2.commit();
	}

	/**
	 *
	 * 功能描述:更新遮挡区域数量
	 */
	public void showCoverAreaCount() {
		// The area count is the number of parts left after splitting the stored string on ";".
		// "x;" gives 1, and ";" gives 0, which is shown as not set.
		int length = sp.getString(device.getDevice_id() + "_cover_area", ";")
				.split(";").length;
		if (length <= 0) {
			tv_cover_area_show
					.setText(getResources().getString(R.string.not_set));
		} else {
			tv_cover_area_show.setText(length
					+ getResources().getString(R.string.areas));
		}
	}

	/**
	 *
	 * 功能描述:更新移动区域数量
	 */
	public void showMoveAreaCount() {
		// Counts the same way as showCoverAreaCount, so "a;b;" gives 2.
		int length = sp.getString(device.getDevice_id() + "_move_area", ";")
				.split(";").length;
		if (length <= 0) {
			tv_move_area_show
					.setText(getResources().getString(R.string.not_set));
		} else {
			tv_move_area_show.setText(length
					+ getResources().getString(R.string.areas));
		}
	}

	/**
	 *
	 * 功能描述:更新移动与遮挡区域
	 */
	public void updateMoveAndBlock() {
		// When nothing is stored for this device, the flags default to false and the sensitivities
		// to 50.
		boolean is_move_detection = sp.getBoolean(device.getDevice_id()
				+ "_is_move_detection", false);
		if (is_move_detection) {
			cb_move.setChecked(true);
			ll_container_move.setVisibility(View.VISIBLE);
		} else {
			cb_move.setChecked(false);
			ll_container_move.setVisibility(View.GONE);

		}
		boolean is_cover_detection = sp.getBoolean(device.getDevice_id()
				+ "_is_cover_detection", false);
		if (is_cover_detection) {
			cb_cover.setChecked(true);
			ll_container_cover.setVisibility(View.VISIBLE);
		} else {
			cb_cover.setChecked(false);
			ll_container_cover.setVisibility(View.GONE);
		}
		sb_move.setProgress(sp.getInt(
				device.getDevice_id() + "_move_sensitivity", 50));
		sb_cover.setProgress(sp.getInt(device.getDevice_id()
				+ "_cover_sensitivity", 50));
		// 更新区域
		showCoverAreaCount();
		showMoveAreaCount();
	}

	/**
	 *
	 * 功能描述:更新星期与时间
	 */
	public void updateWeekdayAndTime() {
		// Missing weekday values give an empty label. The time defaults differ ("," and ""), but
		// convertTime returns an empty string for both.
		String moveDays = convertWeekday(sp.getString(
				device.getDevice_id() + "_move_weekday", ""));
		String moveTime = convertTime(sp.getString(device.getDevice_id()
				+ "_move_time", ","));
		tv_move_time_show.setText(moveDays + " " + moveTime);
		String coverDays = convertWeekday(sp.getString(device.getDevice_id()
				+ "_cover_weekday", ""));
		String coverTime = convertTime(sp.getString(device.getDevice_id()
				+ "_cover_time", ""));
		tv_cover_time_show.setText(coverDays + " " + coverTime);
	}
}
