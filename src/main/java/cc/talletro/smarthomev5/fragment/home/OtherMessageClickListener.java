/*
 * Opens OtherMessageClickedActivity on click. The intent is built from the activity hosting the
 * given fragment, looked up at click time.
 */
package cc.talletro.smarthomev5.fragment.home;

import android.content.Intent;
import android.view.View;

import cc.talletro.smarthomev5.activity.OtherMessageClickedActivity;

/**
 * 首页
 */
public class OtherMessageClickListener implements View.OnClickListener {
	final OtherMessageFragment fragment; 
			
	public OtherMessageClickListener(OtherMessageFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				OtherMessageClickedActivity.class);
		fragment.getActivity().startActivity(intent);
	}

}
