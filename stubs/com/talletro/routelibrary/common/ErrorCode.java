package com.talletro.routelibrary.common;

/** Stand-in for the maker's route library: why the cloud refused a request. */
public enum ErrorCode {
    USER_PASSWORD_ERROR("wrong account or password"),
    AUTH_INVALID("sign-in expired or invalid"),
    NOT_FOUND("no such record"),
    DATA_ERROR("bad request");

    private final String msg;

    ErrorCode(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
