/*
 * Holds one entry of the publicity list as five plain strings that are exposed only through
 * getters, with no setters or constructor beyond the default. Being Serializable, it can be passed
 * as a Serializable extra, and toString prints each field quoted.
 */
package com.velmerex.park.model;

import java.io.Serializable;

/**
 * A newly shared park on the publicity list.
 */
public class PublicityInfo implements Serializable {
    private String id;
    private String name;
    private String date;
    /**
     * Kept as text, so no number format is applied here.
     */
    private String price;
    private String creator;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getPrice() {
        return price;
    }

    public String getCreator() {
        return creator;
    }

    @Override
    public String toString() {
        return "PublicityInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", date='" + date + '\'' +
                ", price='" + price + '\'' +
                ", creator='" + creator + '\'' +
                '}';
    }
}
