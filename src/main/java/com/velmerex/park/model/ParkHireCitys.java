/*
 * Plain holder of eleven ParkHire lists, one per city field, plus a tag string, each with a getter
 * and setter and no logic. ParkHireCtrl.addCityIndex reads the lists through these getters and
 * stamps each entry with its list's position, so the field order BeiJing through ChongQing fixes
 * the indices "0" through "10". Unlike CollectPark, this class is not Serializable and has setters
 * for every list.
 */
package com.velmerex.park.model;

import java.util.List;

public class ParkHireCitys {
    /**
     * Tag string stored and returned unchanged; nothing here interprets it.
     */
    private String getAllUserParkHireTag;
    /**
     * Every list starts null. addCityIndex throws NullPointerException on any list left unset, so
     * each setter must be called, even with an empty list, before stamping.
     */
    private List<ParkHire> resultBeiJinglist;
    private List<ParkHire> resultShangHailist;
    private List<ParkHire> resultGuangZhoulist;
    private List<ParkHire> resultShenZhenlist;
    private List<ParkHire> resultHangZhoulist;
    private List<ParkHire> resultXiAnlist;
    private List<ParkHire> resultChengDulist;
    private List<ParkHire> resultNanJinglist;
    private List<ParkHire> resultSuZhoulist;
    private List<ParkHire> resultWuHanlist;
    private List<ParkHire> resultChongQinglist;

    public String getGetAllUserParkHireTag() {
        return getAllUserParkHireTag;
    }

    public void setGetAllUserParkHireTag(String getAllUserParkHireTag) {
        this.getAllUserParkHireTag = getAllUserParkHireTag;
    }

    public List<ParkHire> getResultBeiJinglist() {
        return resultBeiJinglist;
    }

    /**
     * Stores the reference passed in, so the caller's later edits to that list show up here and in
     * addCityIndex.
     */
    public void setResultBeiJinglist(List<ParkHire> resultBeiJinglist) {
        this.resultBeiJinglist = resultBeiJinglist;
    }

    public List<ParkHire> getResultShangHailist() {
        return resultShangHailist;
    }

    public void setResultShangHailist(List<ParkHire> resultShangHailist) {
        this.resultShangHailist = resultShangHailist;
    }

    public List<ParkHire> getResultGuangZhoulist() {
        return resultGuangZhoulist;
    }

    public void setResultGuangZhoulist(List<ParkHire> resultGuangZhoulist) {
        this.resultGuangZhoulist = resultGuangZhoulist;
    }

    public List<ParkHire> getResultShenZhenlist() {
        return resultShenZhenlist;
    }

    public void setResultShenZhenlist(List<ParkHire> resultShenZhenlist) {
        this.resultShenZhenlist = resultShenZhenlist;
    }

    public List<ParkHire> getResultHangZhoulist() {
        return resultHangZhoulist;
    }

    public void setResultHangZhoulist(List<ParkHire> resultHangZhoulist) {
        this.resultHangZhoulist = resultHangZhoulist;
    }

    public List<ParkHire> getResultXiAnlist() {
        return resultXiAnlist;
    }

    public void setResultXiAnlist(List<ParkHire> resultXiAnlist) {
        this.resultXiAnlist = resultXiAnlist;
    }

    public List<ParkHire> getResultChengDulist() {
        return resultChengDulist;
    }

    public void setResultChengDulist(List<ParkHire> resultChengDulist) {
        this.resultChengDulist = resultChengDulist;
    }

    public List<ParkHire> getResultNanJinglist() {
        return resultNanJinglist;
    }

    public void setResultNanJinglist(List<ParkHire> resultNanJinglist) {
        this.resultNanJinglist = resultNanJinglist;
    }

    public List<ParkHire> getResultSuZhoulist() {
        return resultSuZhoulist;
    }

    public void setResultSuZhoulist(List<ParkHire> resultSuZhoulist) {
        this.resultSuZhoulist = resultSuZhoulist;
    }

    public List<ParkHire> getResultWuHanlist() {
        return resultWuHanlist;
    }

    public void setResultWuHanlist(List<ParkHire> resultWuHanlist) {
        this.resultWuHanlist = resultWuHanlist;
    }

    public List<ParkHire> getResultChongQinglist() {
        return resultChongQinglist;
    }

    /**
     * ChongQing is the last list addCityIndex visits, so its entries get the index "10".
     */
    public void setResultChongQinglist(List<ParkHire> resultChongQinglist) {
        this.resultChongQinglist = resultChongQinglist;
    }
}
