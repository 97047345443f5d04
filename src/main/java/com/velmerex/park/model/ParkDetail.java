/*
 * Read-only detail record for one park: ten strings are set in the constructor, and most getters
 * pass them through unchanged. Two getters reshape their field: getId exposes sid, and
 * getAlreadyCollect turns the alreadyCollect flag string into a boolean. Coordinates and prices
 * stay as strings, so any numeric use must parse them.
 */
package com.velmerex.park.model;

import java.io.Serializable;

public class ParkDetail implements Serializable {
    String name;
    String description;
    String stopPrice;
    String priceTime;
    String sid;
    String lastModifyTime;
    String creator;
    String alreadyCollect;
    String mapLng;
    String mapLat;

    /**
     * Argument order must follow the parameter list exactly; all ten are strings, so swapped
     * arguments still compile.
     */
    public ParkDetail(String name, String description, String stopPrice, String priceTime, String sid, String lastModifyTime, String creator,String alreadyCollect, String mapLng, String mapLat) {
        this.name = name;
        this.description = description;
        this.stopPrice = stopPrice;
        this.priceTime = priceTime;
        this.sid = sid;
        this.lastModifyTime = lastModifyTime;
        this.creator = creator;
        this.alreadyCollect = alreadyCollect;
        this.mapLng = mapLng;
        this.mapLat = mapLat;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getStopPrice() {
        return stopPrice;
    }

    public String getPriceTime() {
        return priceTime;
    }

    /**
     * Returns sid; there is no separate id field.
     */
    public String getId() {
        return sid;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public String getCreator() {
        return creator;
    }

    /**
     * True only for exactly "1"; null, "0", "true" or any other string gives false.
     */
    public boolean getAlreadyCollect() {
        if("1".equals(alreadyCollect))
            return true;
        return false;
    }

    public String getMapLng() {
        return mapLng;
    }

    public String getMapLat() {
        return mapLat;
    }

    @Override
    public String toString() {
        return "ParkDetail{" +
                "name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", stopPrice='" + stopPrice + '\'' +
                ", priceTime='" + priceTime + '\'' +
                ", sid='" + sid + '\'' +
                ", lastModifyTime='" + lastModifyTime + '\'' +
                ", creator='" + creator + '\'' +
                ", alreadyCollect='" + alreadyCollect + '\'' +
                ", mapLng='" + mapLng + '\'' +
                ", mapLat='" + mapLat + '\'' +
                '}';
    }
}
