package cc.talletro.smarthomev5.fragment.config;

/**
 * Reloads the device list after the gateway's list changed.
 */
class UiRefreshTask implements Runnable {

    private final ConfigFragment fragment;

    UiRefreshTask(ConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.reloadDevices();
    }
}
