// Stand-in for the Baidu map SDK's UiSettings: the map's gesture switch.
package com.baidu.mapapi.map;

public class UiSettings {

    private boolean gesturesEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return gesturesEnabled;
    }
}
