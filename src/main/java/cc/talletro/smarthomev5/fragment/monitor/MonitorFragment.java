package cc.talletro.smarthomev5.fragment.monitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.activity.EditMonitorInfoActivity;
import cc.talletro.smarthomev5.adapter.MonitorInfoAdapter;
import cc.talletro.smarthomev5.dao.CameraStore;
import cc.talletro.smarthomev5.fragment.internal.TalletroFragment;
import cc.talletro.smarthomev5.tools.ActionBarCompat;

/**
 * The cameras the user added, read again each time the list shows; the action bar's right menu adds
 * one.
 */
public class MonitorFragment extends TalletroFragment {

    private MonitorInfoAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MonitorInfoAdapter(getActivity(), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.monitor_list_title));
        getSupportActionBar().setDisplayShowMenuTextEnabled(true);
        getSupportActionBar().setRightMenuText(getString(R.string.monitor_add));
        getSupportActionBar().setRightMenuClickListener(new ActionBarCompat.OnRightMenuClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.JumpTo(EditMonitorInfoActivity.class);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.swapData(CameraStore.getInstance().findAll());
    }
}
