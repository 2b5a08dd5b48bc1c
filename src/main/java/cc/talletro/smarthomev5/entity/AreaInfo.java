/*
 * Carries one area's gateway ID, room ID and name; they are set once by the constructor and, with
 * no setters, can only be read afterwards.
 */
package cc.talletro.smarthomev5.entity;

/**
 * An area (room) of a gateway.
 */
public class AreaInfo {

    private String gwID;
    private String roomID;
    private String name;

    public AreaInfo(String gwID, String roomID, String name) {
        this.gwID = gwID;
        this.roomID = roomID;
        this.name = name;
    }

    public String getGwID() {
        return gwID;
    }

    public String getRoomID() {
        return roomID;
    }

    public String getName() {
        return name;
    }
}
