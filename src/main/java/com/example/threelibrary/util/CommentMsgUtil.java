package com.example.threelibrary.util;

/** What a clicked link hands its listener (the link's url). */
public class CommentMsgUtil {
    private Object data;

    public CommentMsgUtil(Object data) { this.data = data; }
    public Object getData() { return data; }
}
