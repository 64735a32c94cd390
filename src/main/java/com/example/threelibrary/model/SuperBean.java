package com.example.threelibrary.model;

import java.io.Serializable;

/** A village (or other place) with its cover and position. */
public class SuperBean implements Serializable {
    private String mId;
    private String name;
    private String coverImg;
    private String lat;
    private String lng;

    public String getmId() { return mId; }
    public String getName() { return name; }
    public String getCoverImg() { return coverImg; }
    public String getLat() { return lat; }
    public String getLng() { return lng; }
}
