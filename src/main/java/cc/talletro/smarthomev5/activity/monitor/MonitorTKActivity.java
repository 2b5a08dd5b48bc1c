/*
 * Shows a live video feed from a networked camera through TKCamHelper and the IOTC library, with
 * audio, cruise, flip and snapshot controls in two matching button sets, one for portrait and one
 * for landscape. The base activity drives the lifecycle through initUi, startPlaySurfaceView and
 * stopPlaySurfaceView. initUi must run first, because it creates the camera helper that every
 * other method checks for null. Camera callbacks filter by camera, wrap the result in a Message
 * and post it to a Handler, which shows connection toasts and records the reported rotation. The
 * click handlers and the stop path share the listening, speaking and cruise flags.
 */
package cc.talletro.smarthomev5.activity.monitor;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.tools.BitmapSaver;

import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Monitor;
import com.ixlerio.customview.ui.CustomToast;
import com.ixlerio.netsdk.TKCamHelper;

/**
 * Implements the abstract monitor controls for this camera type; onClick sends both button sets to
 * the same control methods, so portrait and landscape act alike.
 */
public class MonitorTKActivity extends AbstractMonitorViewActivity implements OnClickListener, IRegisterIOTCListener {

	/**
	 * Message code that receiveFrameInfo posts each time it stores fresh stream statistics.
	 */
	private static final int STS_CHANGE_CHANNEL_STREAMINFO = 99;
	/**
	 * Speed byte sent with every cruise command.
	 */
	private static final int PTZ_SPEED = 8;

	private String mDevUUID;
	private String mDevUID;

	private LinearLayout ctrlGroup;
	private LinearLayout ctrlGroupLand;

	private Button listeninButton;
	private Button speakoutButton;
	private Button cruiseButton;
	private Button flipHorButton;
	private Button flipVerButton;
	private Button snapshotButton;

	private Button listeninButtonLand;
	private Button speakoutButtonLand;
	private Button cruiseButtonLand;
	private Button flipHorButtonLand;
	private Button flipVerButtonLand;
	private Button snapshotButtonLand;

	private Monitor monitor = null;
	private TKCamHelper mCamera = null;
	/**
	 * Toggled by cruise; it decides which command byte the next press sends.
	 */
	private boolean mIsCruise = false;
	/**
	 * Listening and speaking are kept mutually exclusive: starting one stops the other and clears
	 * its flag.
	 */
	private boolean mIsListening = false;
	private boolean mIsSpeaking = false;
	private final String mConnStatus = "";
	/**
	 * Stream statistics, overwritten by each receiveFrameInfo call for the selected channel.
	 */
	private int mVideoFPS;
	private long mVideoBPS;
	private int mOnlineNm;
	private int mFrameCount;
	private int mIncompleteFrameCount;

	/**
	 * Every camera call and every callback filter uses this channel, fixed at 0.
	 */
	private final int mSelectedChannel = 0;

	/**
	 * Size of the last decoded frame, updated only when a frame of a different size arrives.
	 */
	private int mVideoWidth;
	private int mVideoHeight;

	private final Handler handler;

	public MonitorTKActivity() {
		// A Handler built with no Looper argument runs handleMessage on the looper of the thread
		// that constructs the activity, so camera callbacks can hand their results over to it from
		// other threads.
		this.handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only receiveIOCtrlData puts a data array in the bundle; session, channel and
				// stream-info messages carry none, so data is null for them.
				Bundle bundle = msg.getData();
				int avChannel = bundle.getInt("avChannel");
				byte[] data = bundle.getByteArray("data");

				switch (msg.what) {
				case Camera.CONNECTION_STATE_CONNECTING:
					CustomToast.showToast(MonitorTKActivity.this, getString(R.string.monitor_result_connecting), Toast.LENGTH_LONG, false);
					break;
				case Camera.CONNECTION_STATE_UNKNOWN_DEVICE:
					CustomToast.showToast(MonitorTKActivity.this, getString(R.string.monitor_result_unknow_id), Toast.LENGTH_LONG, false);
					break;
				case Camera.CONNECTION_STATE_CONNECT_FAILED:
					CustomToast.showToast(MonitorTKActivity.this, getString(R.string.hint_connect_fail), Toast.LENGTH_LONG, false);
					break;
				case Camera.CONNECTION_STATE_WRONG_PASSWORD:
					CustomToast.showToast(MonitorTKActivity.this, getString(R.string.monitor_result_error_userinfo), Toast.LENGTH_LONG, false);
					break;

				// video mode response: byte 4 holds the current rotation
				case 883:
					byte current_rotate = data[4];
					// Values outside 0 to 3 are ignored, and the previous rotation is kept.
					if (current_rotate >= 0 && current_rotate <= 3) {
						rotation = current_rotate;
					}
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	private void getIntentData() {
		// mCamInfo comes from the base activity; each initUi call replaces any earlier helper with
		// a new one.
		mCamera = new TKCamHelper(mCamInfo.name, mCamInfo.deviceId, mCamInfo.username, mCamInfo.password);
	}

	/**
	 * Both button sets get the same drawable, so the hidden orientation's buttons match the
	 * visible ones when the screen turns.
	 */
	private void refreshListeninSpeakoutView(boolean listening, boolean speaking) {
		if (listening) {
			listeninButton.setBackgroundResource(R.drawable.button_speaker_on_selector);
			listeninButtonLand.setBackgroundResource(R.drawable.button_speaker_on_selector);
		} else {
			listeninButton.setBackgroundResource(R.drawable.button_speaker_off_selector);
			listeninButtonLand.setBackgroundResource(R.drawable.button_speaker_off_selector);
		}
		if (speaking) {
			speakoutButton.setBackgroundResource(R.drawable.button_mic_on_selector);
			speakoutButtonLand.setBackgroundResource(R.drawable.button_mic_on_selector);
		} else {
			speakoutButton.setBackgroundResource(R.drawable.button_mic_off_selector);
			speakoutButtonLand.setBackgroundResource(R.drawable.button_mic_off_selector);
		}
	}

	@Override
	public void cruise() {
		if (mCamera != null) {
			int ptzCmd;
			// Worked example: with mIsCruise false, a press sends 9 and sets the flag true; the
			// next press sends 0 and clears it.
			if (mIsCruise) {
				ptzCmd = 0;
			} else {
				ptzCmd = 9;
			}
			// The flag flips before the request is sent, whatever the camera answers.
			mIsCruise = !mIsCruise;
			// PTZ command
			mCamera.sendIOCtrl(mSelectedChannel, 4097, SMsgAVIoctrlPtzCmd.parseContent((byte) ptzCmd, (byte) PTZ_SPEED, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
		}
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
	public void horizontalRotation() {
		if (mCamera != null) {
			// Asks for the current rotation with its low bit toggled, e.g. 2 becomes 3 and 3
			// becomes 2; in this class rotation itself changes only when the handler's rotation
			// case runs.
			mCamera.sendIOCtrl(mSelectedChannel, 880, SMsgAVIoctrlSetVideoModeReq.parseContent(0, (byte) (rotation ^ 1)));
		}
	};

	@Override
	public void initContentView() {
		setContentView(R.layout.monitor_sv_tutk);
	}

	@Override
	public void initLandCtrlUI() {
		ctrlGroupLand = (LinearLayout) findViewById(R.id.ctrl_group_land);
		listeninButtonLand = (Button) findViewById(R.id.listenin_land);
		speakoutButtonLand = (Button) findViewById(R.id.speakout_land);
		cruiseButtonLand = (Button) findViewById(R.id.cruise_land);
		flipHorButtonLand = (Button) findViewById(R.id.flip_hor_land);
		flipVerButtonLand = (Button) findViewById(R.id.flip_ver_land);
		snapshotButtonLand = (Button) findViewById(R.id.snapshot_land);

		listeninButtonLand.setOnClickListener(this);
		speakoutButtonLand.setOnClickListener(this);
		cruiseButtonLand.setOnClickListener(this);
		flipHorButtonLand.setOnClickListener(this);
		flipVerButtonLand.setOnClickListener(this);
		snapshotButtonLand.setOnClickListener(this);

		// cruise() reads mIsCruise, not this tag.
		cruiseButtonLand.setTag(false);
	}

	@Override
	public void initPortCtrlUI() {
		ctrlGroup = (LinearLayout) findViewById(R.id.ctrl_group);
		listeninButton = (Button) findViewById(R.id.listenin);
		speakoutButton = (Button) findViewById(R.id.speakout);
		cruiseButton = (Button) findViewById(R.id.cruise);
		flipHorButton = (Button) findViewById(R.id.flip_hor);
		flipVerButton = (Button) findViewById(R.id.flip_ver);
		snapshotButton = (Button) findViewById(R.id.snapshot);

		listeninButton.setOnClickListener(this);
		speakoutButton.setOnClickListener(this);
		cruiseButton.setOnClickListener(this);
		flipHorButton.setOnClickListener(this);
		flipVerButton.setOnClickListener(this);
		snapshotButton.setOnClickListener(this);

		cruiseButton.setTag(false);
	}

	@Override
	public void initRotationUI(Configuration newConfig) {
		// Landscape shows the action bar and the landscape controls; any other orientation hides
		// the bar and shows the portrait controls. Both groups must already be looked up.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getCompatActionBar().show();

			ctrlGroup.setVisibility(View.GONE);
			ctrlGroupLand.setVisibility(View.VISIBLE);
		} else {
			getCompatActionBar().hide();

			ctrlGroupLand.setVisibility(View.GONE);
			ctrlGroup.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initSDK() {

	}

	@Override
	public void initUi() {
		getIntentData();

		// Detaching the earlier monitor before the view is looked up again keeps a repeated initUi
		// from leaving the old camera attached.
		if (monitor != null) {
			monitor.deattachCamera();
			monitor = null;
		}
		monitor = (Monitor) findViewById(R.id.monitor);
		monitor.setMaxZoom(3.f);

		// Both control sets are set up before initRotationUI, which switches their visibility.
		initPortCtrlUI();
		initLandCtrlUI();

		initRotationUI(getResources().getConfiguration());
	}

	@Override
	public void listenin() {
		if (mCamera != null) {
			// Starting to listen stops speaking first and clears its flag.
			if (!mIsListening) {
				mCamera.stopSpeaking(mSelectedChannel);
				mIsSpeaking = false;
				mCamera.startListening(mSelectedChannel);
			} else {
				mCamera.stopListening(mSelectedChannel);
			}
			mIsListening = !mIsListening;
			refreshListeninSpeakoutView(mIsListening, mIsSpeaking);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == listeninButton || v == listeninButtonLand) {
			listenin();
		} else if (v == speakoutButton || v == speakoutButtonLand) {
			speakout();
		} else if (v == cruiseButton || v == cruiseButtonLand) {
			cruise();
		} else if (v == flipHorButton || v == flipHorButtonLand) {
			horizontalRotation();
		} else if (v == flipVerButton || v == flipVerButtonLand) {
			verticalRotation();
		} else if (v == snapshotButton || v == snapshotButtonLand) {
			snapshot();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		initRotationUI(newConfig);
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		// Results for another camera or channel are dropped; the result code becomes the message
		// code, so connection states reach the handler's toast cases.
		if (mCamera != null && mCamera == camera && avChannel == mSelectedChannel) {
			Bundle bundle = new Bundle();
			bundle.putInt("avChannel", avChannel);
			Message msg = handler.obtainMessage();
			msg.what = resultCode;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
		if (mCamera != null && mCamera == camera && avChannel == mSelectedChannel) {
			// Stores the new size only when a frame's width or height differs from the last one.
			if (bmp.getWidth() != mVideoWidth || bmp.getHeight() != mVideoHeight) {
				mVideoWidth = bmp.getWidth();
				mVideoHeight = bmp.getHeight();
			}
		}
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
		if (mCamera != null && mCamera == camera && avChannel == mSelectedChannel) {
			mVideoFPS = frameRate;
			mVideoBPS = bitRate;
			mOnlineNm = onlineNm;
			mFrameCount = frameCount;
			mIncompleteFrameCount = incompleteFrameCount;

			Bundle bundle = new Bundle();
			bundle.putInt("avChannel", avChannel);
			Message msg = handler.obtainMessage();
			msg.what = STS_CHANGE_CHANNEL_STREAMINFO;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
		// Unlike the frame and channel callbacks, this one does not filter by channel; the control
		// message type becomes the message code, e.g. 883 reaches the rotation case.
		if (mCamera != null && mCamera == camera) {
			Bundle bundle = new Bundle();
			bundle.putInt("avChannel", avChannel);
			bundle.putByteArray("data", data);
			Message msg = handler.obtainMessage();
			msg.what = avIOCtrlMsgType;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		if (mCamera != null) {
			if (mCamera == camera) {
				Bundle bundle = new Bundle();
				Message msg = handler.obtainMessage();
				msg.what = resultCode;
				msg.setData(bundle);
				handler.sendMessage(msg);
			}

			// This check sits outside the camera match, so any result other than CONNECTING posts MSG_CONNECTED, even
			// for another camera.
			if (Camera.CONNECTION_STATE_CONNECTING != resultCode) {
				getMessageAction().sendEmptyMessage(MSG_CONNECTED);
			}
		}
	}

	@Override
	public void showErrToast(int id) {
	}

	@Override
	public void snapshot() {
		if (mCamera != null) {
			// A null snapshot is skipped, so nothing is saved.
			Bitmap bmp = mCamera.Snapshot(mSelectedChannel);
			if (bmp != null) {
				BitmapSaver.save(this, bmp);
			}
		}
	}

	@Override
	public void speakout() {
		if (mCamera != null) {
			if (!mIsSpeaking) {
				mCamera.stopListening(mSelectedChannel);
				mIsListening = false;
				mCamera.startSpeaking(mSelectedChannel);
			} else {
				mCamera.stopSpeaking(mSelectedChannel);
			}
			mIsSpeaking = !mIsSpeaking;

			refreshListeninSpeakoutView(mIsListening, mIsSpeaking);
		}
	}

	@Override
	public void startPlaySurfaceView() {
		if (mCamera != null) {
			if (monitor != null) {
				monitor.attachCamera(mCamera, mSelectedChannel);
			}
			// The listener is registered before any connect, so the session result from the
			// connection attempt reaches receiveSessionInfo.
			mCamera.registerIOTCListener(this);

			// connect and query the device only when no session is open yet
			if (!mCamera.isSessionConnected()) {
				// Tells the base activity that connecting has begun; receiveSessionInfo later
				// posts MSG_CONNECTED.
				getMessageAction().sendEmptyMessage(MSG_CONNECTING);
				mCamera.connect(mCamInfo.deviceId);
				mCamera.start(mSelectedChannel, mCamInfo.username, mCamInfo.password);
				// These queries are sent right after start, and their replies come back through
				// receiveIOCtrlData.
				mCamera.sendIOCtrl(mSelectedChannel, 816, SMsgAVIoctrlDeviceInfoReq.parseContent());
				mCamera.sendIOCtrl(mSelectedChannel, 808, SMsgAVIoctrlGetSupportStreamReq.parseContent());
				mCamera.sendIOCtrl(mSelectedChannel, 810, SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
				mCamera.sendIOCtrl(mSelectedChannel, 882, SMsgAVIoctrlGetVideoModeReq.parseContent(mSelectedChannel));
				mCamera.LastAudioMode = 0;
			}
			// Display starts on every call, whether the session is new or was already open.
			mCamera.startShow(mSelectedChannel);
		}
	}

	@Override
	public void stopPlaySurfaceView() {
		// Teardown runs in reverse of start: detach the view, stop callbacks, end audio and reset
		// its buttons, then stop the stream and disconnect the session.
		if (mCamera != null) {
			if (monitor != null) {
				monitor.deattachCamera();
			}
			mCamera.unregisterIOTCListener(this);
			mCamera.stopSpeaking(mSelectedChannel);
			mCamera.stopListening(mSelectedChannel);
			mIsListening = mIsSpeaking = false;
			refreshListeninSpeakoutView(false, false);
			mCamera.stopShow(mSelectedChannel);
			mCamera.stop(mSelectedChannel);
			mCamera.disconnect();
		}
	}

	@Override
	public void uninitSDK() {

	}

	@Override
	public void verticalRotation() {
		if (mCamera != null) {
			// Toggles the two low bits, e.g. rotation 1 becomes 2 and 0 becomes 3.
			mCamera.sendIOCtrl(mSelectedChannel, 880, SMsgAVIoctrlSetVideoModeReq.parseContent(0, (byte) (rotation ^ 3)));
		}
	}
}
