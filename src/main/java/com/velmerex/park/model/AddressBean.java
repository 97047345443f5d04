/*
 * Holds an address string with its longitude and latitude, all stored as strings and set once
 * through the constructor. There are no setters, but the fields are package-private, so other
 * classes in this package can still change them.
 */
package com.velmerex.park.model;

import java.io.Serializable;

public class AddressBean implements Serializable {
    String add;
    String lng;
    String lat;

    public AddressBean(String add, String lng, String lat) {
        this.add = add;
        this.lng = lng;
        this.lat = lat;
    }

    public String getAdd() {
        return add;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    @Override
    public String toString() {
        return "AddressBean{" +
                "add='" + add + '\'' +
                ", lng='" + lng + '\'' +
                ", lat='" + lat + '\'' +
                '}';
    }
}
