/*
 * Android service holding a single-thread executor and fields for a SIP profile and credentials.
 * Binding always returns null, so clients cannot bind to it.
 */
package com.talletro.icam.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talletro.siplibrary.manage.SipProfile;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * pjsip 数据服务
 */
public class PjsipService extends Service {
	/**
	 * With one thread, submitted tasks run one at a time in submission order.
	 */
	ExecutorService pjSipThreadExecutor = Executors.newSingleThreadExecutor();
	private SipProfile account;
	private String userSipAccount;
	private String userSipPwd;

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

}
