/*
 * Handles a pick in the area popup: it looks up the tapped area in the fragment's area adapter,
 * asks the gateway to move the edited device into that room, writes the area's name into the
 * fragment's area label, then closes the popup.
 */
package cc.talletro.smarthomev5.fragment.config;

import android.view.View;
import android.widget.AdapterView;

import cc.talletro.smarthomev5.entity.AreaInfo;
import cc.talletro.smarthomev5.view.PopupUtils;
import cc.talletro.stubs.GatewayStandIn;

/**
 * A tap on an area moves the edited device there and closes the popup.
 */
class AreaItemClickListener implements AdapterView.OnItemClickListener {

    private final ConfigEditDeviceFragment fragment;

    AreaItemClickListener(ConfigEditDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used as is, with no header offset.
        AreaInfo area = fragment.areaAdapter.getItem(position);
        GatewayStandIn.getInstance().setDeviceArea(fragment.device.getDeviceGwID(),
                fragment.device.getDeviceID(), area.getRoomID());
        fragment.areaView.setText(area.getName());
        PopupUtils.dismissPopup();
    }
}
