/*
 * Lets the user name a new area for the current gateway. Below the name, it lists that gateway's
 * devices whose room matches no known area. Saving adds the area through the area manager and
 * closes the screen; the device list is a snapshot taken at creation.
 */
package cc.talletro.smarthomev5.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cc.talletro.app.model.device.TalletroDevice;
import cc.talletro.app.model.device.utils.DeviceCache;
import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.adapter.AreaDeviceAdapter;
import cc.talletro.smarthomev5.fragment.device.AreaManager;
import cc.talletro.smarthomev5.tools.SettingsStore;

/**
 * Names a new area of the current gateway; below, the devices that are in no area yet.
 */
public class AreaGroupEditActivity extends BaseActivity {

    private EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.area_group_edit);
        getCompatActionBar().setTitle(getString(R.string.area_group_edit_titel));
        final String gwID = SettingsStore.getInstance().gatewayInfo.getGwID();
        nameEdit = (EditText) findViewById(R.id.area_group_edit_name_et);
        findViewById(R.id.area_group_edit_save_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                // An empty or all-blank name leaves the screen open and adds nothing.
                if (name.length() > 0) {
                    AreaManager.getInstance().addArea(gwID, name);
                    finish();
                }
            }
        });
        List<TalletroDevice> devices = new ArrayList<TalletroDevice>();
        // getAllDevice returns a copy, so this loop doesn't see reports that arrive while it runs.
        for (TalletroDevice device : DeviceCache.getInstance(this).getAllDevice()) {
            if (device.getDeviceGwID().equals(gwID)
                    && AreaManager.getInstance().getArea(gwID, device.getDeviceRoomID()) == null) {
                devices.add(device);
            }
        }
        ((ListView) findViewById(R.id.area_group_edit_devices_lv)).setAdapter(new AreaDeviceAdapter(this, devices));
    }
}
