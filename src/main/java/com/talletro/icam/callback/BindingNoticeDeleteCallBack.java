/*
 * Callback contract that receives the list position of a binding notice message to delete.
 */
package com.talletro.icam.callback;

/**
 * 绑定提醒消息的删除回调
 */
public interface BindingNoticeDeleteCallBack {
	public void deleteBindingNoticeMsg(int positon);
}
