/*
 * Builds the settings page from a fixed list of SettingItem rows, adds each row's view to the
 * layout's container, and refreshes every row when the page resumes or a GatewayEvent arrives.
 * Rows fetch their own values, so the fragment only decides when they are shown again.
 */
package cc.talletro.smarthomev5.fragment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.event.GatewayEvent;
import cc.talletro.smarthomev5.fragment.internal.TalletroFragment;

import com.ixlerio.customview.ui.WLToast;

/** The settings page: the gateway's name, password and update, the account switch, the notification sound. */
public class SettingFragment extends TalletroFragment {

    /**
     * Set in onCreateView; the order here is the order of the rows on screen.
     */
    private List<SettingItem> items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears any right menu or back arrow left by the previous page before the title is set.
        mActivity.resetActionMenu();
        getSupportActionBar().setTitle(getString(R.string.setting_page_titel));
        View view = inflater.inflate(R.layout.setting_page, container, false);
        LinearLayout list = (LinearLayout) view.findViewById(R.id.setting_items);
        // A new set of rows is built each time the view is created, tied to the current activity.
        items = Arrays.asList(new GatewayNameItem(mActivity), new GatewayPasswordItem(mActivity),
                new GatewayUpdateItem(mActivity), new SwitchGatewayItem(mActivity), new VoiceItem(mActivity));
        for (SettingItem item : items) {
            list.addView(item.getView());
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up values changed on other pages, such as a sound chosen in the picker.
        refreshItems();
    }

    /**
     * Named for greenrobot EventBus's main-thread delivery, so the toast and view updates run on
     * the UI thread.
     */
    public void onEventMainThread(GatewayEvent event) {
        if (GatewayEvent.ACTION_CHANGE_PASSWORD.equals(event.action)) {
            WLToast.showToast(mActivity, getString(event.success ? R.string.setting_gateway_password_changed
                    : R.string.setting_gateway_password_wrong), Toast.LENGTH_SHORT);
        }
        // Every gateway event, not only password answers, redraws all rows, which is how a rename
        // shows up.
        refreshItems();
    }

    private void refreshItems() {
        for (SettingItem item : items) {
            item.refresh();
        }
    }
}
