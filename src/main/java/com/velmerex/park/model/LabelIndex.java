/*
 * Pairs a label index string with its text, and treats two LabelIndex objects as equal when their
 * labelContent strings match, whatever their index.
 */
package com.velmerex.park.model;

import java.io.Serializable;

public class LabelIndex implements Serializable {
    String labelIndex;
    String labelContent;

    public LabelIndex(String labelIndex, String labelContent) {
        this.labelIndex = labelIndex;
        this.labelContent = labelContent;
    }

    public String getLabelContent() {
        return labelContent;
    }

    public String getLabelIndex() {
        return labelIndex;
    }

    @Override
    public String toString() {
        return "LabelIndex{" +
                "labelIndex='" + labelIndex + '\'' +
                ", labelContent='" + labelContent + '\'' +
                '}';
    }

    /**
     * Falls back to identity when the contents differ or obj is another type. labelContent on this
     * object must be non-null, or a NullPointerException is thrown.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof LabelIndex){
            LabelIndex labelIndex = (LabelIndex)obj;
            if(this.labelContent.equals(labelIndex.labelContent))
                return true;
        }
        return super.equals(obj);
    }
}
