/*
 * Contract for a binding notice screen, covering fetching notices, registering an oauth message
 * callback, the query start time and device init status.
 */
package com.talletro.icam.callback;

/**
 * 绑定提醒界面的回调
 */
public interface IBindingNoticeMsgCallBack {
	// 获取绑定提醒
	public void getBindingNoticeMsg();

	// 设置oauth 回调
	public void setOauthCallBack(NotifyOauthMsgCallBack callback);

	// 设置查询的起始时间
	public void setLastTime(String time);

	public void setDeviceInitStatu(boolean statu);
}
