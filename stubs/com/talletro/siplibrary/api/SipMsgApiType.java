package com.talletro.siplibrary.api;

/**
 * Stand-in for the maker's SIP library: the kinds of camera message, each with the name its
 * message carries (type="...").
 */
public enum SipMsgApiType {
    QUERY_MOVEMENT_DETECTION_INFO("QueryMovementDetectionInfo"),
    CONFIG_MOVEMENT_DETECTION("ConfigMovementDetection"),
    QUERY_BLOCK_DETECTION_INFO("QueryBlockDetectionInfo"),
    CONFIG_BLOCK_DETECTION("ConfigBlockDetection"),
    QUERY_LINKAGE_ARMING_INFO("QueryLinkageArmingInfo"),
    CONFIG_LINKAGE_ARMING("ConfigLinkageArming");

    private final String command;

    SipMsgApiType(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }

    /** The kind of the message body (by its type="..."), or null for any other message. */
    public static SipMsgApiType of(String body) {
        for (SipMsgApiType type : values()) {
            if (body != null && body.contains(" type=\"" + type.command + "\"")) {
                return type;
            }
        }
        return null;
    }
}
