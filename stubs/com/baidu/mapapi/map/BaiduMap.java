// Stand-in for the Baidu map SDK's BaiduMap (a renderer): keeps the map status, overlays,
// listeners, location layer and gesture switch; draws nothing and takes no touches.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    /** The reason given to onMapStatusChangeStart for a status set through the API. */
    private static final int REASON_API_ANIMATION = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    // The real SDK opens on Tiananmen at zoom 12.
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private MyLocationConfiguration locationConfiguration;
    private boolean notifyPending;

    /** Updates made in one pass end in one animation, reported with the status it reached. */
    private final Runnable notifyStatus = new Runnable() {
        @Override
        public void run() {
            notifyPending = false;
            OnMapStatusChangeListener l = statusListener;
            if (l != null) {
                l.onMapStatusChangeStart(status, REASON_API_ANIMATION);
                l.onMapStatusChange(status);
                l.onMapStatusChangeFinish(status);
            }
        }
    };

    BaiduMap() {
    }

    /**
     * The new status is set before this returns, so getMapStatus sees it at once. Baidu's map
     * moves through an animation instead and reports the in-between statuses through
     * onMapStatusChange.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        status = update.applyTo(status);
        if (!notifyPending) {
            notifyPending = true;
            handler.post(notifyStatus);
        }
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.owner = overlays;
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions o : options) {
            added.add(addOverlay(o));
        }
        return added;
    }

    public void clear() {
        overlays.clear();
    }

    /** Stand-in only: the overlays on the map, in the order they were added. */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(overlays);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    void destroy() {
        handler.removeCallbacks(notifyStatus);
        notifyPending = false;
        statusListener = null;
        markerClickListener = null;
        mapClickListener = null;
    }
}
