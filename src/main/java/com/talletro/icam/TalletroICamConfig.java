/*
 * Holds app-wide SIP and user state in a lazily created singleton, with static flags that track
 * whether the SIP stack exists and whether an account is registered. Creating, registering,
 * force-registering, unregistering and destroying SIP each run as a task on one single-thread
 * executor, so they execute in the order they were submitted. Each task checks the flags again
 * inside, because the caller's check runs on another thread. initConfig must run first, since the
 * user-info methods read shared preferences through the stored context.
 */
package com.talletro.icam;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talletro.icam.model.UserInfo;
import com.talletro.icam.utils.Utils;
import com.talletro.icam.view.base.BaseFragmentActivity;
import com.talletro.icam.widget.CustomToast;
import com.talletro.routelibrary.controller.RouteLibraryController;
import com.talletro.siplibrary.api.SipController;
import com.talletro.siplibrary.manage.SipProfile;
import com.talletro.siplibrary.utils.TalletroLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TalletroICamConfig {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static TalletroICamConfig mInstance;
	/**
	 * Set from the result of CreateSip inside the executor task and cleared by destorySip.
	 */
	public static boolean isSipCreated = false;
	public static boolean isAccountRegister = false;
	/**
	 * True only while an unregister task is running, so a second call made in that time does not
	 * queue another unregister.
	 */
	public static boolean isUnAccountRegister = false;
	/**
	 * True while a forced registration task runs, so calls made meanwhile do not queue another
	 * one.
	 */
	public static boolean isRegisterAccountForce = false;
	/**
	 * Captured once, when the class is loaded.
	 */
	public static long time = System.currentTimeMillis();
	public static int APPFLAG = 0;
	/**
	 * Set by initConfig; the handler, initSip, getUserinfo and setUserinfo all read it.
	 */
	static Context mContext;

	/**
	 * Message 1 logs the current account status and posts itself again 5000 ms later, so once sent
	 * it repeats every five seconds. Message 2 is sent by registerAccount's task when no SIP stack
	 * exists yet, and shows a toast.
	 */
	static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				TalletroLog.d("App", "The app statuscode is:"
						+ SipController.getInstance().getAccountInfo(account));
				mHandler.sendEmptyMessageDelayed(1, 5000);
				break;
			case 2:
				CustomToast.show(mContext, "链路创建失败,请退出应用后重试!");
			}
		}
	};

	public static TalletroICamConfig getInstance() {
		if (mInstance == null) {
			mInstance = new TalletroICamConfig();
		}
		return mInstance;
	}

	private List activityList = new ArrayList();
	private int natNum;
	UserInfo userinfo = new UserInfo();
	private ArrayList deviceList = new ArrayList();
	private List bindedAccount = new ArrayList();

	private void setServerPath(String path, String logPath, String cachePath) {
		RouteLibraryController.setLibraryPath(path, logPath, cachePath);
	}

	// SIP操作统一在单线程中执行
	ExecutorService pjSipThreadExecutor = Executors.newSingleThreadExecutor();

	/**
	 * Queued behind any pending SIP task, so the stack is destroyed only after earlier create or
	 * register tasks have finished.
	 */
	public void destorySip() {
		pjSipThreadExecutor.execute(new Runnable() {

			@Override
			public void run() {
				if (isSipCreated) {
					SipController.getInstance().DestroySip();
					isSipCreated = false;
				}
			}
		});
	}

	public List getBindedAccount() {
		return bindedAccount;
	}

	public Context getContext() {
		return mContext;
	}

	public ArrayList getDeviceList() {
		return deviceList;
	}

	public int getNatNum() {
		return natNum;
	}

	String userSipAccount;

	/**
	 * If there is no user object or it has no uuid, the stored string under ACCOUNT_USERINFO is
	 * parsed and passed through setUserinfo, which also refreshes the SIP account and password. If
	 * nothing is stored, the current object is returned as it is.
	 */
	public UserInfo getUserinfo() {
		// 用户信息为空时从本地配置重新解析
		if (userinfo == null || userinfo.getUuid() == null) {
			String userString = mContext.getSharedPreferences("spConfig", Context.MODE_PRIVATE)
					.getString("ACCOUNT_USERINFO", "");
			if (!TextUtils.isEmpty(userString)) {
				setUserinfo((UserInfo) Utils.parseBean(UserInfo.class,
						userString));
			}
		}
		return userinfo;
	}

	/**
	 * Must be called before getUserinfo or setUserinfo, because both reach shared preferences
	 * through mContext.
	 */
	public void initConfig(Context context, String path, String logPath,
			String cachePath) {

		mContext = context;

		setServerPath(path, logPath, cachePath);
	}

	public void initSip() {
		// The outer check avoids queuing needless tasks. The inner check is still needed because
		// several tasks can be queued before the first one sets the flag.
		if (!isSipCreated) {
			pjSipThreadExecutor.execute(new Runnable() {

				@Override
				public void run() {
					if (!isSipCreated) {
						isSipCreated = SipController.getInstance().CreateSip(
								mContext);
					}
				}
			});
		}
	}

	static SipProfile account;

	/**
	 * Registration is asynchronous, so this returns the account as it is at call time; the first
	 * call made while account is null returns null. Nothing is registered unless setUserinfo has
	 * already set userSipAccount.
	 */
	public SipProfile registerAccount() {
		if (account == null) {
			Utils.sysoInfo("account==null 开始注册账户");
			pjSipThreadExecutor.execute(new Runnable() {

				@Override
				public void run() {
					if (!isSipCreated) {
						// initSip must have been queued earlier for the stack to exist by the time
						// this task runs.
						mHandler.sendEmptyMessage(2);
						return;
					} else if (account == null && userSipAccount != null) {
						account = SipController.getInstance().registerAccount(
								userSipAccount, userinfo.getSdomain(),
								userinfo.getPassword());
						isAccountRegister = true;
					} else {
						Utils.sysoInfo("account has registered");
					}

				}
			});
		}
		return account;
	}

	/**
	 * Runs on the caller's thread, not through the executor, and overwrites any existing account.
	 */
	public SipProfile registerAccount(String userSipAccount, String sdomain,
			String userinfoPassword) {
		account = SipController.getInstance().registerAccount(userSipAccount,
				sdomain, userinfoPassword);
		isAccountRegister = true;
		return account;
	}

	/*
	 * 强制重新注册SIP账户
	 */
	public SipProfile registerAccountForce() {
		// Registers again even if an account exists, using the decrypted userSipPwd rather than
		// userinfo's password. It returns the previous account, and the new profile replaces it
		// when the task ends.
		if (!isRegisterAccountForce) {
			pjSipThreadExecutor.execute(new Runnable() {

				@Override
				public void run() {
					// The flag is set only when the task starts, so calls made before then can
					// each queue a registration.
					isRegisterAccountForce = true;
					account = SipController.getInstance().registerAccount(
							userSipAccount, userinfo.getSdomain(),
							userSipPwd);
					isRegisterAccountForce = false;
				}
			});
		}
		return account;
	}

	public void setBindedAccount(List bindedAccount) {
		this.bindedAccount = bindedAccount;
	}

	public void setDeviceList(ArrayList deviceList) {
		this.deviceList = deviceList;
	}

	public void setNatNum(int natNum) {
		this.natNum = natNum;
	}

	String userSipPwd;

	public void setUserSipPwd(String userSipPwd) {
		this.userSipPwd = userSipPwd;
	}

	/**
	 * A null argument is ignored. The SIP account comes from the suid, and the password is read
	 * from preferences and decrypted with the activity's key, so mContext must already be set.
	 */
	public void setUserinfo(UserInfo userinfo) {
		if (userinfo != null) {
			this.userinfo = userinfo;
			userSipAccount = userinfo.getSuid();
			String passwordString = mContext.getSharedPreferences("spConfig", Context.MODE_PRIVATE)
					.getString("password", "");
			// Logs only a mask, never the stored value.
			Utils.sysoInfo("Passoword is:"
					+ (TextUtils.isEmpty(passwordString) ? "" : "******"));
			userSipPwd = Utils.decrypt(passwordString, BaseFragmentActivity.PASSWORD_KEY);
		}
	}

	// 注销SIP账户
	public void unRegisterAccount() {
		// The inner check repeats this test because an earlier queued task may already have
		// cleared account.
		if (account != null && !isUnAccountRegister) {
			pjSipThreadExecutor.execute(new Runnable() {

				@Override
				public void run() {
					if (account != null && !isUnAccountRegister) {
						Utils.sysoInfo("注销账户:" + account);
						isUnAccountRegister = true;
						boolean result = SipController.getInstance()
								.unregistenerAccount(account);
						// Cleared whatever the result is, so the next registerAccount call
						// registers afresh.
						account = null;
						Utils.sysoInfo("注销账户结果:" + result);
						isUnAccountRegister = false;
					} else {
						Utils.sysoInfo("无需注销,空账户:" + account);
					}
				}
			});

		} else {
			Utils.sysoInfo("无需注销,空账户:" + account);
		}
	}

}
