// Stand-in for the Baidu location SDK's LocationClient (a device). The fix comes from the Java
// system properties location.lat, location.lng, location.city and location.address (defaults:
// 39.9087, 116.3975, 北京市, 北京市东城区东长安街), read anew for every fix. After start() a fix
// reaches the listeners on the main looper, then again every scan span until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation fix = new BDLocation(
                    Double.parseDouble(System.getProperty("location.lat", "39.9087")),
                    Double.parseDouble(System.getProperty("location.lng", "116.3975")),
                    30f,
                    System.getProperty("location.city", "北京市"),
                    System.getProperty("location.address", "北京市东城区东长安街"));
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(fix);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }
}
