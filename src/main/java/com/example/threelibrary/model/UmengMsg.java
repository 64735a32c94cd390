package com.example.threelibrary.model;

import java.util.Map;

/** Names a screen (class name) and its extras; keys containing "_int" carry ints. */
public class UmengMsg {
    private String activity;
    private Map<String, String> bundle;

    public String getActivity() { return activity; }
    public Map<String, String> getBundle() { return bundle; }
}
