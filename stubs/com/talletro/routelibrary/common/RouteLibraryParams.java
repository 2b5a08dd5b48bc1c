package com.talletro.routelibrary.common;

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
}
