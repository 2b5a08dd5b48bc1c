package com.ixlerio.netsdk;

import com.tutk.IOTC.Camera;

/** One TUTK P2P camera of the user's: its name, its UID and the account the screen logs in with. */
public class TKCamHelper extends Camera {

    private final String name;
    private final String uid;
    private final String user;
    private final String pwd;

    public TKCamHelper(String name, String uid, String user, String pwd) {
        this.name = name;
        this.uid = uid;
        this.user = user;
        this.pwd = pwd;
    }
}
