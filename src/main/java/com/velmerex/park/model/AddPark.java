/*
 * Holds user-added parks sorted into eleven fixed per-city lists, each with its own separately
 * stored count, as a Serializable object. clear empties every list and zeroes every count. addData
 * merges another object by summing its counts and appending its lists. setAddParkData stamps each
 * item with the position of its list, 0 to 10 in declaration order. AddResultBean orders items by
 * numeric posttime, larger values first.
 */
package com.velmerex.park.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * app新增的停车场
 */
public class AddPark implements Serializable {

    /**
     * This value is only stored, returned and printed; no method here reads it for any other
     * purpose.
     */
    private String getUserParkAddTag;
    /**
     * The counts are stored values and are never derived from the list sizes. Only the setters,
     * addData and clear change them, so a count can differ from the size of its matching list, for
     * example if a setter is called with a number the list does not match.
     */
    private int resultBeiJinglistCount=0;
    private int resultShangHailistCount=0;
    private int resultGuangZhoulistCount=0;
    private int resultShenZhenlistCount=0;
    private int resultHangZhoulistCount=0;
    private int resultXiAnlistCount=0;
    private int resultChengDulistCount=0;
    private int resultNanJinglistCount=0;
    private int resultSuZhoulistCount=0;
    private int resultWuHanlistCount=0;
    private int resultChongQinglistCount=0;

    /**
     * The lists start empty rather than null, so clear, addData and setAddParkData work on a newly
     * created object without null checks.
     */
    private List<AddResultBean> resultBeiJinglist=new ArrayList<>();
    private List<AddResultBean> resultShangHailist=new ArrayList<>();
    private List<AddResultBean> resultGuangZhoulist=new ArrayList<>();
    private List<AddResultBean> resultShenZhenlist=new ArrayList<>();
    private List<AddResultBean> resultHangZhoulist=new ArrayList<>();
    private List<AddResultBean> resultXiAnlist=new ArrayList<>();
    private List<AddResultBean> resultChengDulist=new ArrayList<>();
    private List<AddResultBean> resultNanJinglist=new ArrayList<>();
    private List<AddResultBean> resultSuZhoulist=new ArrayList<>();
    private List<AddResultBean> resultWuHanlist=new ArrayList<>();
    private List<AddResultBean> resultChongQinglist=new ArrayList<>();

    /**
     * The lists are emptied in place rather than replaced, so any list reference a caller already
     * got from a getter also becomes empty.
     */
    public void clear(){
        resultBeiJinglistCount=0;
        resultShangHailistCount=0;
        resultGuangZhoulistCount=0;
        resultShenZhenlistCount=0;
        resultHangZhoulistCount=0;
        resultXiAnlistCount=0;
        resultChengDulistCount=0;
        resultNanJinglistCount=0;
        resultSuZhoulistCount=0;
        resultWuHanlistCount=0;
        resultChongQinglistCount=0;

        resultBeiJinglist.clear();
        resultShangHailist.clear();
        resultGuangZhoulist.clear();
        resultShenZhenlist.clear();
        resultHangZhoulist.clear();
        resultXiAnlist.clear();
        resultChengDulist.clear();
        resultNanJinglist.clear();
        resultSuZhoulist.clear();
        resultWuHanlist.clear();
        resultChongQinglist.clear();
    }

    /**
     * Counts are added and items appended without any duplicate check, so merging the same source
     * twice doubles both. For example, a count of 3 plus 2 gives 5, and lists of 3 and 2 items
     * give 5 items, with the existing items first. The item objects are shared, not copied, so a
     * later setAddParkData or setter call on either object changes both. A null argument throws
     * NullPointerException at the first field read.
     */
    public void addData(AddPark mAddPark){
        resultBeiJinglistCount+=mAddPark.resultBeiJinglistCount;
        resultShangHailistCount+=mAddPark.resultShangHailistCount;
        resultGuangZhoulistCount+=mAddPark.resultGuangZhoulistCount;
        resultShenZhenlistCount+=mAddPark.resultShenZhenlistCount;
        resultHangZhoulistCount+=mAddPark.resultHangZhoulistCount;
        resultXiAnlistCount+=mAddPark.resultXiAnlistCount;
        resultChengDulistCount+=mAddPark.resultChengDulistCount;
        resultNanJinglistCount+=mAddPark.resultNanJinglistCount;
        resultSuZhoulistCount+=mAddPark.resultSuZhoulistCount;
        resultWuHanlistCount+=mAddPark.resultWuHanlistCount;
        resultChongQinglistCount+=mAddPark.resultChongQinglistCount;

        resultBeiJinglist.addAll(mAddPark.resultBeiJinglist);
        resultShangHailist.addAll(mAddPark.resultShangHailist);
        resultGuangZhoulist.addAll(mAddPark.resultGuangZhoulist);
        resultShenZhenlist.addAll(mAddPark.resultShenZhenlist);
        resultHangZhoulist.addAll(mAddPark.resultHangZhoulist);
        resultXiAnlist.addAll(mAddPark.resultXiAnlist);
        resultChengDulist.addAll(mAddPark.resultChengDulist);
        resultNanJinglist.addAll(mAddPark.resultNanJinglist);
        resultSuZhoulist.addAll(mAddPark.resultSuZhoulist);
        resultWuHanlist.addAll(mAddPark.resultWuHanlist);
        resultChongQinglist.addAll(mAddPark.resultChongQinglist);
    }

    public String getGetUserParkAddTag() {
        return getUserParkAddTag;
    }

    public void setGetUserParkAddTag(String getUserParkAddTag) {
        this.getUserParkAddTag = getUserParkAddTag;
    }

    /**
     * Each count getter returns the stored count, not the size of the list.
     */
    public int getResultBeiJinglistCount() {
        return resultBeiJinglistCount;
    }

    public void setResultBeiJinglistCount(int resultBeiJinglistCount) {
        this.resultBeiJinglistCount = resultBeiJinglistCount;
    }

    public int getResultShangHailistCount() {
        return resultShangHailistCount;
    }

    public void setResultShangHailistCount(int resultShangHailistCount) {
        this.resultShangHailistCount = resultShangHailistCount;
    }

    public int getResultGuangZhoulistCount() {
        return resultGuangZhoulistCount;
    }

    public void setResultGuangZhoulistCount(int resultGuangZhoulistCount) {
        this.resultGuangZhoulistCount = resultGuangZhoulistCount;
    }

    public int getResultShenZhenlistCount() {
        return resultShenZhenlistCount;
    }

    public void setResultShenZhenlistCount(int resultShenZhenlistCount) {
        this.resultShenZhenlistCount = resultShenZhenlistCount;
    }

    public int getResultHangZhoulistCount() {
        return resultHangZhoulistCount;
    }

    public void setResultHangZhoulistCount(int resultHangZhoulistCount) {
        this.resultHangZhoulistCount = resultHangZhoulistCount;
    }

    public int getResultXiAnlistCount() {
        return resultXiAnlistCount;
    }

    public void setResultXiAnlistCount(int resultXiAnlistCount) {
        this.resultXiAnlistCount = resultXiAnlistCount;
    }

    public int getResultChengDulistCount() {
        return resultChengDulistCount;
    }

    public void setResultChengDulistCount(int resultChengDulistCount) {
        this.resultChengDulistCount = resultChengDulistCount;
    }

    public int getResultNanJinglistCount() {
        return resultNanJinglistCount;
    }

    public void setResultNanJinglistCount(int resultNanJinglistCount) {
        this.resultNanJinglistCount = resultNanJinglistCount;
    }

    public int getResultSuZhoulistCount() {
        return resultSuZhoulistCount;
    }

    public void setResultSuZhoulistCount(int resultSuZhoulistCount) {
        this.resultSuZhoulistCount = resultSuZhoulistCount;
    }

    public int getResultWuHanlistCount() {
        return resultWuHanlistCount;
    }

    public void setResultWuHanlistCount(int resultWuHanlistCount) {
        this.resultWuHanlistCount = resultWuHanlistCount;
    }

    public int getResultChongQinglistCount() {
        return resultChongQinglistCount;
    }

    public void setResultChongQinglistCount(int resultChongQinglistCount) {
        this.resultChongQinglistCount = resultChongQinglistCount;
    }

    /**
     * Sets cityIndex to the string position of the item's list: 0 for the first declared list
     * through 10 for the last. For example, every item in resultXiAnlist gets "5". Call it after
     * the lists are filled. Items appended later by addData keep whatever cityIndex they already
     * had until this runs again.
     */
    public void setAddParkData(){
        for (AddResultBean mAddbean: resultBeiJinglist) {
            mAddbean.setCityIndex("0");
        }
        for (AddResultBean mAddbean: resultShangHailist) {
            mAddbean.setCityIndex("1");
        }
        for (AddResultBean mAddbean: resultGuangZhoulist) {
            mAddbean.setCityIndex("2");
        }
        for (AddResultBean mAddbean: resultShenZhenlist) {
            mAddbean.setCityIndex("3");
        }
        for (AddResultBean mAddbean: resultHangZhoulist) {
            mAddbean.setCityIndex("4");
        }
        for (AddResultBean mAddbean: resultXiAnlist) {
            mAddbean.setCityIndex("5");
        }
        for (AddResultBean mAddbean: resultChengDulist) {
            mAddbean.setCityIndex("6");
        }
        for (AddResultBean mAddbean: resultNanJinglist) {
            mAddbean.setCityIndex("7");
        }
        for (AddResultBean mAddbean: resultSuZhoulist) {
            mAddbean.setCityIndex("8");
        }
        for (AddResultBean mAddbean: resultWuHanlist) {
            mAddbean.setCityIndex("9");
        }
        for (AddResultBean mAddbean: resultChongQinglist) {
            mAddbean.setCityIndex("10");
        }
    }

    /**
     * The getters return the live lists and no list setters exist, so callers fill, sort or edit
     * this object's state through these references.
     */
    public List<AddResultBean> getResultBeiJinglist() {
        return resultBeiJinglist;
    }

    public List<AddResultBean> getResultShangHailist() {
        return resultShangHailist;
    }

    public List<AddResultBean> getResultGuangZhoulist() {
        return resultGuangZhoulist;
    }

    public List<AddResultBean> getResultShenZhenlist() {
        return resultShenZhenlist;
    }

    public List<AddResultBean> getResultHangZhoulist() {
        return resultHangZhoulist;
    }

    public List<AddResultBean> getResultXiAnlist() {
        return resultXiAnlist;
    }

    public List<AddResultBean> getResultChengDulist() {
        return resultChengDulist;
    }

    public List<AddResultBean> getResultNanJinglist() {
        return resultNanJinglist;
    }

    public List<AddResultBean> getResultSuZhoulist() {
        return resultSuZhoulist;
    }

    public List<AddResultBean> getResultWuHanlist() {
        return resultWuHanlist;
    }

    public List<AddResultBean> getResultChongQinglist() {
        return resultChongQinglist;
    }

    /**
     * One added park. Every field, including the coordinates and posttime, is held as a string.
     * Comparable is used without a type argument, so compareTo takes an Object and casts it.
     */
    public static class AddResultBean implements Comparable, Serializable {
        private String id;
        private String parkName;
        private String addDate;
        private String isUpdate;
        private String posttime;
        private String mapLng;
        private String mapLat;
        /**
         * Filled by AddPark.setAddParkData from the list the item is in.
         */
        private String cityIndex;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getParkName() {
            return parkName;
        }

        public void setParkName(String parkName) {
            this.parkName = parkName;
        }

        public String getAddDate() {
            return addDate;
        }

        public void setAddDate(String addDate) {
            this.addDate = addDate;
        }

        public String getIsUpdate() {
            return isUpdate;
        }

        public void setIsUpdate(String isUpdate) {
            this.isUpdate = isUpdate;
        }

        public String getPosttime() {
            return posttime;
        }

        public void setPosttime(String posttime) {
            this.posttime = posttime;
        }

        public String getMapLng() {
            return mapLng;
        }

        public void setMapLng(String mapLng) {
            this.mapLng = mapLng;
        }

        public String getMapLat() {
            return mapLat;
        }

        public void setMapLat(String mapLat) {
            this.mapLat = mapLat;
        }

        public String getCityIndex() {
            return cityIndex;
        }

        public void setCityIndex(String cityIndex) {
            this.cityIndex = cityIndex;
        }

        @Override
        public int compareTo(Object o) {
            // The other item's posttime is compared with this one's, so sorting puts larger
            // posttime values first. For example, this 100 and other 250 places this item after
            // the other. A value that is not a number, including null, is printed and counts as 0,
            // so such items go last.
            long ownPosttime=0;
            long otherPosttime=0;
            try {
                // The cast and call run before any parse, so an argument that is not an
                // AddResultBean throws ClassCastException and a null argument throws
                // NullPointerException. Only NumberFormatException is caught.
                otherPosttime=Long.valueOf(((AddResultBean) o).getPosttime());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                ownPosttime=Long.valueOf(this.posttime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Long.compare avoids the overflow that subtracting two longs could cause. Equal
            // posttimes return 0, so a stable sort such as Collections.sort keeps those items in
            // their current order.
            return Long.compare(otherPosttime, ownPosttime);
        }

        /**
         * Prints all eight fields, including cityIndex, which stays null until setAddParkData has
         * run.
         */
        @Override
        public String toString() {
            return "AddResultBean{" +
                    "id='" + id + '\'' +
                    ", parkName='" + parkName + '\'' +
                    ", addDate='" + addDate + '\'' +
                    ", isUpdate='" + isUpdate + '\'' +
                    ", posttime='" + posttime + '\'' +
                    ", mapLng='" + mapLng + '\'' +
                    ", mapLat='" + mapLat + '\'' +
                    ", cityIndex='" + cityIndex + '\'' +
                    '}';
        }
    }

    /**
     * Each list is printed in full through AddResultBean.toString, so the output grows with the
     * number of items.
     */
    @Override
    public String toString() {
        return "AddPark{" +
                "getUserParkAddTag='" + getUserParkAddTag + '\'' +
                ", resultBeiJinglistCount=" + resultBeiJinglistCount +
                ", resultShangHailistCount=" + resultShangHailistCount +
                ", resultGuangZhoulistCount=" + resultGuangZhoulistCount +
                ", resultShenZhenlistCount=" + resultShenZhenlistCount +
                ", resultHangZhoulistCount=" + resultHangZhoulistCount +
                ", resultXiAnlistCount=" + resultXiAnlistCount +
                ", resultChengDulistCount=" + resultChengDulistCount +
                ", resultNanJinglistCount=" + resultNanJinglistCount +
                ", resultSuZhoulistCount=" + resultSuZhoulistCount +
                ", resultWuHanlistCount=" + resultWuHanlistCount +
                ", resultChongQinglistCount=" + resultChongQinglistCount +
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
}
