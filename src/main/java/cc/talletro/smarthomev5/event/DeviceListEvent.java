package cc.talletro.smarthomev5.event;

/**
 * The gateway's device list changed.
 */
public class DeviceListEvent {
}
