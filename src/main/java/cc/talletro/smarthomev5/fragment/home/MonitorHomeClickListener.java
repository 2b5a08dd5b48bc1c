/*
 * Calls JumpTo(MonitorActivity.class) on the fragment's mActivity when clicked. The field is read
 * at click time, not at construction.
 */
package cc.talletro.smarthomev5.fragment.home;

import android.view.View;

import cc.talletro.smarthomev5.activity.MonitorActivity;

/**
 * 首页
 */
public class MonitorHomeClickListener implements View.OnClickListener {
	final MonitorHomeFragment fragment; 
			
	public MonitorHomeClickListener(MonitorHomeFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.mActivity.JumpTo(MonitorActivity.class);
	}

}
