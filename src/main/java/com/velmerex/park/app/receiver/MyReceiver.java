package com.velmerex.park.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.api.util.TraceUtil;
import com.velmerex.park.app.activity.ParkDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * The push broadcasts (JPush). A push's extras (JPushInterface.EXTRA_EXTRA) are one JSON object:
 * <pre>
 * {"type":"shared"|"comment"|"collect"|"publicity"|"find",
 *  "id":"park id", "cityIndex":"0".."10", "parkName":"park name"}
 * </pre>
 * "shared": someone commented on a park the user shared; "comment": someone wrote after the user
 * on a park the user commented on; "collect": a new comment on a park the user collected (these
 * three carry id, cityIndex and parkName); "publicity" / "find": the home grid's sections changed.
 * <p>
 * Message or notification received: sets the type's flag ("isnewshared", "isnewcomment",
 * "isnewcollect", "isnewpublicity", "isnewfind"), posts "isnewshared" for shared or "isnewcomment"
 * for comment and collect (ParkActivity reloads its counters), then posts this class's simple
 * name (MainActivity re-reads its grid dots).
 * Notification opened: a park push opens that park's ParkDetailActivity with
 * ParkDetailActivity.MYRECEIVER, which clears the park's update flags on the server.
 */
public class MyReceiver extends BroadcastReceiver {

    private static final String TAG = "MyReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        JSONObject extra = parse(intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
        TraceUtil.e(TAG, action + " title: " + intent.getStringExtra(JPushInterface.EXTRA_TITLE)
                + " message: " + intent.getStringExtra(JPushInterface.EXTRA_MESSAGE) + " extra: " + extra);
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)
                || JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            markNew(context, extra.optString("type"));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            openPark(context, extra);
        }
    }

    private static JSONObject parse(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                TraceUtil.e(TAG, "bad extra: " + json);
            }
        }
        return new JSONObject();
    }

    private void markNew(Context context, String type) {
        String event = null;
        if ("shared".equals(type)) {
            SharedUtil.writeData(context, "isnewshared", true);
            event = "isnewshared";
        } else if ("comment".equals(type)) {
            SharedUtil.writeData(context, "isnewcomment", true);
            event = "isnewcomment";
        } else if ("collect".equals(type)) {
            SharedUtil.writeData(context, "isnewcollect", true);
            event = "isnewcomment";
        } else if ("publicity".equals(type)) {
            SharedUtil.writeData(context, "isnewpublicity", true);
        } else if ("find".equals(type)) {
            SharedUtil.writeData(context, "isnewfind", true);
        } else {
            return;
        }
        if (event != null) {
            EventBus.getDefault().post(event);
        }
        EventBus.getDefault().post(MyReceiver.class.getSimpleName());
    }

    private void openPark(Context context, JSONObject extra) {
        String type = extra.optString("type");
        String id = extra.optString("id");
        if (TextUtils.isEmpty(id) || !("shared".equals(type) || "comment".equals(type) || "collect".equals(type))) {
            return;
        }
        Intent i = new Intent(context, ParkDetailActivity.class);
        i.putExtra("extra", id);
        i.putExtra("extra1", extra.optString("parkName"));
        i.putExtra("cityIndex", extra.optString("cityIndex"));
        i.putExtra(ParkDetailActivity.MYRECEIVER, true);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }
}
