/*
 * Every row opens the same screen: position and id are ignored and the intent carries no extras,
 * so the other-messages screen can't tell which message was tapped.
 */
package cc.talletro.smarthomev5.fragment.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cc.talletro.smarthomev5.activity.OtherMessageClickedActivity;

/** A tap on a row opens the other-messages screen. */
public class OtherItemClickListener implements AdapterView.OnItemClickListener {

    final OtherMessageFragment fragment;

    public OtherItemClickListener(OtherMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.getActivity().startActivity(new Intent(fragment.getActivity(), OtherMessageClickedActivity.class));
    }
}
