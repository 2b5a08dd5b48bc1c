// Stand-in for the gateway SDK's device entity: what the gateway reports of one device.
package cc.talletro.sdk.core.entity;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfo {

    private String gwID;
    private String devID;
    private String type;
    private String name;
    private String roomID;
    private boolean online;
    private List<DeviceEPInfo> epInfos = new ArrayList<DeviceEPInfo>();

    public DeviceInfo(String gwID, String devID, String type, String name, String roomID, boolean online) {
        this.gwID = gwID;
        this.devID = devID;
        this.type = type;
        this.name = name;
        this.roomID = roomID;
        this.online = online;
    }

    public String getGwID() {
        return gwID;
    }

    public String getDevID() {
        return devID;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getRoomID() {
        return roomID;
    }

    public boolean isOnline() {
        return online;
    }

    /** The device's endpoints (channels), in the gateway's order. */
    public List<DeviceEPInfo> getEpInfos() {
        return epInfos;
    }

    /** The first endpoint, or null for a device without one. */
    public DeviceEPInfo getEpInfo() {
        return epInfos.isEmpty() ? null : epInfos.get(0);
    }
}
