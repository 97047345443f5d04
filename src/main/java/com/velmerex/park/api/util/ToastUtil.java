package com.velmerex.park.api.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /** A short toast. */
    public static void showToast(Context context, String msg) {
        showToast(context, msg, true);
    }

    /** isShort false shows the toast for the long duration (used for long hints). */
    public static void showToast(Context context, String msg, boolean isShort) {
        Toast.makeText(context, msg, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
