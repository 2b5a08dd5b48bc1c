/*
 * Places a SIP video call to the camera as soon as the screen is created, then follows that call
 * through the broadcasts SipController sends when a call changes. The receiver is registered
 * before makeCall and reacts only to the session whose id makeCall returned. It switches the
 * status text and, once the call is confirmed, attaches the ImageView as the video renderer. The
 * snapshot button saves whatever bitmap that view shows, and onDestroy detaches the renderer and
 * hangs up.
 */
package com.talletro.icam.view.device;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletro.icam.R;
import com.talletro.icam.TalletroICamConfig;
import com.talletro.icam.model.Device;
import com.talletro.icam.utils.Utils;
import com.talletro.icam.widget.CustomToast;
import com.talletro.siplibrary.api.SipController;
import com.talletro.siplibrary.manage.SipCallSession;

import java.io.IOException;

/**
 * Live video of one camera (extra "device"): a SIP video call to sip_username@sip_domain from the
 * registered account, shown in the renderer view once the call is confirmed. The snapshot button
 * keeps the picture shown in the album.
 */
public class PlayVideoActivity extends Activity implements View.OnClickListener {

	private Device device;
	private ImageView iv_video;
	private TextView tv_state;
	/**
	 * Stays -1 until makeCall returns; the receiver compares each broadcast's call id against it.
	 */
	private int callId = -1;

	private final BroadcastReceiver callReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			SipCallSession info = intent.getParcelableExtra("call_info");
			// Broadcasts without a session, and changes to any other call, are ignored.
			if (info == null || info.getCallId() != callId) {
				return;
			}
			switch (info.getCallState()) {
			case SipCallSession.CONFIRMED:
				tv_state.setText(R.string.video_linked);
				SipController.getInstance().setVideoAndroidRenderer(callId, iv_video);
				break;
			// Both end states show the status code of the call's last reply in the failure text.
			case SipCallSession.INVALID:
			case SipCallSession.DISCONNECTED:
				tv_state.setText(getString(R.string.video_call_failed, info.getLastStatusCode()));
				break;
			default:
				tv_state.setText(R.string.video_calling);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_video);
		device = (Device) getIntent().getSerializableExtra("device");
		((TextView) findViewById(R.id.tv_video_title)).setText(device.getDevice_nick());
		tv_state = (TextView) findViewById(R.id.tv_video_state);
		iv_video = (ImageView) findViewById(R.id.iv_video);
		findViewById(R.id.btn_snapshot).setOnClickListener(this);
		// Registered before the call is made, so no state change of the new call goes unseen;
		// delivery is on the main thread, so onReceive runs only after onCreate has stored callId.
		registerReceiver(callReceiver, new IntentFilter(SipController.ACTION_CALL_CHANGED));
		callId = SipController.getInstance().makeCall(
				"sip:" + device.getSip_username() + "@" + device.getSip_domain(),
				TalletroICamConfig.getInstance().registerAccount());
	}

	@Override
	public void onClick(View v) {
		// Only a BitmapDrawable can be saved; any other drawable, or none, gets the no-video
		// message.
		if (!(iv_video.getDrawable() instanceof BitmapDrawable)) {
			CustomToast.show(this, R.string.snapshot_no_video);
			return;
		}
		try {
			Utils.saveSnapshot(this, device.getDevice_id(), ((BitmapDrawable) iv_video.getDrawable()).getBitmap());
			CustomToast.show(this, R.string.snapshot_saved);
		} catch (IOException e) {
			CustomToast.show(this, R.string.snapshot_failed);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(callReceiver);
		// The renderer is detached before the hangup, so the view is released from the call first.
		SipController.getInstance().setVideoAndroidRenderer(callId, null);
		SipController.getInstance().hangupCall(callId);
		super.onDestroy();
	}
}
