package cc.talletro.smarthomev5.fragment.monitor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talletro.siplibrary.api.SipController;
import com.talletro.siplibrary.manage.SipProfile;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.activity.EditMonitorInfoActivity;
import cc.talletro.smarthomev5.activity.MainApplication;
import cc.talletro.smarthomev5.adapter.MonitorInfoAdapter;
import cc.talletro.smarthomev5.dao.CameraStore;
import cc.talletro.smarthomev5.fragment.internal.TalletroFragment;
import cc.talletro.smarthomev5.tools.ActionBarCompat;

/**
 * The cameras the user added, read again each time the list shows; the action bar's right menu adds
 * one.
 */
public class MonitorFragment extends TalletroFragment {

    /** The app's SIP account: the settings monitor.sip.account (user@domain) and monitor.sip.password. */
    private static SipProfile account;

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

    /**
     * The app's SIP account, registered through SipController (creating the SIP stack when needed)
     * on first use and again once the registrar no longer accepts it; null without a SIP stack.
     */
    public static synchronized SipProfile getAccount() {
        SipController sip = SipController.getInstance();
        if (account == null || sip.getAccountInfo(account) != 200) {
            sip.CreateSip(MainApplication.getApplication());
            String[] user = System.getProperty("monitor.sip.account", "alice01@sip.talletro.test").split("@", 2);
            account = sip.registerAccount(user[0], user.length > 1 ? user[1] : "",
                    System.getProperty("monitor.sip.password", "alice-pw"));
        }
        return account;
    }
}
