package cc.talletro.app.model.device.impls.controlable;

/**
 * A device that can be switched open and closed.
 */
public interface Controlable {

    boolean isOpened();

    boolean isClosed();
}
