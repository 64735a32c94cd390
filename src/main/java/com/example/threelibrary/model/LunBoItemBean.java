/*
 * Holds one banner, category or search-result item parsed by Gson. resultJson and bundleExtra are
 * JSON strings of their own, which TrStatic parses again when the item is tapped.
 */
package com.example.threelibrary.model;

/** A banner or category item; contentType says what a tap opens. */
public class LunBoItemBean {
    private String title;
    private String coverImg;
    private String contentType;
    private String resultJson;
    private String bundleExtra;
    private String valueInt;

    public String getTitle() { return title; }
    public String getCoverImg() { return coverImg; }
    public String getContentType() { return contentType; }
    public String getResultJson() { return resultJson; }
    public String getBundleExtra() { return bundleExtra; }
    public String getValueInt() { return valueInt; }
}
