/*
 * Carries a type code, data and text to EventBus subscribers; each setter returns this so calls
 * can be chained.
 */
package com.example.threelibrary.util;

/** An EventBus message: a type code, optional data and text. */
public class EventUtil {
    private int typeCode;
    private Object data;
    private String msg;

    /**
     * The Integer is unboxed, so passing null throws a NullPointerException.
     */
    public EventUtil setTypeCode(Integer typeCode) { this.typeCode = typeCode; return this; }
    public EventUtil setData(Object data) { this.data = data; return this; }
    public EventUtil setMsg(String msg) { this.msg = msg; return this; }
    public int getTypeCode() { return typeCode; }
    public Object getData() { return data; }
    public String getMsg() { return msg; }
}
