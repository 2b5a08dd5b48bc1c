/*
 * Implements both dialog button callbacks with empty bodies, so neither click does anything here.
 */
package cc.talletro.smarthomev5.fragment.more.gps;

import android.view.View;

import com.ixlerio.customview.ui.WLDialog;

class GPSItemMessageListener implements WLDialog.MessageListener {

	@Override
	public void onClickPositive(View dialog) {}

	@Override
	public void onClickNegative(View dialog) {}

}
