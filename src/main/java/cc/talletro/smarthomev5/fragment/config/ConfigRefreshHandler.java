package cc.talletro.smarthomev5.fragment.config;

/**
 * Pull to refresh reloads the device list.
 */
class ConfigRefreshHandler implements RefreshListener {

    private final ConfigFragment fragment;

    ConfigRefreshHandler(ConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.reloadDevices();
    }
}
