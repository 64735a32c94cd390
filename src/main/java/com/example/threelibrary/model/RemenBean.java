/*
 * Holds a video's title and the URL that TrIntent hands to an outside player.
 */
package com.example.threelibrary.model;

/** A video item. */
public class RemenBean {
    private String title;
    private String videoUrl;

    public String getTitle() { return title; }
    public String getVideoUrl() { return videoUrl; }
}
