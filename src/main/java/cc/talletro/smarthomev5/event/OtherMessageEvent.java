package cc.talletro.smarthomev5.event;

/** New messages other than alarms are in the message store. */
public class OtherMessageEvent {
}
