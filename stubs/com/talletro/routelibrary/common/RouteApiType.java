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
    BINDING_AUTH_ANSWER
}
