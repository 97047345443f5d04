// Stand-in for the Umeng update SDK class (an update service): checks for nothing.
package com.umeng.update;

import android.content.Context;

public class c_2 {
    public static void b(boolean flag) {
    }

    public static void a(Context context) {
    }
}
