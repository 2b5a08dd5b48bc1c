/*
 * Represents a light with several endpoints. The base class creates a LightSwitchDevice child for
 * each endpoint through createChildDevice. The two array methods list the endpoints and their
 * names, taken from the latest report.
 */
package cc.talletro.app.model.device.impls.controlable.light;

import android.content.Context;

import java.util.List;

import cc.talletro.app.model.device.impls.controlable.ControlableDeviceImpl;
import cc.talletro.sdk.core.entity.DeviceEPInfo;
import cc.talletro.smarthomev5.R;

/**
 * A light with several channels, each a LightSwitchDevice child keyed by its endpoint.
 */
public class MultiLightDevice extends AbstractLightDevice {

    public MultiLightDevice(Context context, String gwID) {
        super(context, gwID);
    }

    @Override
    protected ControlableDeviceImpl createChildDevice() {
        // The child shares this device's context and gateway ID, so its commands reach the same
        // gateway as its parent's.
        return new LightSwitchDevice(mContext, gwID);
    }

    @Override
    public String[] getLightEPResources() {
        // The arrays follow the report's endpoint order, so index i here matches index i of
        // getLightEPNames. An empty endpoint list gives an empty array.
        List<DeviceEPInfo> eps = getDeviceInfo().getEpInfos();
        String[] result = new String[eps.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = eps.get(i).getEp();
        }
        return result;
    }

    @Override
    public String[] getLightEPNames() {
        List<DeviceEPInfo> eps = getDeviceInfo().getEpInfos();
        String[] result = new String[eps.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = eps.get(i).getName();
        }
        return result;
    }

    @Override
    public int getOpenBigPic() {
        return R.drawable.device_light_module_open;
    }

    @Override
    public int getCloseBigPic() {
        return R.drawable.device_light_module_close;
    }

    @Override
    public int getOpenSmallIcon() {
        return R.drawable.device_light_module_open;
    }

    @Override
    public int getCloseSmallIcon() {
        return R.drawable.device_light_module_close;
    }
}
