// Stand-in for the Baidu navigation SDK's BNRouteGuideManager (a renderer): the guide view is a
// plain view; the customized layer items and their show flag are kept; back ends the guide
// (onNaviGuideEnd on the main looper).
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class BNRouteGuideManager {

    public interface OnNavigationListener {
        void onNaviGuideEnd();

        void notifyOtherAction(int actionType, int arg1, int arg2, Object obj);
    }

    public static class CustomizedLayerItem {
        public final double longitude;
        public final double latitude;
        public final BNRoutePlanNode.CoordinateType coordinateType;
        public final Drawable icon;
        public final int alignType;

        public CustomizedLayerItem(double longitude, double latitude,
                                   BNRoutePlanNode.CoordinateType coordinateType, Drawable icon, int alignType) {
            this.longitude = longitude;
            this.latitude = latitude;
            this.coordinateType = coordinateType;
            this.icon = icon;
            this.alignType = alignType;
        }
    }

    private static final BNRouteGuideManager INSTANCE = new BNRouteGuideManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnNavigationListener listener;
    private List<CustomizedLayerItem> layerItems = new ArrayList<>();
    private boolean layerShown;

    public static BNRouteGuideManager getInstance() {
        return INSTANCE;
    }

    public View onCreate(Activity activity, OnNavigationListener listener) {
        this.listener = listener;
        layerItems = new ArrayList<>();
        layerShown = false;
        return new View(activity);
    }

    public void setCustomizedLayerItems(List<CustomizedLayerItem> items) {
        layerItems = new ArrayList<>(items);
    }

    public void showCustomizedLayer(boolean show) {
        layerShown = show;
    }

    /** Stand-in only: the items last set. */
    public List<CustomizedLayerItem> getCustomizedLayerItems() {
        return layerItems;
    }

    /** Stand-in only: the last show flag. */
    public boolean isCustomizedLayerShown() {
        return layerShown;
    }

    /**
     * isEnableCustomExitDialog is ignored, and every back press ends the guide at once, whereas
     * the SDK can first show an exit dialog.
     */
    public void onBackPressed(boolean isEnableCustomExitDialog) {
        final OnNavigationListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onNaviGuideEnd();
                }
            }
        });
    }

    /**
     * This call and the three lifecycle calls after it do nothing here, whereas the SDK passes
     * them on to its guide view and navigation engine.
     */
    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        listener = null;
    }
}
