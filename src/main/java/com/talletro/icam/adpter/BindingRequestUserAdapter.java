/*
 * Shows pending binding requests, one row each with the requester, time, device nickname,
 * description and accept and decline buttons. The adapter keeps its own list, refilled by
 * refreshList. Button clicks pass the row position and ACCEPT or DECLINE to the callback. The
 * context must be a MainActivity, because device lookup casts it.
 */
package com.talletro.icam.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.talletro.icam.R;
import com.talletro.icam.callback.OauthRequestCallBack;
import com.talletro.icam.model.BindingRequestUser;
import com.talletro.icam.model.Device;
import com.talletro.icam.view.main.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BindingRequestUserAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * The adapter's own list; refreshList changes its contents but never replaces it.
	 */
	private List mList = null;
	OauthRequestCallBack mCallBack;

	public BindingRequestUserAdapter(Context context) {
		super();
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mList = new ArrayList();
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public BindingRequestUser getItem(int position) {
		// Elements must be BindingRequestUser, or this cast fails.
		return (BindingRequestUser) mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_oauth_request,
					parent, false);
			holder = new Holder();
			holder.tv_request_account = (TextView) convertView
					.findViewById(R.id.tv_request_account);
			holder.tv_request_time = (TextView) convertView
					.findViewById(R.id.tv_request_time);
			holder.tv_request_desc = (TextView) convertView
					.findViewById(R.id.tv_request_desc);
			holder.tv_request_device = (TextView) convertView
					.findViewById(R.id.tv_request_device);
			holder.bt_accept_request = (Button) convertView
					.findViewById(R.id.bt_accept_request);
			holder.bt_decline_reques = (Button) convertView
					.findViewById(R.id.bt_decline_reques);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		BindingRequestUser item=getItem(position);
		// Uses the username first, then the phone, then the email, then a resource string. For
		// example, an empty username and an empty phone with an email present shows the email.
		String requestUser = item.getUsername();
		if (TextUtils.isEmpty(requestUser)) {
			requestUser = item.getPhone();
			if (TextUtils.isEmpty(requestUser)) {
				requestUser = item.getEmail();
			}
		}
		requestUser = TextUtils.isEmpty(requestUser) ? mContext.getResources()
				.getString(R.string.oauth_username_unknown) : requestUser;
		holder.tv_request_account.setText(requestUser);
		// A new formatter is built for each bound row, using the device's default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.getDefault());
		// The timestamp is in seconds; multiplying by 1000L in long arithmetic turns it into
		// milliseconds without int overflow (90 becomes 90000).
		holder.tv_request_time.setText(sdf.format(new Date(item.getTimestamp() * 1000L)));
		String deviceId = item.getDevice_id();
		// Casts the context to MainActivity and looks up the device by its id to show its
		// nickname.
		Device device = ((MainActivity) mContext).findDeviceByDeviceId(deviceId);
		holder.tv_request_device.setText(device.getDevice_nick());
		holder.tv_request_desc.setText(item.getDesc());
		holder.bt_accept_request.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position refers to the list as it was when this row was bound.
				if (mCallBack != null)
					mCallBack.handleOauthRequest(position, OauthRequestCallBack.ACCEPT);

			}
		});

		holder.bt_decline_reques.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Like accept, this does nothing while no callback is set.
				if (mCallBack != null)
					mCallBack.handleOauthRequest(position, OauthRequestCallBack.DECLINE);

			}
		});

		return convertView;
	}

	class Holder {
		TextView tv_request_account;
		TextView tv_request_time;
		TextView tv_request_desc;
		TextView tv_request_device;
		Button bt_accept_request;
		Button bt_decline_reques;
	}

	/**
	 * Clears first, so a null or empty list leaves the adapter empty. Items are copied, so later
	 * changes to the caller's list do not show until the next refresh.
	 */
	public void refreshList(List list) {
		mList.clear();
		if(list != null && list.size() > 0)
			mList.addAll(list);
		this.notifyDataSetChanged();
	}

	/**
	 * Until this is set, or when it is set to null, button clicks are ignored.
	 */
	public void setCallBack(OauthRequestCallBack mCallBack) {
		this.mCallBack = mCallBack;
	}

}
