/*
 * Shows a live multi-channel camera feed on one SurfaceView through HCCamHelper, with a portrait
 * and a landscape control bar that each hold a snapshot button and eight channel buttons. Channel
 * taps go through switchPlaySurfaceView, which stores the new channel in mCamInfo and then calls
 * stopPlaySurfaceView and startPlaySurfaceView. startPlaySurfaceView logs in and starts playback
 * on a background thread, bracketed by MSG_CONNECTING and MSG_CONNECTED. playFlag, m_iLogID and
 * currPort are shared between the UI thread and that thread. initUi must run getIntentData before
 * anything touches mCamera.
 */
package cc.talletro.smarthomev5.activity.monitor;

import android.content.res.Configuration;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cc.talletro.sdk.core.util.StringUtils;
import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.tools.BitmapSaver;
import cc.talletro.smarthomev5.utils.FileUtils;
import cc.talletro.smarthomev5.utils.LogUtils;

import com.ixlerio.customview.ui.CustomToast;
import com.ixlerio.netsdk.HCCamHelper;

/**
 * 多通道摄像机监控画面
 */
public class MonitorHCActivity extends AbstractMonitorViewActivity implements
		View.OnClickListener {
	/**
	 * Tag passed to LogUtils by the start and stop methods.
	 */
	final String TAG = MonitorHCActivity.class.getSimpleName();

	// play实例SurfaceView,使用播放库需要传入该参数
	SurfaceView surfaceView;
	// camera实例，用于登录、播放和截图
	HCCamHelper mCamera;
	/**
	 * True only after startPlay reported success and until stopPlay reports success;
	 * startPlaySurfaceView does nothing while it is true, and the background thread writes it.
	 */
	boolean playFlag = false;

	// 登录id
	int m_iLogID = -1;
	// 当前登录的端口
	int currPort = -1;
	/**
	 * Channel passed to the last startPlay call that followed a successful login.
	 */
	int currChannel;

	private LinearLayout setGroup, setGroupLand;
	private Button snapshotButton, snapshotButtonLand;
	private LinearLayout ctrlGroup, ctrlGroupLand;
	private RadioGroup ctrlGroup4, ctrlGroup4Land, ctrlGroup8, ctrlGroup8Land;
	private RadioButton channel1Button, channel2Button, channel3Button,
			channel4Button, channel5Button, channel6Button, channel7Button,
			channel8Button, channel1ButtonLand, channel2ButtonLand,
			channel3ButtonLand, channel4ButtonLand, channel5ButtonLand,
			channel6ButtonLand, channel7ButtonLand, channel8ButtonLand;

	/**
	 * Set by initRotationUI; onClick reads it so that surface taps only act in landscape.
	 */
	private boolean isLandscape = false;
	/**
	 * Whether the landscape bars are shown; starts true and is flipped by each surface tap in
	 * landscape.
	 */
	private boolean isGroupLandShowing = true;

	/**
	 * Clears ctrlGroup4 when the channel is above 4 and ctrlGroup8 otherwise, then checks the
	 * matching button of the chosen orientation. For example, channel 6 in landscape clears
	 * ctrlGroup4Land and checks channel6ButtonLand. A channel outside 1 to 8 only clears a group.
	 */
	private void checkRadioGroup(int channel, boolean isLand) {
		if (isLand) {
			if (channel > 4)
				ctrlGroup4Land.clearCheck();
			else
				ctrlGroup8Land.clearCheck();

			if (channel == 1)
				channel1ButtonLand.setChecked(true);
			else if (channel == 2)
				channel2ButtonLand.setChecked(true);
			else if (channel == 3)
				channel3ButtonLand.setChecked(true);
			else if (channel == 4)
				channel4ButtonLand.setChecked(true);
			else if (channel == 5)
				channel5ButtonLand.setChecked(true);
			else if (channel == 6)
				channel6ButtonLand.setChecked(true);
			else if (channel == 7)
				channel7ButtonLand.setChecked(true);
			else if (channel == 8)
				channel8ButtonLand.setChecked(true);
		} else {
			if (channel > 4)
				ctrlGroup4.clearCheck();
			else
				ctrlGroup8.clearCheck();

			if (channel == 1)
				channel1Button.setChecked(true);
			else if (channel == 2)
				channel2Button.setChecked(true);
			else if (channel == 3)
				channel3Button.setChecked(true);
			else if (channel == 4)
				channel4Button.setChecked(true);
			else if (channel == 5)
				channel5Button.setChecked(true);
			else if (channel == 6)
				channel6Button.setChecked(true);
			else if (channel == 7)
				channel7Button.setChecked(true);
			else if (channel == 8)
				channel8Button.setChecked(true);
		}
	}

	/**
	 * Creates the camera helper used by login, play, capture and logout; initUi calls this first
	 * so later calls find a non-null mCamera.
	 */
	private void getIntentData() {
		mCamera = new HCCamHelper();
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.monitor_sv_multi);
	}

	/** 初始化竖屏控制UI **/
	@Override
	public void initPortCtrlUI() {
		setGroup = (LinearLayout) findViewById(R.id.set_group);
		snapshotButton = (Button) findViewById(R.id.snapshot);
		snapshotButton.setOnClickListener(this);

		ctrlGroup = (LinearLayout) findViewById(R.id.ctrl_group);
		ctrlGroup4 = (RadioGroup) findViewById(R.id.ctrl_group4);
		ctrlGroup8 = (RadioGroup) findViewById(R.id.ctrl_group8);
		channel1Button = (RadioButton) findViewById(R.id.channel1);
		channel2Button = (RadioButton) findViewById(R.id.channel2);
		channel3Button = (RadioButton) findViewById(R.id.channel3);
		channel4Button = (RadioButton) findViewById(R.id.channel4);
		channel5Button = (RadioButton) findViewById(R.id.channel5);
		channel6Button = (RadioButton) findViewById(R.id.channel6);
		channel7Button = (RadioButton) findViewById(R.id.channel7);
		channel8Button = (RadioButton) findViewById(R.id.channel8);
		channel1Button.setOnClickListener(this);
		channel2Button.setOnClickListener(this);
		channel3Button.setOnClickListener(this);
		channel4Button.setOnClickListener(this);
		channel5Button.setOnClickListener(this);
		channel6Button.setOnClickListener(this);
		channel7Button.setOnClickListener(this);
		channel8Button.setOnClickListener(this);

		// The second channel row is shown only for exactly 8 channels; INVISIBLE hides it but
		// keeps its layout space.
		if (8 == mCamInfo.channelCount) {
			ctrlGroup8.setVisibility(View.VISIBLE);
		} else {
			ctrlGroup8.setVisibility(View.INVISIBLE);
		}
	}

	/** 初始化横屏控制UI **/
	@Override
	public void initLandCtrlUI() {
		setGroupLand = (LinearLayout) findViewById(R.id.set_group_land);
		snapshotButtonLand = (Button) findViewById(R.id.snapshot_land);
		snapshotButtonLand.setOnClickListener(this);

		ctrlGroupLand = (LinearLayout) findViewById(R.id.ctrl_group_land);
		ctrlGroup4Land = (RadioGroup) findViewById(R.id.ctrl_group4_land);
		ctrlGroup8Land = (RadioGroup) findViewById(R.id.ctrl_group8_land);
		channel1ButtonLand = (RadioButton) findViewById(R.id.channel1_land);
		channel2ButtonLand = (RadioButton) findViewById(R.id.channel2_land);
		channel3ButtonLand = (RadioButton) findViewById(R.id.channel3_land);
		channel4ButtonLand = (RadioButton) findViewById(R.id.channel4_land);
		channel5ButtonLand = (RadioButton) findViewById(R.id.channel5_land);
		channel6ButtonLand = (RadioButton) findViewById(R.id.channel6_land);
		channel7ButtonLand = (RadioButton) findViewById(R.id.channel7_land);
		channel8ButtonLand = (RadioButton) findViewById(R.id.channel8_land);
		channel1ButtonLand.setOnClickListener(this);
		channel2ButtonLand.setOnClickListener(this);
		channel3ButtonLand.setOnClickListener(this);
		channel4ButtonLand.setOnClickListener(this);
		channel5ButtonLand.setOnClickListener(this);
		channel6ButtonLand.setOnClickListener(this);
		channel7ButtonLand.setOnClickListener(this);
		channel8ButtonLand.setOnClickListener(this);

		if (8 == mCamInfo.channelCount) {
			ctrlGroup8Land.setVisibility(View.VISIBLE);
		} else {
			ctrlGroup8Land.setVisibility(View.INVISIBLE);
		}
	}

	/** surface根据设备的横竖屏方向，UI根据surface的横竖屏方向 进行更新 */
	@Override
	public void initRotationUI(Configuration mConfiguration) {
		// Landscape hides the action bar and the portrait bars and shows the landscape ones, and
		// portrait does the reverse. Both branches re-check the current channel's button in the
		// set now shown, so it matches the channel kept in mCamInfo.
		if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLandscape = true;
			getCompatActionBar().hide();
			setGroup.setVisibility(View.GONE);
			ctrlGroup.setVisibility(View.GONE);
			setGroupLand.setVisibility(View.VISIBLE);
			ctrlGroupLand.setVisibility(View.VISIBLE);
			checkRadioGroup(mCamInfo.channel, true);
		} else {
			isLandscape = false;
			getCompatActionBar().show();
			setGroup.setVisibility(View.VISIBLE);
			ctrlGroup.setVisibility(View.VISIBLE);
			setGroupLand.setVisibility(View.GONE);
			ctrlGroupLand.setVisibility(View.GONE);
			checkRadioGroup(mCamInfo.channel, false);
		}
	}

	/** 初始化SDK **/
	@Override
	public void initSDK() {
		HCCamHelper.initSdk();
	}

	/** 初始化界面 **/
	@Override
	public void initUi() {
		// getIntentData must come first, and initRotationUI last, because it uses the views looked
		// up by both init methods.
		getIntentData();
		// surfaceview
		surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		surfaceView.setOnClickListener(this);

		// init UI
		initPortCtrlUI();
		initLandCtrlUI();
		initRotationUI(getResources().getConfiguration());
	}

	@Override
	public boolean fingerLeft() {
		return false;
	}

	@Override
	public boolean fingerRight() {
		return false;
	}

	@Override
	protected void horizontalRotation() {
	}

	@Override
	protected void verticalRotation() {
	}


	/** setting 的 listener **/
	@Override
	public void onClick(View v) {
		// A surface tap toggles both landscape bars together; in portrait it does nothing.
		if (v == surfaceView) {
			if (isLandscape) {
				if (isGroupLandShowing) {
					setGroupLand.setVisibility(View.GONE);
					ctrlGroupLand.setVisibility(View.GONE);
					isGroupLandShowing = false;
				} else {
					setGroupLand.setVisibility(View.VISIBLE);
					ctrlGroupLand.setVisibility(View.VISIBLE);
					isGroupLandShowing = true;
				}
			}
		} else if (v == snapshotButton || v == snapshotButtonLand) {
			snapshot();
		} else if (v == channel1Button) {
			switchPlaySurfaceView(1, false);
		} else if (v == channel2Button) {
			switchPlaySurfaceView(2, false);
		} else if (v == channel3Button) {
			switchPlaySurfaceView(3, false);
		} else if (v == channel4Button) {
			switchPlaySurfaceView(4, false);
		} else if (v == channel5Button) {
			switchPlaySurfaceView(5, false);
		} else if (v == channel6Button) {
			switchPlaySurfaceView(6, false);
		} else if (v == channel7Button) {
			switchPlaySurfaceView(7, false);
		} else if (v == channel8Button) {
			switchPlaySurfaceView(8, false);
		} else if (v == channel1ButtonLand) {
			switchPlaySurfaceView(1, true);
		} else if (v == channel2ButtonLand) {
			switchPlaySurfaceView(2, true);
		} else if (v == channel3ButtonLand) {
			switchPlaySurfaceView(3, true);
		} else if (v == channel4ButtonLand) {
			switchPlaySurfaceView(4, true);
		} else if (v == channel5ButtonLand) {
			switchPlaySurfaceView(5, true);
		} else if (v == channel6ButtonLand) {
			switchPlaySurfaceView(6, true);
		} else if (v == channel7ButtonLand) {
			switchPlaySurfaceView(7, true);
		} else if (v == channel8ButtonLand) {
			switchPlaySurfaceView(8, true);
		}
	}

	private void switchPlaySurfaceView(int toChannel, boolean isLand) {
		// Switches only when nothing is playing or the channel differs. For example, tapping
		// channel 3 while channel 3 plays does nothing, but tapping it after playback stopped
		// restarts it. The other group is cleared so that only one button stays checked across the
		// two rows.
		if (!playFlag || toChannel != mCamInfo.channel) {
			if (isLand) {
				if (toChannel > 4)
					ctrlGroup4Land.clearCheck();
				else
					ctrlGroup8Land.clearCheck();
			} else {
				if (toChannel > 4)
					ctrlGroup4.clearCheck();
				else
					ctrlGroup8.clearCheck();
			}
			// 切换视频
			mCamInfo.channel = toChannel;
			// Stop must run first, since start returns at once while playFlag is true; if stopPlay
			// does not succeed, playFlag stays true and the new channel is not started.
			stopPlaySurfaceView();
			startPlaySurfaceView();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration mConfiguration) {
		super.onConfigurationChanged(mConfiguration);
		// Re-applies the bar layout and channel check for the new orientation.
		initRotationUI(mConfiguration);
	}

	/** 显示错误提示 **/
	@Override
	protected void showErrToast(int errorCode) {
		// The connect-fail text is the default; codes 2, 6, 8, 9 and 10, and any other code not
		// listed, keep it.
		String errMsg = getString(R.string.hint_connect_fail);
		// result err
		switch (errorCode) {
		case 1:
			errMsg = getString(R.string.monitor_result_error_userinfo);
			break;
		case 2:
			break;
		case 3:
			errMsg = getString(R.string.monitor_result_no_init);
			break;
		case 4:
			errMsg = getString(R.string.monitor_result_error_channel);
			break;
		case 5:
			errMsg = getString(R.string.monitor_result_over_limits);
			break;
		case 6:
			break;
		case 7:
			errMsg = getString(R.string.monitor_hint_service_error);
		case 8:
			break;
		case 9:
			break;
		case 10:
			break;
		}
		CustomToast.showToast(this, errMsg, Toast.LENGTH_LONG, true);
	}

	// 截图到本地
	@Override
	protected void snapshot() {
		// Captures the current frame from the helper, turns it into bytes with FileUtils and hands
		// them to BitmapSaver.
		BitmapSaver.saveBitmap(MonitorHCActivity.this,
				FileUtils.toByteArray(mCamera.capture()));
	}

	@Override
	protected void speakout() {
	}

	@Override
	protected void cruise() {
	}

	@Override
	protected void listenin() {
	}

	/** 开始播放某个通道 */
	@Override
	public void startPlaySurfaceView() {
		LogUtils.d(TAG, "startPlaySurfaceView:" + "playFlag=" + playFlag);
		// MSG_CONNECTING is sent on the calling thread before the worker starts; nothing is sent
		// when playback is already running.
		if (!playFlag) {
			// 在子线程中登录并播放
			getMessageAction().sendEmptyMessage(MSG_CONNECTING);
			new Thread() {
				@Override
				public void run() {
					try {
						// A zero port, channel count or channel, or an empty ip, username or
						// password, ends the attempt before login; the finally block still sends
						// MSG_CONNECTED.
						if (mCamInfo.port == 0 || mCamInfo.channelCount == 0
								|| mCamInfo.channel == 0
								|| StringUtils.isEmpty(mCamInfo.ip)
								|| StringUtils.isEmpty(mCamInfo.username)
								|| StringUtils.isEmpty(mCamInfo.password))
							return;

						sleep(500);

						LogUtils.d(TAG, "startPlaySurfaceView:" + "m_iLogID="
								+ m_iLogID);
						// A new login happens only when there is no valid id. With an existing id,
						// the session is dropped and opened again only if the port differs from
						// the one used by the last successful play; with the same port the old
						// session is reused.
						if (m_iLogID < 0) {
							m_iLogID = mCamera.login(mCamInfo.ip,
									mCamInfo.port, mCamInfo.username,
									mCamInfo.password);
						} else {
							if (currPort != mCamInfo.port) {
								// The logout result is stored and then at once replaced by the
								// login result.
								m_iLogID = mCamera.logout();
								m_iLogID = mCamera.login(mCamInfo.ip,
										mCamInfo.port, mCamInfo.username,
										mCamInfo.password);
							}
						}
						// A negative id means login failed, and the helper's lastError picks the
						// toast text. Otherwise playFlag takes the startPlay result, and channel
						// and port are recorded for the next port comparison.
						if (m_iLogID < 0) {
							showErrToast(mCamera.lastError);
						} else {
							playFlag = mCamera.startPlay(surfaceView,
									mCamInfo.channel);
							currChannel = mCamInfo.channel;
							currPort = mCamInfo.port;
						}
					} catch (Exception ex) {
						// Any failure inside the worker is only printed, and playFlag keeps its
						// previous value.
						ex.printStackTrace();
					} finally {
						// MSG_CONNECTED always follows the MSG_CONNECTING sent before the thread starts,
						// including after the early return or an exception.
						getMessageAction().sendEmptyMessage(MSG_CONNECTED);
					}
				}
			}.start();
		}
	}

	/** 停止播放 */
	@Override
	public void stopPlaySurfaceView() {
		LogUtils.d(TAG, "stopPlaySurfaceView:" + "playFlag=" + playFlag);
		// playFlag is cleared only when stopPlay returns true.
		if (playFlag)
			playFlag = !mCamera.stopPlay();
	}

	/** 反初始化SDK **/
	@Override
	public void uninitSDK() {
		// Logout runs before cleanSdk, and its return value replaces m_iLogID.
		MonitorHCActivity.this.m_iLogID = mCamera.logout();
		HCCamHelper.cleanSdk();
	}

}
