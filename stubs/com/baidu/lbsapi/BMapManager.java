// Stand-in for the Baidu panorama SDK's BMapManager: init() reports a passed key check (0) to
// the listener on the main looper.
package com.baidu.lbsapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BMapManager {

    public BMapManager(Context context) {
    }

    public boolean init(final MKGeneralListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPermissionState(0);
                }
            }
        });
        return true;
    }
}
