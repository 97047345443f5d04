// Stand-in for JPush's JPushInterface (a push service). It sends nothing: setTags keeps the tags
// and answers success (code 0) later on the main looper. The constants are JPush's real broadcast
// actions and extras, so a receiver can be reached by the broadcasts JPush would send.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";

    /** The tags last set for this device. */
    static final Set<String> tags = new LinkedHashSet<String>();

    public static void setTags(Context context, Set<String> newTags, final TagAliasCallback callback) {
        tags.clear();
        if (newTags != null) {
            tags.addAll(newTags);
        }
        final Set<String> answer = new LinkedHashSet<String>(tags);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.gotResult(0, null, answer);
                }
            }
        });
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
