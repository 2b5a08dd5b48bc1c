package cc.talletro.smarthomev5.fragment.config;

import java.util.List;

/**
 * On the main thread: the side bar's letters and the rows from the given devices, while the page
 * still has its views.
 */
class DeviceListUpdateTask implements Runnable {

    private final ConfigFragment fragment;
    private final List devices;

    DeviceListUpdateTask(ConfigFragment fragment, List devices) {
        this.fragment = fragment;
        this.devices = devices;
    }

    @Override
    public void run() {
        if (fragment.getView() == null) {
            return;
        }
        fragment.collectLetters(devices);
        fragment.updateLetterBar(devices);
    }
}
