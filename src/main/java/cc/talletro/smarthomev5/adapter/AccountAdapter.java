/*
 * Lists gateway accounts as one-line rows from DataListAdapter.textRow. The row whose gateway ID
 * equals the one given to setCurrentGatewayId gets the "current" string and bold type. Every other
 * row gets the plain string and normal type.
 */
package cc.talletro.smarthomev5.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.talletro.sdk.gateway.entity.AccountInfo;
import cc.talletro.smarthomev5.R;

/** The kept gateway accounts, one row each (name and gateway ID); the current gateway's row is marked. */
public class AccountAdapter extends DataListAdapter<AccountInfo> {

    private String currentGatewayId;

    /**
     * Starts empty; rows come later through swapData.
     */
    public AccountAdapter(Context context) {
        super(context, null);
    }

    public void setCurrentGatewayId(String gwID) {
        currentGatewayId = gwID;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountInfo account = getItem(position);
        // Until a gateway ID is set, equals(null) is false, so no row is marked.
        boolean current = account.getGatewayId().equals(currentGatewayId);
        TextView row = textRow(convertView, mContext.getString(current ? R.string.account_manager_row_current
                : R.string.account_manager_row, account.getName(), account.getGatewayId()));
        // Set in both cases because a reused row may still be bold from a previous bind.
        row.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
        return row;
    }
}
