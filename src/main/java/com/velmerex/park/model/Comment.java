/*
 * Immutable value object for one review entry: the five strings are set once in the constructor
 * and read through getters, and toString lists all of them.
 */
package com.velmerex.park.model;

import java.io.Serializable;

public class Comment implements Serializable {
    String reviewId;
    String date;
    String userName;
    String contents;
    /**
     * Only the raw string is stored; this class keeps no reference to any other Comment it may
     * point to.
     */
    String replyTo;

    public Comment(String reviewId,String date, String userName, String contents, String replyTo) {
        this.reviewId = reviewId;
        this.date = date;
        this.userName = userName;
        this.contents = contents;
        this.replyTo = replyTo;
    }

    public String getReviewId() {
        return reviewId;
    }

    public String getDate() {
        return date;
    }

    public String getUserName() {
        return userName;
    }

    public String getContents() {
        return contents;
    }

    public String getReplyTo() {
        return replyTo;
    }

    @Override
    public String toString() {
        return "Comment{" +
                "reviewId='" + reviewId + '\'' +
                ", date='" + date + '\'' +
                ", userName='" + userName + '\'' +
                ", contents='" + contents + '\'' +
                ", replyTo='" + replyTo + '\'' +
                '}';
    }
}
