/*
 * Opens AlarmMessageActivity when a view it is attached to is clicked. The intent is built from
 * the activity hosting the given fragment, looked up at click time.
 */
package cc.talletro.smarthomev5.fragment.home;

import android.content.Intent;
import android.view.View;

import cc.talletro.smarthomev5.activity.AlarmMessageActivity;

/**
 * 首页
 */
public class AlarmMessageClickListener implements View.OnClickListener {
	final AlarmMessageFragment fragment; 
			
	public AlarmMessageClickListener(AlarmMessageFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				AlarmMessageActivity.class);
		fragment.getActivity().startActivity(intent);
	}

}
