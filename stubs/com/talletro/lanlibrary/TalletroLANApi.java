package com.talletro.lanlibrary;

/**
 * Stand-in for the maker's LAN library, which talks to a camera on the phone's local network: the
 * password of a camera's access point, and the phone's address there, from which the route
 * library's LAN requests go out (it answers them as the camera whose access point that is).
 */
public class TalletroLANApi {

    private static volatile String localIpV4;

    /** The access point "Talletro_Camera_" + four's password: the four characters, then reversed. */
    public static String getFourStringPassword(String four) {
        return four + new StringBuilder(four).reverse();
    }

    /** The phone's IPv4 address on the network it is on now. */
    public static void setLocalIpV4(String ip) {
        localIpV4 = ip;
    }

    public static String getLocalIpV4() {
        return localIpV4;
    }
}
