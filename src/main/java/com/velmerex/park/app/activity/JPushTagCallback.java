/*
 * Implements the push library's tag and alias callback by logging the response code, alias and
 * tags through TraceUtil.e.
 */
package com.velmerex.park.app.activity;

import android.app.Activity;

import cn.jpush.android.api.TagAliasCallback;

import com.velmerex.park.api.util.TraceUtil;

import java.util.Set;

/**
 * Logs the push service's answer to setting the push tags.
 */
class JPushTagCallback implements TagAliasCallback {

    /**
     * Simple class name of the activity that set the tags, used as the log tag.
     */
    private final String tag;

    JPushTagCallback(Activity activity) {
        this.tag = activity.getClass().getSimpleName();
    }

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags) {
        TraceUtil.e(tag, "setTags " + responseCode + " alias " + alias + " tags " + tags);
    }
}
