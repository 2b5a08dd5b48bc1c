/*
 * Lets the user view and redraw a device's motion-detection area over SIP. onCreate wires the
 * overlay and buttons, then initData registers an account and queries the device's current areas.
 * SipDataReturn closes the progress dialog and either restores those areas into the overlay or
 * reports the status reply to the save that sure sends. Every outgoing message shares the seq
 * counter and the registered account.
 */
package com.talletro.icam.view.device;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talletro.icam.R;
import com.talletro.icam.model.Device;
import com.talletro.icam.utils.Utils;
import com.talletro.icam.view.base.BaseFragmentActivity;
import com.talletro.icam.widget.CustomOverlayView;
import com.talletro.icam.widget.CustomToast;
import com.talletro.siplibrary.api.SipController;
import com.talletro.siplibrary.api.SipHandler;
import com.talletro.siplibrary.api.SipMsgApiType;
import com.talletro.siplibrary.manage.SipProfile;

public class MoveDetectionActivity extends BaseFragmentActivity implements View.OnClickListener{

	
	CustomOverlayView		cov;
	Button					btn_reset, btn_sure;
	
	String					deviceSipAccount;
	String					deviceCallUrl;
	String					deviceControlUrl;
	private Device			device;
	/**
	 * Read and then incremented as each message is built, so the query uses 1 and the first save
	 * uses 2.
	 */
	int						seq = 1;
	private SipProfile		account;

	
	private void initData(){
		device = (Device) getIntent().getSerializableExtra("device");
		deviceSipAccount = device.getDevice_id();
		deviceCallUrl = deviceSipAccount + "@" + device.getSip_domain();
		deviceControlUrl = "sip:" + deviceCallUrl;
		app.initSip();
		account = app.registerAccount();
		// Without a registered account no message can be sent, so the screen closes instead of
		// waiting for a reply.
		if(account == null){
			CustomToast.show(this, R.string.user_account_register_fail);
			finish();
		}else{
			showBaseDialog();
			SipController.getInstance().sendMessage(deviceCallUrl, 
					SipHandler.QueryMovementDetectionInfo(deviceControlUrl, seq++),
					account);
		}
 	}
	
	private void initViews(){
		cov = (CustomOverlayView) findViewById(R.id.cov);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_reset = (Button) findViewById(R.id.btn_reset);
		
		btn_reset.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
	}
	
	
	@Override
	protected void SipDataReturn(boolean success, SipMsgApiType type,
			String response, String transmitCallUrl, String sipCallId) {
		super.SipDataReturn(success, type, response, transmitCallUrl,
				sipCallId);
		// The dialog opened by initData or sure is dismissed on every reply, whether it succeeded
		// or not.
		dismissBaseDialog();
		if(success){
			switch (type) {
			case CONFIG_MOVEMENT_DETECTION:
				String status = Utils.getParamFromXml(response, "status");
				// Only an "ok" status, matched without regard to case, closes the screen; any
				// other value keeps it open for another try.
				if(status.equalsIgnoreCase("ok")){
					CustomToast.show(this, R.string.move_detection_success);
					finish();
				}else{
					CustomToast.show(this, R.string.move_detection_fail);
				}
				break;

			case QUERY_MOVEMENT_DETECTION_INFO:
				String[] motionArea = Utils.getMotionArea(response, 4);
				for(String area:motionArea){
					Utils.sysoInfo("还原监测区:" + area);
				}
				cov.restoreMonitorArea(motionArea);
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.btn_reset){
			cov.reset();
		}else if(id == R.id.btn_sure){
			sure();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_move_detection);
		onSendSipRemoteAccess();
		// Views are bound before initData sends the query, so cov exists when the reply reaches
		// SipDataReturn.
		initViews();
		initData();
	}

	
	public void sure(){
		// An offline device is sent no message and shows no dialog.
		if(device.getIs_online() == 0){
			CustomToast.show(this, R.string.device_offline);
			return ;
		}
		// An empty point result means nothing was drawn, so only a toast is shown.
		if(cov.getPointResult().length > 0){
			String[] area = cov.getPointResult();
			for(String a:area){
				Utils.sysoInfo(a);
			}
			showBaseDialog();
			SipController.getInstance().sendMessage(deviceCallUrl, 
					SipHandler.ConfigMovementDetection(deviceControlUrl, seq++, true, 50, cov.getPointResult()), 
					account);
		}else{
			CustomToast.show(this, R.string.move_detection_no_field);
		}
	}
}
