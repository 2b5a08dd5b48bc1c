/*
 * A settings row that shows the gateway name held by SettingsStore and renames it through a dialog
 * whose listener reads nameEditText.
 */
package cc.talletro.smarthomev5.fragment.setting;

import android.widget.EditText;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.activity.BaseActivity;
import cc.talletro.smarthomev5.tools.SettingsStore;

import com.ixlerio.customview.ui.WLDialog;

/** The current gateway's name; a tap opens a dialog to rename it. */
public class GatewayNameItem extends SettingItem {

    /**
     * Package-visible so GatewayNameDialogListener can read the typed name; replaced on each tap.
     */
    EditText nameEditText;

    public GatewayNameItem(BaseActivity activity) {
        super(activity, R.string.setting_gateway_name);
    }

    @Override
    protected String getValue() {
        return SettingsStore.getInstance().gatewayInfo.getGwName();
    }

    @Override
    public void onItemClicked() {
        // A fresh field for each dialog, filled with the current name so the user edits rather
        // than retypes it.
        nameEditText = new EditText(mActivity);
        nameEditText.setText(getValue());
        new WLDialog.Builder(mActivity).setTitle(R.string.setting_gateway_name).setContentView(nameEditText)
                .setPositiveButton(android.R.string.ok).setNegativeButton(android.R.string.cancel)
                .setListener(new GatewayNameDialogListener(this)).create().show();
    }

    /** The gateway answers with a GatewayEvent. */
    void changeGatewayName(String name) {
        // SettingFragment refreshes all rows on the answering GatewayEvent, so the new name
        // appears only after the gateway replies.
        SettingsStore.getInstance().changeGatewayName(name);
    }
}
