/*
 * Orders devices for the config list. Each device's shown name from DeviceNameUtils goes through
 * PinyinUtils, and the two pinyin strings are compared ignoring case. The result is negative, zero
 * or positive, as with String ordering.
 */
package cc.talletro.smarthomev5.fragment.config;

import java.util.Comparator;

import cc.talletro.app.model.device.TalletroDevice;
import cc.talletro.smarthomev5.tools.DeviceNameUtils;
import cc.talletro.smarthomev5.utils.PinyinUtils;

/**
 * Orders devices by the pinyin of their shown names, ignoring case.
 */
class DeviceNameComparator implements Comparator<TalletroDevice> {

    DeviceNameComparator(ConfigFragment fragment) {
    }

    @Override
    public int compare(TalletroDevice a, TalletroDevice b) {
        return PinyinUtils.toPinyin(DeviceNameUtils.getDeviceName(a))
                .compareToIgnoreCase(PinyinUtils.toPinyin(DeviceNameUtils.getDeviceName(b)));
    }
}
