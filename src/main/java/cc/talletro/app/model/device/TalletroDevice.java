package cc.talletro.app.model.device;

import android.content.Context;
import android.graphics.drawable.Drawable;

import cc.talletro.app.model.device.interfaces.IViewResource;
import cc.talletro.sdk.core.entity.DeviceInfo;

/**
 * A device of a gateway, as the gateway reports it, with the views it makes of itself.
 */
public interface TalletroDevice extends IViewResource {

    String getDeviceGwID();

    String getDeviceID();

    String getDeviceRoomID();

    String getDeviceType();

    String getDeviceName();

    boolean isDeviceOnLine();

    DeviceInfo getDeviceInfo();

    Drawable getStateSmallIcon();

    /** The coloured state text. */
    CharSequence parseDataWithProtocol(boolean onViewContent);

    /** Sends a command to the endpoint ep; a null data toggles it. */
    void controlDevice(String ep, String epType, String data);

    /** Whether this device makes its own views (the device list shows only those). */
    boolean createdDeviceViewResource();

    void onAttachView(Context context);
}
