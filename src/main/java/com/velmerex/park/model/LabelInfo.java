/*
 * Mutable counter tied to a label name; count can be set outright or moved by one with addCount
 * and subCount.
 */
package com.velmerex.park.model;

import java.io.Serializable;

public class LabelInfo implements Serializable {
    String labelName;
    long count;

    /**
     * Leaves labelName null and count 0 until the setters run.
     */
    public LabelInfo(){}

    public LabelInfo(String labelName,long count) {
        this.labelName = labelName;
        this.count = count;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getCount() {
        return count;
    }

    public void addCount(){
        count++;
    }

    /**
     * There is no lower bound: from 0 this gives -1.
     */
    public void subCount(){
        count--;
    }

    @Override
    public String toString() {
        return "LabelInfo{" +
                "labelName='" + labelName + '\'' +
                ", count=" + count +
                '}';
    }
}
