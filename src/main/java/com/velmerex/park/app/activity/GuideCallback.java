package com.velmerex.park.app.activity;

import android.app.Activity;

import com.baidu.navisdk.adapter.BNRouteGuideManager;

/**
 * BNDemoGuideActivity's route guide listener: when the guide ends, the screen closes.
 */
class GuideCallback implements BNRouteGuideManager.OnNavigationListener {

    private final Activity activity;

    GuideCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onNaviGuideEnd() {
        activity.finish();
    }

    @Override
    public void notifyOtherAction(int actionType, int arg1, int arg2, Object obj) {
    }
}
