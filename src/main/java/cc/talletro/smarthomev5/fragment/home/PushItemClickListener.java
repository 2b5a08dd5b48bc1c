/*
 * Every push row opens the same screen: position and id are ignored and the intent carries no
 * extras, so the opened screen can't tell which message was tapped.
 */
package cc.talletro.smarthomev5.fragment.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cc.talletro.smarthomev5.activity.SocialMessageActivity;

/** A tap on a push message opens the social messages screen. */
public class PushItemClickListener implements AdapterView.OnItemClickListener {

    final MessagePushFragment fragment;

    public PushItemClickListener(MessagePushFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.getActivity().startActivity(new Intent(fragment.getActivity(), SocialMessageActivity.class));
    }
}
