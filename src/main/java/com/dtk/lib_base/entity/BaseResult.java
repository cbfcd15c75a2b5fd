package com.dtk.lib_base.entity;

/**
 * The envelope of every answer: code 0 and the payload in data, or a non-zero code and msg.
 */
public class BaseResult<T> {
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
}
