/*
 * Shows a fixed device list using DeviceAdapter's rows and makes each row clickable. A click
 * passes through AreaDeviceClickListener to onDeviceClick, which builds the device's own view and
 * shows it in a WLDialog titled with the device's name.
 */
package cc.talletro.smarthomev5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import cc.talletro.app.model.device.TalletroDevice;
import cc.talletro.smarthomev5.tools.DeviceNameUtils;

import com.ixlerio.customview.ui.WLDialog;

/**
 * An area's devices, in the device list's rows. A tap opens the device's own view in a dialog.
 */
public class AreaDeviceAdapter extends DeviceAdapter {

    public AreaDeviceAdapter(Context context, List<TalletroDevice> devices) {
        super(context);
        // swapData applies DeviceAdapter's filter, which is still the empty string here, so every
        // device passes.
        swapData(devices);
    }

    void onDeviceClick(TalletroDevice device) {
        // Runs the device's view steps in order: it inflates with no parent and no saved state,
        // then gets its view callback, then sets its status.
        View view = device.onCreateView(LayoutInflater.from(context), null, null);
        device.onViewCreated(view, null);
        device.initViewStatus();
        new WLDialog.Builder(context)
                .setTitle(DeviceNameUtils.getDeviceName(device))
                .setContentView(view)
                .setPositiveButton(android.R.string.ok)
                .create().show();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // A new listener on every bind, since a reused row must point at the device now at its
        // position.
        view.setOnClickListener(new AreaDeviceClickListener(this, (TalletroDevice) getItem(position)));
        return view;
    }
}
