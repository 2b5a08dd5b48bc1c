/*
 * Home page monitor tile with no data or state of its own. It inflates a fixed layout and sets a
 * click listener on the whole root view, so a tap anywhere on the tile goes through
 * MonitorHomeClickListener to MonitorActivity.
 */
package cc.talletro.smarthomev5.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.fragment.internal.TalletroFragment;

/**
 * 首页
 */
public class MonitorHomeFragment extends TalletroFragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home_monitor, container,
				false);
	}
	
	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.setOnClickListener(new MonitorHomeClickListener(this));
	}

}
