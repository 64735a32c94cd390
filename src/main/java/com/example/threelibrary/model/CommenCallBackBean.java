package com.example.threelibrary.model;

/** What MusicPresent hands its callback once the list is shown. */
public class CommenCallBackBean {
}
