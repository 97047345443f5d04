/*
 * Carries one rental listing's fields as strings, with getters for all of them and setters for
 * most. compareTo orders listings by parsing addTime as a long. toString prints every field by
 * name.
 */
package com.velmerex.park.model;

import java.io.Serializable;

/**
 * A parking space to rent. isEntireRent "1" is 整租, "0" 错时 (beginTime and endTime are indexes
 * into the times array); parkHireType "0" 住宅, "1" 写字楼, "2" 其他; status "0" not reviewed,
 * "1" reviewed; addTime is Unix seconds. Sorts newest first.
 */
public class ParkHire implements Serializable, Comparable {
    /**
     * id, status and addTime have getters but no setters in this class.
     */
    private String id;
    private String cityIndex;
    private String parkHireName;
    /**
     * Coordinates are kept as strings, as are price and the index fields; nothing here parses them
     * except addTime in compareTo.
     */
    private String mapLat;
    private String mapLng;
    private String parkHireType;
    private String isEntireRent;
    private String beginTime;
    private String endTime;
    private String price;
    private String contact;
    private String parkHireRemarks;
    private String subName;
    private String status;
    private String addTime;

    public String getId() {
        return id;
    }

    public String getCityIndex() {
        return cityIndex;
    }

    public void setCityIndex(String cityIndex) {
        this.cityIndex = cityIndex;
    }

    public String getParkHireName() {
        return parkHireName;
    }

    public void setParkHireName(String parkHireName) {
        this.parkHireName = parkHireName;
    }

    public String getMapLat() {
        return mapLat;
    }

    public void setMapLat(String mapLat) {
        this.mapLat = mapLat;
    }

    public String getMapLng() {
        return mapLng;
    }

    public void setMapLng(String mapLng) {
        this.mapLng = mapLng;
    }

    public String getParkHireType() {
        return parkHireType;
    }

    public void setParkHireType(String parkHireType) {
        this.parkHireType = parkHireType;
    }

    public String getIsEntireRent() {
        return isEntireRent;
    }

    public void setIsEntireRent(String isEntireRent) {
        this.isEntireRent = isEntireRent;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getParkHireRemarks() {
        return parkHireRemarks;
    }

    public void setParkHireRemarks(String parkHireRemarks) {
        this.parkHireRemarks = parkHireRemarks;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getStatus() {
        return status;
    }

    public String getAddTime() {
        return addTime;
    }

    /**
     * o must be a ParkHire, since it is cast without a check; the raw Comparable type lets any
     * object through at compile time.
     */
    @Override
    public int compareTo(Object o) {
        int result;
        try {
            // Both addTime values are parsed on each comparison; an empty, null or non-numeric
            // value throws NumberFormatException here.
            long oAddTime = Long.valueOf(((ParkHire) o).addTime);
            // With this.addTime "200" and o's "100", Long.compare(100, 200) is negative, so this
            // comes first: later times sort to the front.
            long thisAddTime = Long.valueOf(this.addTime);
            //倒序
            result = Long.compare(oAddTime, thisAddTime);
        } catch (NumberFormatException e) {
            // When either side does not parse, the pair counts as equal, so the sort treats the
            // two as tied.
            result = 0;
        }
        return result;
    }

    @Override
    public String toString() {
        // Lists all fifteen fields, contact included, in declaration order.
        return "ParkHire{" +
                "id='" + id + '\'' +
                ", cityIndex='" + cityIndex + '\'' +
                ", parkHireName='" + parkHireName + '\'' +
                ", mapLat='" + mapLat + '\'' +
                ", mapLng='" + mapLng + '\'' +
                ", parkHireType='" + parkHireType + '\'' +
                ", isEntireRent='" + isEntireRent + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", price='" + price + '\'' +
                ", contact='" + contact + '\'' +
                ", parkHireRemarks='" + parkHireRemarks + '\'' +
                ", subName='" + subName + '\'' +
                ", status='" + status + '\'' +
                ", addTime='" + addTime + '\'' +
                '}';
    }
}
