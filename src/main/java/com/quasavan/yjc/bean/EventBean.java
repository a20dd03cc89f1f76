/*
 * Carries an event's integer code, an EventType tag, a message and a typed payload. The fields are
 * filled through a constructor or through setters that return this object, so calls can be
 * chained.
 */
package com.quasavan.yjc.bean;

public class EventBean<T> {

    /**
     * These are instance constants, not static ones. The no-arg constructor leaves code at 0,
     * which equals CODE_SUCCEED.
     */
    public final int CODE_SUCCEED = 0;

    public final int CODE_FAILED = 1;//失败

    public enum EventType {
        WX_PAY_RESP,

    }

    private int code;

    private EventType enumCode;

    private String msg;

    private T data;

    public EventBean() {
    }

    public EventBean(int code, T data) {
        this.data = data;
        this.code = code;
    }

    public EventBean(int code, EventType enumCode, String msg, T data) {
        this.data = data;
        this.code = code;
        this.enumCode = enumCode;
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    /**
     * A null argument is ignored, so the previous payload stays and this setter cannot clear it.
     */
    public EventBean setData(T data) {
        if (data != null) {
            this.data = data;
        }
        return this;
    }

    public int getCode() {
        return code;
    }

    public EventBean setCode(int code) {
        this.code = code;
        return this;
    }

    public EventType getEnumCode() {
        return enumCode;
    }

    public EventBean setEnumCode(EventType enumCode) {
        this.enumCode = enumCode;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public EventBean setMsg(String msg) {
        this.msg = msg;
        return this;
    }
}
