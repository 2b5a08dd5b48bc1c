package com.talletro.routelibrary.common;

/** Stand-in for the maker's route library: the kinds of cloud request. */
public enum RouteApiType {
    /** Sign-in: account (user name, phone or e-mail) and password; answers the user info. */
    USER_V5_LOGIN,
    /** The cameras the signed-in user owns or was given. */
    DEVICE_LIST,
    /** The binding requests other users sent for this user's cameras. */
    BINDING_AUTH_LIST,
    /** Accepts or declines one binding request. */
    BINDING_AUTH_ANSWER,
    /** Whether a camera is bound: its owner's uuid, or a seed to bind it with when it is free. */
    BINDING_CHECK,
    /** Binds a free camera to the signed-in user with the seed BINDING_CHECK gave. */
    BINDING_BIDN,
    /** Asks a camera's owner to share it; answers the owner's SIP name (encrypted) and domain. */
    BINDING_AUTH_REQUEST,
    /** Tells a camera's owner of a binding event. */
    BINDING_NOTICE,
    /** LAN: the camera on the phone's network; its address and its information (XML). */
    getCurrentDeviceInformation,
    /** LAN: the camera's own Wi-Fi link (its address there, or "none", and the network name). */
    getWirelessWifiConnectInformationForDevice,
    /** LAN: gives the camera the Wi-Fi network to join. */
    setWirelessWifiForDevice
}
