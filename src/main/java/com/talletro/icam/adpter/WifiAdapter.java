/*
 * Backs a list of scanned Wi-Fi networks: refreshList swaps in a new set of results and asks the
 * view to redraw, and getView fills one two-line platform row per network with its SSID above its
 * signal level and security name.
 */
package com.talletro.icam.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talletro.icam.R;
import com.talletro.icam.model.WiFiScanResult;

import java.util.ArrayList;
import java.util.List;

/** The scanned Wi-Fi networks a camera may join: name, signal and security. */
public class WifiAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<WiFiScanResult> mList = new ArrayList<WiFiScanResult>();

	public WifiAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Copies the items into the adapter's own list, so later edits to the caller's list show only
	 * after the next refresh; the items must be WiFiScanResult.
	 */
	public void refreshList(List list) {
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public WiFiScanResult getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		// The security value indexes R.array.wifi_security.
		WiFiScanResult result = getItem(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(result.getSsid());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(mContext.getString(R.string.wifi_row_info,
				result.getSignalLevel(), mContext.getResources().getStringArray(R.array.wifi_security)[result.getSecurity()]));
		return convertView;
	}
}
