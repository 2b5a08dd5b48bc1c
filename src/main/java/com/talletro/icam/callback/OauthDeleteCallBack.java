/*
 * Callback contract that receives the list position of an oauth account to delete.
 */
package com.talletro.icam.callback;

/**
 * 删除给定的oauth 账号回调
 */
public interface OauthDeleteCallBack {
	public void DeleteOauthAccouont(int postion);
}
