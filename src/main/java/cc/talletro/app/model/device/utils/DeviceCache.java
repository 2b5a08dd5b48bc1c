package cc.talletro.app.model.device.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import cc.talletro.app.model.device.TalletroDevice;
import cc.talletro.app.model.device.impls.controlable.ControlableDeviceImpl;
import cc.talletro.app.model.device.impls.controlable.light.LightSwitchDevice;
import cc.talletro.app.model.device.impls.controlable.light.MultiLightDevice;
import cc.talletro.sdk.core.entity.DeviceInfo;

/**
 * The devices the gateways reported, keyed by gateway and device ID. A report of a new device
 * builds it by its type; a known device takes the report.
 */
public class DeviceCache {

    /** The gateway's type code of a light. */
    public static final String TYPE_LIGHT = "11";

    private static DeviceCache instance;

    private final Context context;
    private final Map<String, TalletroDevice> devices = new LinkedHashMap<String, TalletroDevice>();

    private DeviceCache(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DeviceCache getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceCache(context);
        }
        return instance;
    }

    public synchronized TalletroDevice getDeviceByID(Context context, String gwID, String devID) {
        return devices.get(gwID + devID);
    }

    /** A copy, so it may be walked while reports come in. */
    public synchronized Collection<TalletroDevice> getAllDevice() {
        return new ArrayList<TalletroDevice>(devices.values());
    }

    /** A device of an unknown type is not kept. */
    public synchronized void onDeviceReport(DeviceInfo info) {
        String key = info.getGwID() + info.getDevID();
        ControlableDeviceImpl device = (ControlableDeviceImpl) devices.get(key);
        if (device == null) {
            if (!TYPE_LIGHT.equals(info.getType())) {
                return;
            }
            device = info.getEpInfos().size() > 1 ? new MultiLightDevice(context, info.getGwID())
                    : new LightSwitchDevice(context, info.getGwID());
            devices.put(key, device);
        }
        device.setDeviceInfo(info);
    }

    public synchronized void removeDevice(String gwID, String devID) {
        devices.remove(gwID + devID);
    }
}
