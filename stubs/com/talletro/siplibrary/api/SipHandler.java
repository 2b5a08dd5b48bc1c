package com.talletro.siplibrary.api;

import com.talletro.siplibrary.model.linkagedetection.DetectionAction;
import com.talletro.siplibrary.model.linkagedetection.LinkageDetectionModel;
import com.talletro.siplibrary.model.linkagedetection.TimePeriod;

/**
 * Stand-in for the maker's SIP library: builds the XML bodies of the messages sent to a camera
 * (its control URL and the sender's sequence number in the root element) or to another account.
 * Areas are "left,top,right,bottom" in hundredths of the picture; times are "HH:MM".
 */
public class SipHandler {

    public static String QueryMovementDetectionInfo(String ctrlUrl, int seq) {
        return message(SipMsgApiType.QUERY_MOVEMENT_DETECTION_INFO.getCommand(), ctrlUrl, seq, "");
    }

    public static String ConfigMovementDetection(String ctrlUrl, int seq, boolean enable, int sensitivity,
                                                 String[] areas) {
        StringBuilder body = new StringBuilder(detection(enable, sensitivity));
        for (String area : areas) {
            body.append(tag("area", area));
        }
        return message(SipMsgApiType.CONFIG_MOVEMENT_DETECTION.getCommand(), ctrlUrl, seq, body.toString());
    }

    public static String QueryBlockDetectionInfo(String ctrlUrl, int seq) {
        return message(SipMsgApiType.QUERY_BLOCK_DETECTION_INFO.getCommand(), ctrlUrl, seq, "");
    }

    public static String ConfigBlockDetection(String ctrlUrl, int seq, boolean enable, int sensitivity, String area) {
        return message(SipMsgApiType.CONFIG_BLOCK_DETECTION.getCommand(), ctrlUrl, seq,
                detection(enable, sensitivity) + tag("area", area));
    }

    /** eventType 1 asks for the motion schedule, 2 for the cover one. */
    public static String QueryLinkageArmingInfo(String ctrlUrl, int seq, int eventType) {
        return message(SipMsgApiType.QUERY_LINKAGE_ARMING_INFO.getCommand(), ctrlUrl, seq,
                tag("eventType", String.valueOf(eventType)));
    }

    /** The schedule of detection eventType (1 motion, 2 cover) and what it sets off (linkageType). */
    public static String ConfigLinkageArming(String ctrlUrl, int seq, int eventType, int linkageType,
                                             LinkageDetectionModel model) {
        StringBuilder body = new StringBuilder(tag("eventType", String.valueOf(eventType)))
                .append(tag("enable", String.valueOf(model.isEnable())))
                .append(tag("linkageType", String.valueOf(linkageType)));
        for (DetectionAction action : model.getActions()) {
            body.append("<action day=\"").append(action.getWeek().getDay()).append("\">\n");
            for (TimePeriod period : action.getPeriods()) {
                body.append("<time start=\"").append(escape(period.getStartTime())).append("\" end=\"")
                        .append(escape(period.getEndTime())).append("\">").append(period.getId()).append("</time>\n");
            }
            body.append("</action>\n");
        }
        return message(SipMsgApiType.CONFIG_LINKAGE_ARMING.getCommand(), ctrlUrl, seq, body.toString());
    }

    /** Tells the account at toSipUri about the camera: operation "request" asks its owner for access. */
    public static String NotifyWebAccountInfo(String toSipUri, String deviceId, String operation, String info) {
        return message("NotifyWebAccountInfo", toSipUri, 0,
                tag("deviceId", deviceId) + tag("operation", operation) + tag("info", info));
    }

    /** Within a call: mode "input" opens the camera's speaker to the caller's voice, "output" closes it. */
    public static String ConfigVoiceIntercom(String ctrlUrl, int seq, String mode) {
        return message("ConfigVoiceIntercom", ctrlUrl, seq, tag("mode", mode));
    }

    /** Within a call: "true" mutes the camera's microphone, "false" lets it be heard. */
    public static String ConfigVoiceMute(String ctrlUrl, int seq, String mute) {
        return message("ConfigVoiceMute", ctrlUrl, seq, tag("mute", mute));
    }

    /** Within a call: turns the camera left/right (x) and up/down (y), each -1, 0 or 1; 0,0 stops. */
    public static String ControlPTZMovement(String ctrlUrl, int x, int y) {
        return message("ControlPTZMovement", ctrlUrl, 0, tag("x", String.valueOf(x)) + tag("y", String.valueOf(y)));
    }

    private static String detection(boolean enable, int sensitivity) {
        return tag("enable", String.valueOf(enable)) + tag("sensitivity", String.valueOf(sensitivity));
    }

    private static String message(String type, String to, int seq, String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<message type=\"" + type + "\" seq=\"" + seq
                + "\" to=\"" + escape(to) + "\">\n" + body + "</message>";
    }

    static String tag(String name, String value) {
        return "<" + name + ">" + escape(value) + "</" + name + ">\n";
    }

    static String escape(String value) {
        return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
