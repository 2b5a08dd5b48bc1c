package cc.talletro.smarthomev5.event;

/**
 * A device changed: "refresh" when its name or state did, "remove" when it was deleted.
 */
public class DeviceRefreshEvent {

    public String type;

    public DeviceRefreshEvent(String type) {
        this.type = type;
    }
}
