/*
 * Every alarm row opens the same screen: position and id are ignored and the intent carries no
 * extras, so the opened screen can't tell which row was tapped.
 */
package cc.talletro.smarthomev5.fragment.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cc.talletro.smarthomev5.activity.AlarmMessageActivity;

/** A tap on an alarm row opens the alarm messages screen. */
public class AlarmItemClickListener implements AdapterView.OnItemClickListener {

    final AlarmMessageFragment fragment;

    public AlarmItemClickListener(AlarmMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.getActivity().startActivity(new Intent(fragment.getActivity(), AlarmMessageActivity.class));
    }
}
