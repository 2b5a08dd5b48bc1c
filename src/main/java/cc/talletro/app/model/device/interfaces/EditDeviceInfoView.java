/*
 * Shows a device's name in an editable field filled from the device. On updateDeviceInfo, it sends
 * the trimmed text to the gateway as the new name.
 */
package cc.talletro.app.model.device.interfaces;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import cc.talletro.app.model.device.TalletroDevice;
import cc.talletro.smarthomev5.R;
import cc.talletro.stubs.GatewayStandIn;

/**
 * The device's editor: its name in a field. updateDeviceInfo sends the edited name to the gateway.
 */
public class EditDeviceInfoView {

    private final TalletroDevice device;
    private final View view;
    private final EditText nameEdit;

    public EditDeviceInfoView(LayoutInflater inflater, TalletroDevice device) {
        this.device = device;
        view = inflater.inflate(R.layout.device_edit_info, null);
        nameEdit = (EditText) view.findViewById(R.id.device_edit_info_name_et);
        // Filled only here, so later changes to the device's name don't reach the field.
        nameEdit.setText(device.getDeviceName());
    }

    public View getView() {
        return view;
    }

    public void updateDeviceInfo() {
        // The text is trimmed before sending, so " Hall " is sent as "Hall".
        GatewayStandIn.getInstance().renameDevice(device.getDeviceGwID(), device.getDeviceID(),
                nameEdit.getText().toString().trim());
    }
}
