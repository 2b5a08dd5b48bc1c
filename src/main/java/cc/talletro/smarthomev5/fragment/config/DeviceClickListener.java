package cc.talletro.smarthomev5.fragment.config;

import android.view.View;
import android.widget.AdapterView;

import cc.talletro.app.model.device.TalletroDevice;

/**
 * A tap on a device row opens its editor. The list's position 0 is the pull-to-refresh header.
 */
class DeviceClickListener implements AdapterView.OnItemClickListener {

    private final ConfigFragment fragment;

    DeviceClickListener(ConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0) {
            fragment.openEditDevice((TalletroDevice) fragment.deviceAdapter.getItem(position - 1));
        }
    }
}
