/*
 * Fills a camera form from a CameraInfo passed in the intent, or from a new one when none is
 * passed, and writes the form back into that object on save. The type spinner maps positions to
 * codes through a resource array. The area spinner maps positions to the current gateway's areas,
 * shifted by one for its leading "other" entry. save also sets the channel fields before handing
 * the camera to the store.
 */
package cc.talletro.smarthomev5.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import cc.talletro.smarthomev5.R;
import cc.talletro.smarthomev5.dao.CameraStore;
import cc.talletro.smarthomev5.entity.AreaInfo;
import cc.talletro.smarthomev5.entity.CameraInfo;
import cc.talletro.smarthomev5.fragment.device.AreaManager;
import cc.talletro.smarthomev5.tools.SettingsStore;

/**
 * Adds a camera, or edits the one given as "camera_info": its name, type, area, and how the live
 * view reaches it (address and port, or its camera ID; user and password). Save keeps it in the
 * CameraStore and closes.
 */
public class EditMonitorInfoActivity extends BaseActivity {

    private CameraInfo camera;
    /**
     * Parallel to the monitor_type_names array: position i in the type spinner stands for
     * typeCodes[i].
     */
    private int[] typeCodes;
    /** The areas the area spinner offers after its first entry, "other" (no area). */
    private List<AreaInfo> areas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_monitor_info);
        camera = (CameraInfo) getIntent().getSerializableExtra("camera_info");
        getCompatActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is chosen before a missing camera is replaced, because that null check is the
        // only sign of adding versus editing.
        getCompatActionBar().setTitle(getString(camera == null ? R.string.monitor_add_title : R.string.monitor_edit_title));
        if (camera == null) {
            camera = new CameraInfo();
        }
        typeCodes = getResources().getIntArray(R.array.monitor_type_codes);
        Spinner type = (Spinner) findViewById(R.id.monitor_info_type);
        type.setAdapter(ArrayAdapter.createFromResource(this, R.array.monitor_type_names,
                android.R.layout.simple_spinner_dropdown_item));
        for (int i = 0; i < typeCodes.length; i++) {
            // When no code matches, the spinner stays on its first entry.
            if (typeCodes[i] == camera.type) {
                type.setSelection(i);
            }
        }
        areas = AreaManager.getInstance().getAreas(SettingsStore.getInstance().gatewayInfo.getGwID());
        List<String> areaNames = new ArrayList<String>();
        areaNames.add(getString(R.string.config_edit_dev_area_type_other_default));
        int selected = 0;
        for (AreaInfo area : areas) {
            areaNames.add(area.getName());
            // A camera with a null areaId matches no area, so the spinner stays on position 0.
            if (area.getRoomID().equals(camera.areaId)) {
                selected = areaNames.size() - 1;
            }
        }
        Spinner area = (Spinner) findViewById(R.id.monitor_info_area);
        area.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, areaNames));
        area.setSelection(selected);
        text(R.id.monitor_info_name).setText(camera.name);
        text(R.id.monitor_info_ip).setText(camera.ip);
        // A port of 0 shows as an empty field, and save turns an empty or non-numeric field back
        // into 0.
        text(R.id.monitor_info_port).setText(camera.port == 0 ? "" : String.valueOf(camera.port));
        text(R.id.monitor_info_device_id).setText(camera.deviceId);
        text(R.id.monitor_info_username).setText(camera.username);
        text(R.id.monitor_info_password).setText(camera.password);
        findViewById(R.id.monitor_info_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
                finish();
            }
        });
    }

    private EditText text(int id) {
        return (EditText) findViewById(id);
    }

    private String value(int id) {
        return text(id).getText().toString().trim();
    }

    void save() {
        camera.name = value(R.id.monitor_info_name);
        camera.type = typeCodes[((Spinner) findViewById(R.id.monitor_info_type)).getSelectedItemPosition()];
        int area = ((Spinner) findViewById(R.id.monitor_info_area)).getSelectedItemPosition();
        // Position 0 means no area; other positions are shifted by one. For example, with areas
        // [A, B], position 2 picks B at index 1.
        camera.areaId = area > 0 ? areas.get(area - 1).getRoomID() : null;
        camera.ip = value(R.id.monitor_info_ip);
        try {
            camera.port = Integer.parseInt(value(R.id.monitor_info_port));
        } catch (NumberFormatException noPort) {
            camera.port = 0;
        }
        camera.deviceId = value(R.id.monitor_info_device_id);
        camera.username = value(R.id.monitor_info_username);
        camera.password = value(R.id.monitor_info_password);
        // types 4 and 8 are the 4- and 8-channel recorders; their live view starts on the first channel
        if (camera.type == 4 || camera.type == 8) {
            // The type code doubles as the channel count, so type 8 gives 8 channels.
            camera.channelCount = camera.type;
        }
        // Only an unset channel of 0 is changed; a channel already chosen is kept.
        if (camera.channel == 0) {
            camera.channel = 1;
        }
        CameraStore.getInstance().save(camera);
    }
}
