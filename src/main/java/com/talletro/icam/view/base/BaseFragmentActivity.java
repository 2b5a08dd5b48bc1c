package com.talletro.icam.view.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.talletro.icam.R;
import com.talletro.icam.TalletroICamConfig;
import com.talletro.icam.model.UserInfo;
import com.talletro.icam.utils.Utils;
import com.talletro.icam.widget.CustomToast;
import com.talletro.routelibrary.common.ErrorCode;
import com.talletro.routelibrary.common.RouteApiType;
import com.talletro.routelibrary.common.RouteLibraryParams;
import com.talletro.routelibrary.controller.RouteLibraryController;
import com.talletro.siplibrary.api.SipController;
import com.talletro.siplibrary.api.SipMsgApiType;

/**
 * Base of the camera app's screens: sends cloud requests and hands their answers back on the main
 * thread, through DataReturn (success, or false after OnFail when the cloud refused), and keeps the
 * wait dialog. A sign-in (reLogin) uses the account the settings icam.account and icam.password
 * name, and stores the answer as the user info TalletroICamConfig reads. After
 * onSendSipRemoteAccess, the SIP library's answers to camera messages come to SipDataReturn.
 */
public class BaseFragmentActivity extends FragmentActivity {

	public static final String PASSWORD_KEY = "DECRYPT_KEY_PLACEHOLDER";

	protected TalletroICamConfig app;
	private ProgressDialog baseDialog;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private BroadcastReceiver sipReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = TalletroICamConfig.getInstance();
	}

	protected void sendRequest(RouteApiType type, RouteLibraryParams params, final boolean showWaitDialog) {
		if (showWaitDialog) {
			showBaseDialog();
		}
		RouteLibraryController.getInstance().sendRequest(type, params,
				new RouteLibraryController.RouteListener() {
					@Override
					public void onSuccess(final RouteApiType type, final String json) {
						deliver(showWaitDialog, new Runnable() {
							@Override
							public void run() {
								DataReturn(true, type, json);
							}
						});
					}

					@Override
					public void onFail(final RouteApiType type, final ErrorCode errorCode) {
						deliver(showWaitDialog, new Runnable() {
							@Override
							public void run() {
								OnFail(type, errorCode);
								DataReturn(false, type, errorCode.getMsg());
							}
						});
					}
				});
	}

	private void deliver(final boolean waited, final Runnable answer) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!isDestroyed()) {
					if (waited) {
						dismissBaseDialog();
					}
					answer.run();
				}
			}
		});
	}

	/** Starts handing the SIP library's message answers (MESSAGE_RECEIVED) to SipDataReturn, until the screen closes. */
	protected void onSendSipRemoteAccess() {
		if (sipReceiver != null) {
			return;
		}
		sipReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				SipDataReturn(intent.getIntExtra("code", 0) == 200, (SipMsgApiType) intent.getSerializableExtra("msg_type"),
						intent.getStringExtra("body"), intent.getStringExtra("from"), intent.getStringExtra("call_id"));
			}
		};
		registerReceiver(sipReceiver, new IntentFilter(SipController.ACTION_MESSAGE_RECEIVED));
	}

	/** A camera's answer (ok: it reached the camera) to a SIP message, on the main thread. */
	protected void SipDataReturn(boolean ok, SipMsgApiType type, String response, String transmitCallUrl,
			String sipCallId) {
	}

	@Override
	protected void onDestroy() {
		if (sipReceiver != null) {
			unregisterReceiver(sipReceiver);
			sipReceiver = null;
		}
		super.onDestroy();
	}

	/** A cloud answer; a sign-in's is kept as the user info and its password as the stored one. */
	protected void DataReturn(boolean isSuccess, RouteApiType type, String json) {
		if (isSuccess && type == RouteApiType.USER_V5_LOGIN) {
			UserInfo user = (UserInfo) Utils.parseBean(UserInfo.class, json);
			getSharedPreferences("spConfig", MODE_PRIVATE).edit().putString("ACCOUNT_USERINFO", json)
					.putString("password", Utils.encrypt(user.getPassword(), PASSWORD_KEY)).commit();
			app.setUserinfo(user);
		}
	}

	public void OnFail(RouteApiType type, ErrorCode errorCode) {
		CustomToast.show(this, getString(R.string.route_fail, errorCode.getMsg()));
	}

	/** Signs in again; the answer comes back through DataReturn(USER_V5_LOGIN). */
	protected void reLogin() {
		sendRequest(RouteApiType.USER_V5_LOGIN, RouteLibraryParams.UserV5Login(
				System.getProperty("icam.account", "alice"), System.getProperty("icam.password", "alice-pw")), true);
	}

	protected void showMsg(int resId) {
		CustomToast.show(this, resId);
	}

	protected void showBaseDialog() {
		if (baseDialog == null) {
			baseDialog = new ProgressDialog(this);
			baseDialog.setMessage(getString(R.string.please_wait));
			baseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					baseProgressDialogDissmissed();
				}
			});
		}
		baseDialog.show();
	}

	protected void dismissBaseDialog() {
		if (baseDialog != null && baseDialog.isShowing()) {
			baseDialog.dismiss();
		}
	}

	/** Called when the wait dialog closes. */
	protected void baseProgressDialogDissmissed() {
	}
}
