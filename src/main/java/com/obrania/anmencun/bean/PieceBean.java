package com.obrania.anmencun.bean;

/**
 * One of the user's works in MyListActivity (status 0 published, 2 draft).
 */
public class PieceBean {
    private int id;
    private String name;
    private String image;
    private int status;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getImage() { return image; }
    public int getStatus() { return status; }
}
