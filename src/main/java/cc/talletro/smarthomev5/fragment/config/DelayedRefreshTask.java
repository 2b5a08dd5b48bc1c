package cc.talletro.smarthomev5.fragment.config;

import java.util.ArrayList;

import cc.talletro.smarthomev5.tools.SettingsStore;

/**
 * Loads the current gateway's devices (off the main thread) and hands them to the list.
 */
class DelayedRefreshTask implements Runnable {

    private final ConfigFragment fragment;

    DelayedRefreshTask(ConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String gwID = SettingsStore.getInstance().gatewayInfo.getGwID();
        fragment.updateDevices(gwID == null ? new ArrayList() : fragment.loadDevicesByGateway(gwID));
    }
}
