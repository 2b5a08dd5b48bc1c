/*
 * Each factory puts its arguments into one string map under the keys the controller later reads
 * back through get, and setWirelessWifiForDevice adds the network name, encryption and password to
 * the Wi-Fi query's three keys.
 */
package com.talletro.routelibrary.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the maker's route library: the parameters of one cloud request. */
public class RouteLibraryParams {

    private final Map<String, String> values = new HashMap<>();

    private RouteLibraryParams put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public String get(String key) {
        return values.get(key);
    }

    public static RouteLibraryParams UserV5Login(String account, String password) {
        return new RouteLibraryParams().put("account", account).put("password", password);
    }

    public static RouteLibraryParams DeviceList(String auth) {
        return new RouteLibraryParams().put("auth", auth);
    }

    public static RouteLibraryParams BindingAuthList(String auth) {
        return new RouteLibraryParams().put("auth", auth);
    }

    /** requestUuid is the uuid of the user who asked for the camera. */
    public static RouteLibraryParams BindingAuthAnswer(String auth, String deviceId, String requestUuid,
                                                       boolean accept) {
        return new RouteLibraryParams().put("auth", auth).put("device_id", deviceId)
                .put("uuid", requestUuid).put("result", accept ? "accept" : "decline");
    }

    public static RouteLibraryParams BindingCheck(Context context, String deviceId) {
        return new RouteLibraryParams().put("device_id", deviceId);
    }

    public static RouteLibraryParams BindingBind(String auth, String deviceId, String seed) {
        return new RouteLibraryParams().put("auth", auth).put("device_id", deviceId).put("seed", seed);
    }

    public static RouteLibraryParams BindingAuthRequest(String deviceId, String desc, String auth) {
        return new RouteLibraryParams().put("auth", auth).put("device_id", deviceId).put("desc", desc);
    }

    /** type is the event ("request"); desc an optional text for the owner. */
    public static RouteLibraryParams BindingNotice(String deviceId, String type, String desc, String auth) {
        return new RouteLibraryParams().put("auth", auth).put("device_id", deviceId).put("type", type)
                .put("desc", desc);
    }

    public static RouteLibraryParams getCurrentDeviceInformation(String localMac) {
        return new RouteLibraryParams().put("local_mac", localMac);
    }

    public static RouteLibraryParams getWirelessWifiConnectInformationForDevice(String remoteIp, String localMac,
                                                                                String remoteMac) {
        return new RouteLibraryParams().put("remote_ip", remoteIp).put("local_mac", localMac)
                .put("remote_mac", remoteMac);
    }

    public static RouteLibraryParams setWirelessWifiForDevice(String remoteIp, String localMac, String remoteMac,
                                                              String ssid, String encryption, String pwd) {
        return getWirelessWifiConnectInformationForDevice(remoteIp, localMac, remoteMac).put("ssid", ssid)
                .put("encryption", encryption).put("pwd", pwd);
    }
}
