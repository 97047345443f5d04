// Stand-in for the Baidu map SDK's MapStatusUpdateFactory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdateFactory {

    /** A null point leaves the centre where it is. */
    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate(latLng, null, 0);
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(null, zoom, 0);
    }

    public static MapStatusUpdate zoomIn() {
        return new MapStatusUpdate(null, null, 1);
    }

    public static MapStatusUpdate zoomOut() {
        return new MapStatusUpdate(null, null, -1);
    }
}
