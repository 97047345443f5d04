/*
 * Collects review results for eleven cities, each with a running count and a list of
 * ReviewResultBean entries. clear empties an instance, addData folds another instance into it city
 * by city, and the no-argument list setters stamp each bean with its city's index, "0" through
 * "10" in the order the lists are declared. Counts and lists are updated side by side but never
 * reconciled, so a count need not match its list's size. ReviewResultBean.compareTo orders beans
 * newest first by posttime, so a list of them can be sorted that way.
 */
package com.velmerex.park.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Both this class and its nested bean implement Serializable, so an instance with filled lists can
 * be serialized as a whole.
 */
public class ReviewPark implements Serializable {
    /**
     * Untouched by clear and never merged by addData, so an instance keeps its own tag after
     * absorbing another.
     */
    private String getUserParkReviewTag;
    /**
     * Each count is separate from its list: only its setter, clear and addData change it, so it
     * can differ from the list's size. For example, setResultBeiJinglistCount(5) leaves a count of
     * 5 beside an empty list.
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
     * Each list is created here and no method replaces it, so the getters never return null and
     * always return the same list object.
     */
    private List<ReviewResultBean> resultBeiJinglist=new ArrayList<>();
    private List<ReviewResultBean> resultShangHailist=new ArrayList<>();
    private List<ReviewResultBean> resultGuangZhoulist=new ArrayList<>();
    private List<ReviewResultBean> resultShenZhenlist=new ArrayList<>();
    private List<ReviewResultBean> resultHangZhoulist=new ArrayList<>();
    private List<ReviewResultBean> resultXiAnlist=new ArrayList<>();

    private List<ReviewResultBean> resultChengDulist=new ArrayList<>();
    private List<ReviewResultBean> resultNanJinglist=new ArrayList<>();
    private List<ReviewResultBean> resultSuZhoulist=new ArrayList<>();
    private List<ReviewResultBean> resultWuHanlist=new ArrayList<>();
    private List<ReviewResultBean> resultChongQinglist=new ArrayList<>();

    /**
     * Resets all eleven counts to 0 and empties all eleven lists.
     */
    public void clear()
    {
        this.resultBeiJinglistCount=0;
        this.resultShangHailistCount=0;
        this.resultGuangZhoulistCount=0;
        this.resultShenZhenlistCount=0;
        this.resultHangZhoulistCount=0;
        this.resultXiAnlistCount=0;

        this.resultChengDulistCount=0;
        this.resultNanJinglistCount=0;
        this.resultSuZhoulistCount=0;
        this.resultWuHanlistCount=0;
        this.resultChongQinglistCount=0;

        // Lists are emptied in place rather than replaced, so a list a caller got earlier from a
        // getter is emptied too.
        this.resultBeiJinglist.clear();
        this.resultShangHailist.clear();
        this.resultGuangZhoulist.clear();
        this.resultShenZhenlist.clear();
        this.resultHangZhoulist.clear();
        this.resultXiAnlist.clear();

        this.resultChengDulist.clear();
        this.resultNanJinglist.clear();
        this.resultSuZhoulist.clear();
        this.resultWuHanlist.clear();
        this.resultChongQinglist.clear();
    }

    /**
     * Merges another instance into this one. data must not be null, or the first line throws
     * NullPointerException. Beans are shared by reference, not copied, so a later setCityIndex
     * call through either object changes the same bean.
     */
    public void addData(ReviewPark data)
    {
        // Counts are summed, not recomputed from list sizes: a count of 3 here plus 2 from data
        // gives 5, whatever the lists hold. A sum past Integer.MAX_VALUE wraps to a negative
        // number.
        this.resultBeiJinglistCount+=data.resultBeiJinglistCount;
        this.resultShangHailistCount+=data.resultShangHailistCount;
        this.resultGuangZhoulistCount+=data.resultGuangZhoulistCount;
        this.resultShenZhenlistCount+=data.resultShenZhenlistCount;
        this.resultHangZhoulistCount+=data.resultHangZhoulistCount;
        this.resultXiAnlistCount+=data.resultXiAnlistCount;

        this.resultChengDulistCount+=data.resultChengDulistCount;
        this.resultNanJinglistCount+=data.resultNanJinglistCount;
        this.resultSuZhoulistCount+=data.resultSuZhoulistCount;
        this.resultWuHanlistCount+=data.resultWuHanlistCount;
        this.resultChongQinglistCount+=data.resultChongQinglistCount;

        // Appends data's beans after this object's own entries and keeps duplicates. Nothing here
        // sorts the lists or stamps city indices.
        this.resultBeiJinglist.addAll(data.resultBeiJinglist);
        this.resultShangHailist.addAll(data.resultShangHailist);
        this.resultGuangZhoulist.addAll(data.resultGuangZhoulist);
        this.resultShenZhenlist.addAll(data.resultShenZhenlist);
        this.resultHangZhoulist.addAll(data.resultHangZhoulist);
        this.resultXiAnlist.addAll(data.resultXiAnlist);

        this.resultChengDulist.addAll(data.resultChengDulist);
        this.resultNanJinglist.addAll(data.resultNanJinglist);
        this.resultSuZhoulist.addAll(data.resultSuZhoulist);
        this.resultWuHanlist.addAll(data.resultWuHanlist);
        this.resultChongQinglist.addAll(data.resultChongQinglist);

    }

    public String getGetUserParkReviewTag() {
        return getUserParkReviewTag;
    }

    public void setGetUserParkReviewTag(String getUserParkReviewTag) {
        this.getUserParkReviewTag = getUserParkReviewTag;
    }

    /**
     * Like every count setter, stores the value unchecked, and nothing keeps it in step with the
     * list.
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
     * Returns the live list, so adding or removing through it changes this object directly.
     */
    public List<ReviewResultBean> getResultBeiJinglist() {
        return resultBeiJinglist;
    }

    /**
     * Despite the setter name, takes no value: it walks the current list and sets each bean's
     * cityIndex to "0". Beans added afterwards stay unstamped until it runs again, and an empty
     * list makes it a no-op.
     */
    public void setResultBeiJinglist() {
        for(ReviewResultBean data:this.resultBeiJinglist)
        {
            data.setCityIndex("0");
        }
    }

    public List<ReviewResultBean> getResultShangHailist() {
        return resultShangHailist;
    }

    /**
     * Same stamping pattern, writing "1". Each setter stamps only its own list, so a list stays
     * unstamped unless its own setter is called.
     */
    public void setResultShangHailist() {
        for(ReviewResultBean data:this.resultShangHailist)
        {
            data.setCityIndex("1");
        }
    }

    public List<ReviewResultBean> getResultGuangZhoulist() {
        return resultGuangZhoulist;
    }

    public void setResultGuangZhoulist() {
        for(ReviewResultBean data:this.resultGuangZhoulist)
        {
            data.setCityIndex("2");
        }
    }

    public List<ReviewResultBean> getResultShenZhenlist() {
        return resultShenZhenlist;
    }

    public void setResultShenZhenlist() {
        for(ReviewResultBean data:this.resultShenZhenlist)
        {
            data.setCityIndex("3");
        }
    }

    public List<ReviewResultBean> getResultHangZhoulist() {
        return resultHangZhoulist;
    }

    public void setResultHangZhoulist() {
        for(ReviewResultBean data:this.resultHangZhoulist)
        {
            data.setCityIndex("4");
        }
    }

    public List<ReviewResultBean> getResultXiAnlist() {
        return resultXiAnlist;
    }

    public void setResultXiAnlist() {
        for(ReviewResultBean data:this.resultXiAnlist)
        {
            data.setCityIndex("5");
        }
    }

    public List<ReviewResultBean> getResultChengDulist() {
        return resultChengDulist;
    }

    public void setResultChengDulist() {
        for(ReviewResultBean data:this.resultChengDulist)
        {
            data.setCityIndex("6");
        }
    }

    public List<ReviewResultBean> getResultNanJinglist() {
        return resultNanJinglist;
    }

    public void setResultNanJinglist() {
        for(ReviewResultBean data:this.resultNanJinglist)
        {
            data.setCityIndex("7");
        }
    }

    public List<ReviewResultBean> getResultSuZhoulist() {
        return resultSuZhoulist;
    }

    public void setResultSuZhoulist() {
        for(ReviewResultBean data:this.resultSuZhoulist)
        {
            data.setCityIndex("8");
        }
    }

    public List<ReviewResultBean> getResultWuHanlist() {
        return resultWuHanlist;
    }

    public void setResultWuHanlist() {
        for(ReviewResultBean data:this.resultWuHanlist)
        {
            data.setCityIndex("9");
        }
    }

    public List<ReviewResultBean> getResultChongQinglist() {
        return resultChongQinglist;
    }

    /**
     * Writes "10", the last of the eleven indices. Its string is two characters long while the
     * others are one.
     */
    public void setResultChongQinglist() {
        for(ReviewResultBean data:this.resultChongQinglist)
        {
            data.setCityIndex("10");
        }
    }

    /**
     * Prints every count and every bean in full, so the string grows with the total number of
     * beans.
     */
    @Override
    public String toString() {
        return "ReviewPark{" +
                "getUserParkReviewTag='" + getUserParkReviewTag + '\'' +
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

    /**
     * compareTo is declared on the raw Comparable, so it accepts any Object. Sorting with it works
     * only when every element is a ReviewResultBean.
     */
    public static class ReviewResultBean  implements Comparable, Serializable {
        private String id;
        private String parkName;
        private String reviewTime;
        private String isUpdate;
        /**
         * Held as text and parsed as a long only in compareTo. It is the only field that affects
         * ordering.
         */
        private String posttime;
        private String mapLng;
        private String mapLat;

        /**
         * Set by the outer object's no-argument list setters to the index of the city list holding
         * the bean. It stays null until one of them runs or setCityIndex is called.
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

        public String getReviewTime() {
            return reviewTime;
        }

        public void setReviewTime(String reviewTime) {
            this.reviewTime = reviewTime;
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
        /**
         * Orders beans newest first by numeric posttime, because the other bean's value is compared
         * with this one's. For example, this at 100 and other at 250 sorts this after other. A
         * posttime that is null or not a number counts as 0, so such beans go last. An argument
         * that is not a ReviewResultBean throws ClassCastException, because only
         * NumberFormatException is caught.
         */
        @Override
        public int compareTo(Object o) {
            // Each time stays 0 when its parsing fails.
            long otherPosttime=0;
            long ownPosttime=0;
            try {
                // The cast runs before parsing, so a wrong argument type escapes as
                // ClassCastException and a null argument as NullPointerException.
                otherPosttime= Long.valueOf(((ReviewResultBean) o).getPosttime());
            }catch (NumberFormatException e)
            {
                // The failure is printed and swallowed, so one bad posttime does not abort a sort.
                e.printStackTrace();
            }
            try {
                ownPosttime= Long.valueOf(this.posttime);
            }catch (NumberFormatException e)
            {
                e.printStackTrace();
            }
            // The arguments are reversed against the usual order: with this at 300 and other at
            // 250, compare(250, 300) gives -1, so this comes first. Long.compare is used instead
            // of subtraction, so the sign stays correct even for far-apart values. Two beans whose
            // times both fail to parse compare equal. A negative posttime sorts after those beans.
            return Long.compare(otherPosttime, ownPosttime);
        }

        @Override
        public String toString() {
            return "ReviewResultBean{" +
                    "id='" + id + '\'' +
                    ", parkName='" + parkName + '\'' +
                    ", reviewTime='" + reviewTime + '\'' +
                    ", isUpdate='" + isUpdate + '\'' +
                    ", posttime='" + posttime + '\'' +
                    ", mapLng='" + mapLng + '\'' +
                    ", mapLat='" + mapLat + '\'' +
                    ", cityIndex='" + cityIndex + '\'' +
                    '}';
        }
    }
}
