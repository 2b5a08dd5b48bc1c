/*
 * Shows the home page list of non-alarm messages for the current gateway, with a count and an icon
 * shown only when the list is empty. The adapter is created empty in onCreate, bound in
 * onViewCreated, and refilled by loadOtherMessages on each OtherMessageEvent, after which the
 * count is redrawn. Each resume posts an OtherLoadTask to the handler. Clicks on the layout or
 * icon open the other-message screen, and row clicks go to OtherItemClickListener.
 */
package cc.talletro.smarthomev5.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.adapter.OtherMessageAdapter;
import cc.talletro.smarthomev5.entity.MessageQuery;
import cc.talletro.smarthomev5.event.OtherMessageEvent;
import cc.talletro.smarthomev5.fragment.internal.TalletroFragment;
import cc.talletro.smarthomev5.manager.MessageManager;

import java.util.List;

/**
 * 首页其他消息页面
 */
public class OtherMessageFragment extends TalletroFragment {
	private LinearLayout layout;
	private TextView countView;
	private ImageView iconView;
	private MessageManager messageManager = MessageManager
			.getInstance();
	private Handler handler = new Handler();

	/**
	 * Created once in onCreate, so it survives view recreation.
	 */
	OtherMessageAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new OtherMessageAdapter(getActivity(), null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_other_message, container,
				false);
	}

	/**
	 * Writes to views found in onViewCreated, so it relies on that having run.
	 */
	public void onEventMainThread(OtherMessageEvent event) {
		adapter.swapData(loadOtherMessages());
		refreshCount();
	}

	/**
	 * Shows the count and hides the icon when there are rows: 2 rows gives "2" with the icon
	 * INVISIBLE, and 0 rows gives "0" with the icon visible.
	 */
	final void refreshCount() {
		countView.setText(adapter.getCount() + "");
		if (adapter.getCount() > 0) {
			iconView.setVisibility(View.INVISIBLE);
		} else {
			iconView.setVisibility(View.VISIBLE);
		}
	}

	final List loadOtherMessages() {
		MessageQuery query = new MessageQuery();
		// Takes the gateway ID from mAccountManger in the base class. The filter is one literal
		// string of quoted type codes.
		query.setGwId(mAccountManger.gatewayInfo.getGwID());
		query.setTypeFilter("'1','5'");
		return messageManager.query(query);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Posting defers the task until the handler's looper reaches it, after onResume has
		// returned.
		handler.post(new OtherLoadTask(this));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		layout = (LinearLayout) view
				.findViewById(R.id.fragment_other_message_layout);
		ListView listView = (ListView) view.findViewById(R.id.rv_other_message);
		countView = (TextView) view.findViewById(R.id.other_message_num);
		iconView = (ImageView) view.findViewById(R.id.home_other_message);
		listView.setAdapter(adapter);
		layout.setOnClickListener(new OtherMessageClickListener(this));
		iconView.setOnClickListener(new OtherMessageClickListener(this));

		listView.setOnItemClickListener(new OtherItemClickListener(this));

	}

}
