package com.talletro.siplibrary.manage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the maker's SIP library: the state of one call, sent as the "call_info" extra of
 * the CALL_CHANGED broadcast. Call states: -1 invalid (no such callee), 1 calling, 5 confirmed,
 * 6 disconnected; media status 1 while video flows, else 0; lastStatusCode is the SIP answer (200,
 * 403, 404, 408...).
 */
public class SipCallSession implements Parcelable {

    public static final int INVALID = -1;
    public static final int CALLING = 1;
    public static final int CONFIRMED = 5;
    public static final int DISCONNECTED = 6;

    private final int callId;
    private final int callState;
    private final int lastStatusCode;
    private final int mediaStatus;

    public SipCallSession(int callId, int callState, int lastStatusCode, int mediaStatus) {
        this.callId = callId;
        this.callState = callState;
        this.lastStatusCode = lastStatusCode;
        this.mediaStatus = mediaStatus;
    }

    public int getCallId() {
        return callId;
    }

    public int getCallState() {
        return callState;
    }

    public int getLastStatusCode() {
        return lastStatusCode;
    }

    public int getMediaStatus() {
        return mediaStatus;
    }

    /** The cameras' calls are video calls: video flows while the media is active. */
    public boolean mediaHasVideo() {
        return mediaStatus == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(callId);
        out.writeInt(callState);
        out.writeInt(lastStatusCode);
        out.writeInt(mediaStatus);
    }

    public static final Creator<SipCallSession> CREATOR = new Creator<SipCallSession>() {
        @Override
        public SipCallSession createFromParcel(Parcel in) {
            return new SipCallSession(in.readInt(), in.readInt(), in.readInt(), in.readInt());
        }

        @Override
        public SipCallSession[] newArray(int size) {
            return new SipCallSession[size];
        }
    };
}
