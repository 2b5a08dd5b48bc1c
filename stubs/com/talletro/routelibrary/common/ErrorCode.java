package com.talletro.routelibrary.common;

/** Stand-in for the maker's route library: why the cloud refused a request. */
public enum ErrorCode {
    USER_PASSWORD_ERROR(1001, "wrong account or password"),
    AUTH_INVALID(1002, "sign-in expired or invalid"),
    NOT_FOUND(1004, "no such record"),
    DATA_ERROR(1005, "bad request");

    private final int code;
    private final String msg;

    ErrorCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
