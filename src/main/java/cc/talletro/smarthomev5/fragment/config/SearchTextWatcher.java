/*
 * Acts only once the text has changed, so every edit refilters the list.
 */
package cc.talletro.smarthomev5.fragment.config;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The search field's text filters the device list (see DeviceAdapter.setFilter).
 */
class SearchTextWatcher implements TextWatcher {

    private final ConfigFragment fragment;

    SearchTextWatcher(ConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed first, so leading or trailing spaces don't change the filter.
        fragment.deviceAdapter.setFilter(s.toString().trim());
        // The fragment's updateDevices then gets the adapter's data, after the new filter is set.
        fragment.updateDevices(fragment.deviceAdapter.getData());
    }
}
