/*
 * Shortcut control row for sensor devices that shows the device's parsed status text in place of
 * controls; the text is set again each time a device is attached.
 */
package cc.talletro.app.model.device.interfaces;

import android.content.Context;
import android.widget.TextView;

import cc.talletro.app.model.device.TalletroDevice;
import cc.talletro.smarthomev5.R;

public class SensorableDeviceShortCutControlItem extends DeviceShortCutControlItem {

	private TextView textView;

	public SensorableDeviceShortCutControlItem(Context context) {
		super(context);
		// Inflated without a parent and added to the inherited control row.
		textView = (TextView) inflater.inflate(R.layout.device_short_cut_control_sensor, null);
		controlLineLayout.addView(textView);
	}
	
	public void setTalletroDevice(TalletroDevice talletroDevice) {
		super.setTalletroDevice(talletroDevice);
		textView.setText(talletroDevice.parseDataWithProtocol(true));
	}

}
