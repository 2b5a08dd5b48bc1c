/*
 * Callback contract that receives the list position of an alarm message to delete.
 */
package com.talletro.icam.callback;

/**
 * 删除告警消息回调
 */
public interface AlarmDeleteCallBack {
	public void deleteAlarmMsg(int posittion);
}
