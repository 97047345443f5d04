/*
 * Holds a per-city set of collected-park entries plus a tag string, and stamps each entry with the
 * position of the list it came from. Eleven lists of CollectBean are kept, one per city field.
 * setCollectParkData walks them in a fixed order and writes "0" through "10" into each bean's
 * cityIndex, so each bean carries its list's position when it is handled on its own. CollectBean
 * orders itself by collectAddTime, larger numeric value first, and both classes are Serializable
 * so a whole set can be passed as one object.
 */
package com.velmerex.park.model;

import java.io.Serializable;
import java.util.List;

public class CollectPark implements Serializable{
    /**
     * Tag string returned as is; nothing in this class reads or sets it.
     */
    private String getAllUserCollectTag;
    /**
     * The eleven lists below have getters but no setters here; setCollectParkData needs every one
     * of them to be non-null.
     */
    private List<CollectBean> resultBeiJinglist;
    private List<CollectBean> resultShangHailist;
    private List<CollectBean> resultGuangZhoulist;
    private List<CollectBean> resultShenZhenlist;
    private List<CollectBean> resultHangZhoulist;
    private List<CollectBean> resultXiAnlist;
    private List<CollectBean> resultChengDulist;
    private List<CollectBean> resultNanJinglist;
    private List<CollectBean> resultSuZhoulist;
    private List<CollectBean> resultWuHanlist;
    private List<CollectBean> resultChongQinglist;

    public String getGetAllUserCollectTag() {
        return getAllUserCollectTag;
    }

    public List<CollectBean> getResultBeiJinglist() {
        return resultBeiJinglist;
    }

    public List<CollectBean> getResultShangHailist() {
        return resultShangHailist;
    }

    public List<CollectBean> getResultGuangZhoulist() {
        return resultGuangZhoulist;
    }

    public List<CollectBean> getResultShenZhenlist() {
        return resultShenZhenlist;
    }

    public List<CollectBean> getResultHangZhoulist() {
        return resultHangZhoulist;
    }

    public List<CollectBean> getResultXiAnlist() {
        return resultXiAnlist;
    }

    public List<CollectBean> getResultChengDulist() {
        return resultChengDulist;
    }

    public List<CollectBean> getResultNanJinglist() {
        return resultNanJinglist;
    }

    public List<CollectBean> getResultSuZhoulist() {
        return resultSuZhoulist;
    }

    public List<CollectBean> getResultWuHanlist() {
        return resultWuHanlist;
    }

    public List<CollectBean> getResultChongQinglist() {
        return resultChongQinglist;
    }

    /**
     * Assigns each bean the string form of its list's position in the field order above, BeiJing
     * as "0" up to ChongQing as "10". A bean present in two lists ends up with the later list's
     * index. A null list throws NullPointerException at its loop, leaving the lists before it
     * already stamped; an empty list is simply skipped.
     */
    public void setCollectParkData(){
        for (CollectBean collectBean : resultBeiJinglist) {
            collectBean.setCityIndex("0");
        }
        for (CollectBean collectBean : resultShangHailist) {
            collectBean.setCityIndex("1");
        }
        for (CollectBean collectBean : resultGuangZhoulist) {
            collectBean.setCityIndex("2");
        }
        for (CollectBean collectBean : resultShenZhenlist) {
            collectBean.setCityIndex("3");
        }
        for (CollectBean collectBean : resultHangZhoulist) {
            collectBean.setCityIndex("4");
        }
        for (CollectBean collectBean : resultXiAnlist) {
            collectBean.setCityIndex("5");
        }
        for (CollectBean collectBean : resultChengDulist) {
            collectBean.setCityIndex("6");
        }
        for (CollectBean collectBean : resultNanJinglist) {
            collectBean.setCityIndex("7");
        }
        for (CollectBean collectBean : resultSuZhoulist) {
            collectBean.setCityIndex("8");
        }
        for (CollectBean collectBean : resultWuHanlist) {
            collectBean.setCityIndex("9");
        }
        for (CollectBean collectBean : resultChongQinglist) {
            collectBean.setCityIndex("10");
        }
    }

    @Override
    public String toString() {
        return "CollectPark{" +
                "getAllUserCollectTag='" + getAllUserCollectTag + '\'' +
                ", resultBeiJinglist=" + resultBeiJinglist +
                ", resultShangHailist=" + resultShangHailist +
                ", resultGuangZhoulist=" + resultGuangZhoulist +
                ", resultShenZhenlist=" + resultShenZhenlist +
                ", resultHangZhoulist=" + resultHangZhoulist +
                ", resultXiAnlist=" + resultXiAnlist +
                ", resultChengDulist=" + resultChengDulist +
                ", resultNanJinglist=" + resultNanJinglist +
                ", resultSuZhoulist=" + resultSuZhoulist +
                ", resultWuHanlist=" + resultWuHanlist +
                ", resultChongQinglist=" + resultChongQinglist +
                '}';
    }

    /**
     * Single collected-park entry with all fields held as strings; cityIndex is the only one with
     * a setter, and setCollectParkData fills it in.
     */
    public static class CollectBean implements Serializable,Comparable{
        private String cityIndex;
        private String collectParkId;
        private String parkName;
        private String collectAddTime;
        /**
         * Kept as the raw string; no parsing happens here.
         */
        private String isHaveNewComment;

        public void setCityIndex(String cityIndex) {
            this.cityIndex = cityIndex;
        }

        public String getCityIndex() {
            return cityIndex;
        }

        public String getCollectParkId() {
            return collectParkId;
        }

        public String getParkName() {
            return parkName;
        }

        public String getCollectAddTime() {
            return collectAddTime;
        }

        public String getIsHaveNewComment() {
            return isHaveNewComment;
        }

        @Override
        public String toString() {
            return "CollectBean{" +
                    "cityIndex='" + cityIndex + '\'' +
                    ", collectParkId='" + collectParkId + '\'' +
                    ", parkName='" + parkName + '\'' +
                    ", collectAddTime='" + collectAddTime + '\'' +
                    ", isHaveNewComment='" + isHaveNewComment + '\'' +
                    '}';
        }

        /**
         * Orders beans by collectAddTime read as an int, larger first: with o at "200" and this at
         * "100" the result is 100, so this sorts after o. If either value is null or not a decimal
         * int, the stack trace is printed and 0 is returned, so such a bean compares equal to
         * everything. An argument that is not a CollectBean throws ClassCastException.
         */
        @Override
        public int compareTo(Object o) {
            int result;
            try {
                int oCollectAddTime = Integer.valueOf(((CollectBean)o).collectAddTime);
                int thisCollectAddTime = Integer.valueOf(this.collectAddTime);
                //倒序
                result = oCollectAddTime - thisCollectAddTime;
            } catch (NumberFormatException e) {
                // A parse failure is only printed to standard error and is not rethrown.
                e.printStackTrace();
                result = 0;
            }
            return result;
        }
    }
}
