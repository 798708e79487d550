/*
 * Holds a reply's code, message and typed data. isSuccess compares code with 200, so any other
 * code counts as failure, including the default 0 when the field is missing.
 */
package com.cyvatix.bean.base;

/**
 * The "result" of a BaseEntity reply, e.g. {"code": 200, "msg": "", "data": {...}}. Code 200 is
 * success; BaseObserver handles the other codes.
 */
public class ResultEntity<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}
