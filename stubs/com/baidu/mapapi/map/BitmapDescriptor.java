// Stand-in for the Baidu map SDK's BitmapDescriptor: names the image resource of an icon.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** Stand-in only: the resource the icon was made from. */
    public int getResourceId() {
        return resourceId;
    }
}
