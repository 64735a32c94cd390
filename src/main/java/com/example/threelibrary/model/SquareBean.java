/*
 * Holds one feed post: QuanziPresent shows nickname and summary, and passes id and mId to the
 * detail screen.
 */
package com.example.threelibrary.model;

/** A square (feed) post. */
public class SquareBean {
    private int id;
    private String mId;
    private String summary;
    private String nickname;

    public int getId() { return id; }
    public String getmId() { return mId; }
    public String getSummary() { return summary; }
    public String getNickname() { return nickname; }
}
