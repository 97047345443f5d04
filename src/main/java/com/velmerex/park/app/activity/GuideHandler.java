package com.velmerex.park.app.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * BNDemoGuideActivity's handler: message 1 adds the customized layer to the route guide.
 */
class GuideHandler extends Handler {

    private final BNDemoGuideActivity activity;

    GuideHandler(BNDemoGuideActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.addCustomizedLayer();
        }
    }
}
