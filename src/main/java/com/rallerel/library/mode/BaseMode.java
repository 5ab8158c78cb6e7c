package com.rallerel.library.mode;

/**
 * A server answer's envelope, by http.Config's keys: code, msg and the data under retObj.
 */
public class BaseMode<T> {
    String code;
    String msg;
    T retObj;

    public String getCode() {
        return code;
    }

    public String getStatue() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return retObj;
    }
}
