package cc.talletro.app.model.device.interfaces;

/**
 * Told the endpoint data chosen in a device's choose-data dialog.
 */
public interface ControlEPDataListener {
}
