package cc.talletro.app.model.device.interfaces;

/**
 * A device's view for linking it to a scene task.
 */
public abstract class AbstractLinkTaskView {
}
