package cc.talletro.smarthomev5.tools;

import android.content.Context;

import cc.talletro.app.model.device.TalletroDevice;
import cc.talletro.stubs.GatewayStandIn;

/**
 * Device commands to the gateway; the results come back as device events.
 */
public class DeviceHelper {

    /** Makes the device show itself (flash). */
    public static void seekDevice(Context context, TalletroDevice device) {
        GatewayStandIn.getInstance().seekDevice(device.getDeviceGwID(), device.getDeviceID());
    }

    /**
     * Sends a device command with the device's fields; cmd "3" deletes the device (the gateway needs
     * only gwID and devID for it; the callers send the fields it does not use empty).
     */
    public static void deleteDevice(Context context, String gwID, String cmd, String devID, String ep,
                                    String type, String name, String category, String roomID, String epType,
                                    String epData, String extra, boolean confirm, boolean silent) {
        if ("3".equals(cmd)) {
            GatewayStandIn.getInstance().deleteDevice(gwID, devID);
        }
    }
}
