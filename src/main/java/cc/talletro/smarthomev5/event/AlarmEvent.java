package cc.talletro.smarthomev5.event;

/** New alarm messages are in the message store. */
public class AlarmEvent {
}
