// Stand-in for the Umeng update SDK's agent (an update service): checks for nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
    }

    public static void update(Context context) {
    }
}
