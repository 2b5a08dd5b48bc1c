package cc.talletro.smarthomev5.fragment.setting;

import android.widget.Toast;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.activity.BaseActivity;
import cc.talletro.smarthomev5.tools.SettingsStore;

import com.ixlerio.customview.ui.WLDialog;
import com.ixlerio.customview.ui.WLToast;

/** A tap opens a dialog to change the current gateway's password. */
public class GatewayPasswordItem extends SettingItem {

    public GatewayPasswordItem(BaseActivity activity) {
        super(activity, R.string.setting_gateway_password);
    }

    @Override
    public void onItemClicked() {
        new WLDialog.Builder(mActivity).setTitle(R.string.setting_gateway_password)
                .setContentView(R.layout.setting_gateway_password)
                .setPositiveButton(android.R.string.ok).setNegativeButton(android.R.string.cancel)
                .setListener(new GatewayPasswordDialogListener(this)).create().show();
    }

    /**
     * A new password that differs from its confirmation is refused here; the gateway checks the
     * original one and answers with a GatewayEvent.
     */
    void changePassword(String original, String newPassword, String confirm) {
        if (!newPassword.equals(confirm)) {
            WLToast.showToast(mActivity, mActivity.getString(R.string.setting_gateway_password_mismatch), Toast.LENGTH_SHORT);
            return;
        }
        SettingsStore.getInstance().changePassword(original, newPassword);
    }
}
