/*
 * Forwards a click on a view to AreaDeviceAdapter.onDeviceClick with the TalletroDevice captured
 * when the listener was built, so each row reports its own device.
 */
package cc.talletro.smarthomev5.adapter;

import android.view.View;

import cc.talletro.app.model.device.TalletroDevice;

class AreaDeviceClickListener implements View.OnClickListener {
	final AreaDeviceAdapter adapter;
	private final TalletroDevice device;

	AreaDeviceClickListener(AreaDeviceAdapter adapter, TalletroDevice device) {
		this.adapter = adapter;
		this.device = device;
	}

	@Override
	public void onClick(View view) {
		adapter.onDeviceClick(this.device);
	}
}
