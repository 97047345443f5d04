/*
 * Holds the process-wide application object and a list of live activities. onCreate stores itself
 * in a static field for getInstance, then registers lifecycle callbacks that add each activity
 * when it is created and remove it when it is destroyed; exit walks that list to finish them.
 * setTags reads the stored user name and gives it to JPush as this device's single tag, and only
 * logs the outcome.
 */
package com.velmerex.park;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.api.util.TraceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyApplication extends Application {

    private static final String TAG = "MyApplication";

    private static MyApplication instance;

    /** The panorama SDK's manager, created by the first PanoramaActivity and kept for later ones. */
    public BMapManager mBMapManager = null;

    /** Every activity between its onCreate and onDestroy, oldest first. */
    private final List<Activity> activities = new ArrayList<Activity>();

    /**
     * Null until onCreate has run. NaviUtil and VolleyUtil reach the application context through
     * this.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the callbacks are registered, so any activity created later can already reach
        // the instance.
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Without this removal, destroyed activities would stay referenced by the list for
                // the life of the process.
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** Makes the stored user name ("username") this device's push tag, so pushes for that user arrive. */
    public void setTags() {
        String username = (String) SharedUtil.readData(this, "username", "");
        // No user name stored means no tag is sent at all.
        if (TextUtils.isEmpty(username)) {
            return;
        }
        Set<String> tags = new HashSet<String>();
        tags.add(username);
        JPushInterface.setTags(this, tags, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                // The response code is only logged. A failure is neither retried nor reported to
                // the caller.
                TraceUtil.e(TAG, "setTags: " + responseCode + " " + tags);
            }
        });
    }

    /** Finishes every open activity. The process is left running. */
    public void exit() {
        // Walks a copy, so removals made by onActivityDestroyed cannot disturb the loop.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Reports the panorama SDK's key check. */
    public static class MyGeneralListener implements MKGeneralListener {
        @Override
        public void onGetPermissionState(int iError) {
            // The result code is logged and nothing else.
            TraceUtil.e(TAG, "BMapManager permission state: " + iError);
        }
    }
}
