/*
 * Static helpers that convert between the hire type strings "0", "1" and "2" and three radio
 * button ids, and between a hire time string and a spinner position. They also stamp city indices
 * onto a ParkHireCitys. The private constructor keeps the class from being instantiated.
 */
package com.velmerex.park.model;

import com.velmerex.park.R;

public class ParkHireCtrl {
    private ParkHireCtrl() {
    }

    /**
     * Unknown types, null included, give 0 rather than any of the three ids.
     */
    public static int hireType2Id(String hireType) {
        if("0".equals(hireType)) {
            return R.id.rb_house;
        } else if("1".equals(hireType)) {
            return R.id.rb_office;
        } else if("2".equals(hireType)) {
            return R.id.rb_other;
        } else {
            return 0;
        }
    }

    /**
     * Any id it does not recognise defaults to "0", the same value rb_house gives. The round trip
     * with hireType2Id is exact only for the three known values.
     */
    public static String id2HireType(int parkTypeId) {
        String hireType = "0";
        if(parkTypeId == R.id.rb_house){
            hireType = "0";
        }else if(parkTypeId == R.id.rb_office){
            hireType = "1";
        }else if(parkTypeId == R.id.rb_other){
            hireType = "2";
        }
        return hireType;
    }

    /**
     * Parses the stored time as a decimal int and uses it directly as the spinner position, so "3"
     * gives 3. Null or non-numeric text throws NumberFormatException.
     */
    public static int time2Spinner(String hireTime) {
        return Integer.valueOf(hireTime);
    }

    /**
     * Inverse of time2Spinner: position 3 becomes "3".
     */
    public static String spinner2Time(long hireTime) {
        return String.valueOf(hireTime);
    }

    /**
     * Writes "0" to "10" into each ParkHire, following the list order BeiJing through ChongQing.
     * All eleven lists must be non-null, and a ParkHire present in two lists keeps the later
     * index.
     */
    public static void addCityIndex(ParkHireCitys mParkHireCitys) {
        for (ParkHire parkHire : mParkHireCitys.getResultBeiJinglist()) {
            parkHire.setCityIndex("0");
        }
        for (ParkHire parkHire : mParkHireCitys.getResultShangHailist()) {
            parkHire.setCityIndex("1");
        }
        for (ParkHire parkHire : mParkHireCitys.getResultGuangZhoulist()) {
            parkHire.setCityIndex("2");
        }
        for (ParkHire parkHire : mParkHireCitys.getResultShenZhenlist()) {
            parkHire.setCityIndex("3");
        }
        for (ParkHire parkHire : mParkHireCitys.getResultHangZhoulist()) {
            parkHire.setCityIndex("4");
        }
        for (ParkHire parkHire : mParkHireCitys.getResultXiAnlist()) {
            parkHire.setCityIndex("5");
        }
        for (ParkHire parkHire : mParkHireCitys.getResultChengDulist()) {
            parkHire.setCityIndex("6");
        }
        for (ParkHire parkHire : mParkHireCitys.getResultNanJinglist()) {
            parkHire.setCityIndex("7");
        }
        for (ParkHire parkHire : mParkHireCitys.getResultSuZhoulist()) {
            parkHire.setCityIndex("8");
        }
        for (ParkHire parkHire : mParkHireCitys.getResultWuHanlist()) {
            parkHire.setCityIndex("9");
        }
        for (ParkHire parkHire : mParkHireCitys.getResultChongQinglist()) {
            parkHire.setCityIndex("10");
        }
    }
}
