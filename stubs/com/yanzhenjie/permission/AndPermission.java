// Stand-in for AndPermission (a small working library). It asks nothing: start() checks the
// listed permissions and, on the main looper, calls onGranted when all are granted, else onDenied
// with the denied ones.
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AndPermission {
    private final Context context;
    private String[] permissions = new String[0];
    private Action granted;
    private Action denied;

    private AndPermission(Context context) {
        this.context = context;
    }

    public static AndPermission with(Context context) {
        return new AndPermission(context);
    }

    public AndPermission runtime() {
        return this;
    }

    public AndPermission permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public AndPermission onGranted(Action action) {
        this.granted = action;
        return this;
    }

    public AndPermission onDenied(Action action) {
        this.denied = action;
        return this;
    }

    /**
     * Only reads the current grant state, so any permission not yet granted goes straight to
     * onDenied, where the library would first show the system request dialog.
     */
    public void start() {
        final List<String> deniedList = new ArrayList<String>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(p);
            }
        }
        final List<String> all = Arrays.asList(permissions);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (deniedList.isEmpty()) {
                    if (granted != null) {
                        granted.onAction(all);
                    }
                } else if (denied != null) {
                    denied.onAction(deniedList);
                }
            }
        });
    }
}
