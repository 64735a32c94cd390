package com.example.threelibrary.model;

/** A track of an album. */
public class XimaMp3 {
    private String title;
    private String playUrl;

    public String getTitle() { return title; }
    public String getPlayUrl() { return playUrl; }
}
