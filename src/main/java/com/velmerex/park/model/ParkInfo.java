/*
 * Park summary with location, name, description and price strings, plus an int distance that the
 * constructor does not set. Callers set distance with setDistance, and compareTo orders instances
 * by it in ascending order, so sorting a list puts the smallest distance first.
 */
package com.velmerex.park.model;

import java.io.Serializable;

public class ParkInfo implements Serializable,Comparable{
    String mapLat;
    String mapLng;
    String parkName;
    String parkDescription;
    String parkStopprice;
    String parPriceTime;
    String id;
    /**
     * Stays 0 until setDistance is called, so instances that were never given a distance all
     * compare equal.
     */
    int distance;

    public ParkInfo(String mapLat, String mapLng, String parkName, String parkDescription, String parkStopprice, String parPriceTime, String id) {
        this.mapLat = mapLat;
        this.mapLng = mapLng;
        this.parkName = parkName;
        this.parkDescription = parkDescription;
        this.parkStopprice = parkStopprice;
        this.parPriceTime = parPriceTime;
        this.id = id;
    }

    public String getMapLat() {
        return mapLat;
    }

    public String getMapLng() {
        return mapLng;
    }

    public String getParkName() {
        return parkName;
    }

    public String getParkDescription() {
        return parkDescription;
    }

    public String getParkStopprice() {
        return parkStopprice;
    }

    public String getParPriceTime() {
        return parPriceTime;
    }

    public String getId() {
        return id;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * distance is left out of this string.
     */
    @Override
    public String toString() {
        return "ParkInfo{" +
                "mapLat='" + mapLat + '\'' +
                ", mapLng='" + mapLng + '\'' +
                ", parkName='" + parkName + '\'' +
                ", parkDescription='" + parkDescription + '\'' +
                ", parkStopprice='" + parkStopprice + '\'' +
                ", parPriceTime='" + parPriceTime + '\'' +
                ", id='" + id + '\'' +
                '}';
    }

    /**
     * Returns this distance minus the other's: 300 against 500 gives -200, so the 300 entry sorts
     * first. An argument that is not a ParkInfo throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        ParkInfo parkInfo = (ParkInfo) o;
        return this.getDistance() - parkInfo.getDistance();
    }
}
