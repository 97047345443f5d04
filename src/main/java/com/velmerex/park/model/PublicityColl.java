/*
 * Groups a list of PublicityInfo under a city index string, in the same shape as ParkColl. Both
 * values are fixed at construction, and the list is stored by reference, so edits to the caller's
 * list stay visible through getmPublicityInfoList.
 */
package com.velmerex.park.model;

import java.util.List;

public class PublicityColl {
    private String cityIndex;
    private List<PublicityInfo> mPublicityInfoList;

    public PublicityColl(String cityIndex, List<PublicityInfo> publicityInfoList) {
        this.cityIndex = cityIndex;
        mPublicityInfoList = publicityInfoList;
    }

    public String getCityIndex() {
        return cityIndex;
    }

    public List<PublicityInfo> getmPublicityInfoList() {
        return mPublicityInfoList;
    }

    @Override
    public String toString() {
        return "PublicityColl{" +
                "cityIndex='" + cityIndex + '\'' +
                ", mPublicityInfoList=" + mPublicityInfoList +
                '}';
    }
}
