package com.example.threelibrary.model;

import java.util.List;

/** A backend answer: a type code, a message and either one item or a list. */
public class ResultBean<T> {
    private int typeCode;
    private String msg;
    private T data;
    private List<T> dataList;

    public int getTypeCode() { return typeCode; }
    public void setTypeCode(int typeCode) { this.typeCode = typeCode; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
    public List<T> getDataList() { return dataList; }
    public void setDataList(List<T> dataList) { this.dataList = dataList; }
}
