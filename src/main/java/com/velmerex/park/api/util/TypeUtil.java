package com.velmerex.park.api.util;

import android.content.Context;

public class TypeUtil {

    /** dp to whole pixels at the screen's density. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
