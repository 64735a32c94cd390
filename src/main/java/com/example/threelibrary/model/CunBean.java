package com.example.threelibrary.model;

/** A village row of a township list. */
public class CunBean {
    private String id;
    private String name;
    private String coverImg;

    public String getId() { return id; }
    public String getName() { return name; }
    public String getCoverImg() { return coverImg; }
}
