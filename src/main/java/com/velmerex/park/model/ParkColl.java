/*
 * Groups a list of ParkInfo under a city index string. Both are fixed at construction, and the
 * list reference is stored as passed, so later changes to that list show through getmParkInfoList.
 */
package com.velmerex.park.model;

import java.util.List;

public class ParkColl{
    private String cityIndex;
    private List<ParkInfo> mParkInfoList;

    public ParkColl(String cityIndex, List<ParkInfo> parkInfoList) {
        this.cityIndex = cityIndex;
        mParkInfoList = parkInfoList;
    }

    public String getCityIndex() {
        return cityIndex;
    }

    public List<ParkInfo> getmParkInfoList() {
        return mParkInfoList;
    }

    @Override
    public String toString() {
        return "ParkColl{" +
                "cityIndex='" + cityIndex + '\'' +
                ", mParkInfoList=" + mParkInfoList +
                '}';
    }
}
