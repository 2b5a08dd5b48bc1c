/*
 * Single-method callback that delivers an oauth message as a string.
 */
package com.talletro.icam.callback;

/**
 * 处理Oauth消息回调
 */
public interface NotifyOauthMsgCallBack {
	public void notifyOauthMsg(String message);
}
