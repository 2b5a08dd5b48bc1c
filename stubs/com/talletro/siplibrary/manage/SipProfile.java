package com.talletro.siplibrary.manage;

/**
 * Stand-in for the maker's SIP library: one registered account, with the registrar's last answer
 * (200 registered, 401 wrong password, 404 unknown account).
 */
public class SipProfile {

    public int acc_id;
    final String username;
    final String domain;
    final int lastStatusCode;

    public SipProfile(int accId, String username, String domain, int lastStatusCode) {
        this.acc_id = accId;
        this.username = username;
        this.domain = domain;
        this.lastStatusCode = lastStatusCode;
    }

    public String getUsername() {
        return username;
    }

    public int getLastStatusCode() {
        return lastStatusCode;
    }

    @Override
    public String toString() {
        return "SipProfile{" + acc_id + ", sip:" + username + "@" + domain + ", " + lastStatusCode + "}";
    }
}
