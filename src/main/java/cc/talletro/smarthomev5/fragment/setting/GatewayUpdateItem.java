/*
 * A settings row with no value of its own whose tap opens an informational dialog naming the
 * current gateway.
 */
package cc.talletro.smarthomev5.fragment.setting;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.activity.BaseActivity;
import cc.talletro.smarthomev5.tools.SettingsStore;

import com.ixlerio.customview.ui.WLDialog;

/** A tap tells how the current gateway is updated. */
public class GatewayUpdateItem extends SettingItem {

    public GatewayUpdateItem(BaseActivity activity) {
        super(activity, R.string.setting_gateway_update);
    }

    @Override
    public void onItemClicked() {
        // The gateway ID is the format argument of the message string; GatewayUpdateDialogListener
        // does nothing on either button, so the dialog only informs.
        new WLDialog.Builder(mActivity).setTitle(R.string.setting_gateway_update)
                .setMessage(mActivity.getString(R.string.setting_gateway_update_message,
                        SettingsStore.getInstance().gatewayInfo.getGwID()))
                .setPositiveButton(android.R.string.ok).setNegativeButton(android.R.string.cancel)
                .setListener(new GatewayUpdateDialogListener(this)).create().show();
    }
}
