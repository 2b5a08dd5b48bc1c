package cc.talletro.smarthomev5.tools;

import android.content.res.Resources;

import cc.talletro.app.model.device.TalletroDevice;
import cc.talletro.smarthomev5.activity.MainApplication;
import cc.talletro.sdk.core.util.StringUtils;

/**
 * The name shown for a device: its own, or when it has none the name of its type (the string
 * device_type_&lt;type&gt;), or else its ID.
 */
public class DeviceNameUtils {

    public static String getDeviceName(TalletroDevice device) {
        if (!StringUtils.isEmpty(device.getDeviceName())) {
            return device.getDeviceName();
        }
        MainApplication app = MainApplication.getApplication();
        Resources res = app.getResources();
        int id = res.getIdentifier("device_type_" + device.getDeviceType(), "string", app.getPackageName());
        return id != 0 ? res.getString(id) : device.getDeviceID();
    }
}
