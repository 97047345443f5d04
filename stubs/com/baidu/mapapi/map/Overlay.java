// Stand-in for the Baidu map SDK's Overlay: something placed on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {

    /** The overlays of the map it was added to. */
    java.util.List<Overlay> owner;

    public void remove() {
        if (owner != null) {
            owner.remove(this);
        }
    }
}
