package cc.talletro.smarthomev5.entity;

import java.io.Serializable;

/**
 * A camera the user added: how to reach it (address and port, or its P2P id), the account to log in
 * with, and which live-view screen shows it (type 1, 4, 8, 11, 12, 13 or 21).
 */
public class CameraInfo implements Serializable {

    public int id;
    public int type;
    public String name;
    public String areaId;
    /** The P2P/cloud id of the camera. */
    public String deviceId;
    public String ip;
    public int port;
    public String username;
    public String password;
    /** The recorder channel shown now, from 1, and how many the recorder has. */
    public int channel;
    public int channelCount;
    /** The stream asked for: 0 main, 1 sub. */
    public int istream;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
