/*
 * A settings row showing the current gateway's ID; a tap opens SwitchAccountFragment inside
 * SettingActivity.
 */
package cc.talletro.smarthomev5.fragment.setting;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.activity.BaseActivity;
import cc.talletro.smarthomev5.activity.SettingActivity;
import cc.talletro.smarthomev5.tools.SettingsStore;

/** The current gateway's ID; a tap opens account switching. */
public class SwitchGatewayItem extends SettingItem {

    public SwitchGatewayItem(BaseActivity activity) {
        super(activity, R.string.account_manager_change_gw);
        // Replaces the base class's click listener with one that also calls onItemClicked, so the
        // tap behaves the same.
        getView().setOnClickListener(new SwitchGatewayItemClickListener(this));
    }

    @Override
    protected String getValue() {
        return SettingsStore.getInstance().gatewayInfo.getGwID();
    }

    @Override
    public void onItemClicked() {
        // Opened with no arguments.
        SettingActivity.open(mActivity, SwitchAccountFragment.class, null);
    }
}
