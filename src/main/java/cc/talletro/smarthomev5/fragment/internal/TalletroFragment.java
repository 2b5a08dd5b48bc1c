package cc.talletro.smarthomev5.fragment.internal;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;

import cc.talletro.smarthomev5.activity.BaseActivity;
import cc.talletro.smarthomev5.activity.MainApplication;
import cc.talletro.smarthomev5.tools.ActionBarCompat;
import cc.talletro.smarthomev5.tools.DialogManager;
import cc.talletro.smarthomev5.tools.SettingsStore;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * Base of the app's fragments: the hosting activity and an inflater, the host's action bar, and
 * EventBus registration for the onEvent... handlers that subclasses declare.
 */
public abstract class TalletroFragment extends Fragment {

    public BaseActivity mActivity;
    protected LayoutInflater inflater;
    /** The current account and gateway. */
    protected SettingsStore mAccountManger = SettingsStore.getInstance();
    protected DialogManager mDialogManager = new DialogManager();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (BaseActivity) activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException noHandlers) {
            // A fragment without onEvent... handlers listens to nothing.
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public ActionBarCompat getSupportActionBar() {
        return mActivity.getCompatActionBar();
    }

    public MainApplication getApplication() {
        return (MainApplication) mActivity.getApplication();
    }

    /** Called by the host each time it brings this page to the front. */
    public void onShow() {
    }
}
