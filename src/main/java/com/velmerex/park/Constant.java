package com.velmerex.park;

import android.content.Context;

import com.velmerex.park.api.util.SharedUtil;

/**
 * Request addresses: the base is the stored "url" (the backend's own answer to getServerAddr),
 * else the shipped R.string.server_url; the path is the given http_* resource.
 */
public class Constant {

    public static String appendRequesturl(Context context, int pathRes) {
        String base = (String) SharedUtil.readData(context, "url", context.getString(R.string.server_url));
        return base + context.getString(pathRes);
    }

    /** Captcha and SMS calls; they are served by the same backend. */
    public static String appendRequestTestUrl(Context context, int pathRes) {
        return appendRequesturl(context, pathRes);
    }
}
