/*
 * Holds one ad's server fields plus a local click time, with equality over id, content, link and
 * status, and a hash over id alone.
 */
package com.velmerex.park.model;

import java.io.Serializable;

/**
 * An ad of the drawer. clickTime is kept on the device only: equals ignores it, so a stored ad
 * that was clicked still equals the server's copy.
 */
public class AdBean implements Serializable {
    private String id;
    private String content;
    private String link;
    private String status;
    private String clickTime;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public String getStatus() {
        return status;
    }

    public String getClickTime() {
        return clickTime;
    }

    /**
     * clickTime is the only field with a setter in this class.
     */
    public void setClickTime(String clickTime) {
        this.clickTime = clickTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AdBean)) {
            return false;
        }
        AdBean other = (AdBean) o;
        return same(id, other.id) && same(content, other.content)
                && same(link, other.link) && same(status, other.status);
    }

    /**
     * Null-safe string equality: two nulls match, and a null never matches a string.
     */
    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Hashing only id stays consistent with equals, because equal ads always share an id; ads
        // with the same id but different content fall into the same bucket.
        return id == null ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return "AdBean{" +
                "id='" + id + '\'' +
                ", content='" + content + '\'' +
                ", link='" + link + '\'' +
                ", status='" + status + '\'' +
                ", clickTime='" + clickTime + '\'' +
                '}';
    }
}
