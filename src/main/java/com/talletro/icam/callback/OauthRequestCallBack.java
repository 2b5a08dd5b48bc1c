/*
 * Callback contract that handles an oauth request at a list position, taking an int action code;
 * it defines three action constants.
 */
package com.talletro.icam.callback;

/**
 * oauth 请求处理回调
 */
public interface OauthRequestCallBack {
	public static final int ACCEPT = 3;
	public static final int DECLINE = 4;
	public static final int IGNORE = 7;

	public void handleOauthRequest(int postion, int requst);
}
