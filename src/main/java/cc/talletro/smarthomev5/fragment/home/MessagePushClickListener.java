/*
 * Opens SocialMessageActivity on click. The intent is built from the activity hosting the given
 * fragment, looked up at click time.
 */
package cc.talletro.smarthomev5.fragment.home;

import android.content.Intent;
import android.view.View;

import cc.talletro.smarthomev5.activity.SocialMessageActivity;

/**
 * 首页
 * 
 */
public class MessagePushClickListener implements View.OnClickListener {
	final MessagePushFragment fragment;
	public MessagePushClickListener(MessagePushFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				SocialMessageActivity.class);
		fragment.getActivity().startActivity(intent);
	}

}
