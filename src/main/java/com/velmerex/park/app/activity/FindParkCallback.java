package com.velmerex.park.app.activity;

import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.core.Controller;

/**
 * Answer to MainActivity's find-page check. Success means the find page changed since the stored
 * tick: the "isnewfind" flag is set and the grid redrawn to show its dot. A failure (no change or
 * no answer) leaves everything as it is.
 */
class FindParkCallback implements Controller.CtlCallback<String> {

    private final MainActivity activity;

    FindParkCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, String obj) {
        SharedUtil.writeData(activity, "isnewfind", true);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int statusCode, String reason) {
    }
}
