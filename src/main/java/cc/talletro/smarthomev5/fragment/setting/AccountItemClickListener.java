/*
 * Hands the account behind a tapped list row to the SwitchAccountFragment given at construction.
 */
package cc.talletro.smarthomev5.fragment.setting;

import android.view.View;
import android.widget.AdapterView;

import cc.talletro.sdk.gateway.entity.AccountInfo;

/** A tap on an account row switches to that account's gateway. */
class AccountItemClickListener implements AdapterView.OnItemClickListener {

    private final SwitchAccountFragment fragment;

    AccountItemClickListener(SwitchAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the list's adapter holding AccountInfo items; the position and id are
        // used only to fetch that item.
        fragment.switchAccount((AccountInfo) parent.getItemAtPosition(position));
    }
}
