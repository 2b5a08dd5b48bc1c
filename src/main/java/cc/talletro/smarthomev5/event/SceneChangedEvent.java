package cc.talletro.smarthomev5.event;

/** The current gateway's scenes changed. */
public class SceneChangedEvent {
}
