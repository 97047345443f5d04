/*
 * Implements the navigation SDK's init listener by sending one line per callback to TraceUtil.e,
 * tagged with the starting activity.
 */
package com.velmerex.park.app.activity;

import android.app.Activity;

import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.velmerex.park.api.util.TraceUtil;

/**
 * Logs the steps of the Baidu navigation SDK's initialisation; nothing waits on them.
 */
class BaiduNaviInitListener implements BaiduNaviManager.NaviInitListener {

    /**
     * The starting activity's simple class name, fixed at construction, so each log line names the
     * screen that began initialisation.
     */
    private final String tag;

    BaiduNaviInitListener(Activity activity) {
        this.tag = activity.getClass().getSimpleName();
    }

    @Override
    public void onAuthResult(int status, String msg) {
        TraceUtil.e(tag, "百度导航key校验 " + status + " " + msg);
    }

    @Override
    public void initStart() {
        TraceUtil.e(tag, "百度导航引擎初始化开始");
    }

    @Override
    public void initSuccess() {
        TraceUtil.e(tag, "百度导航引擎初始化成功");
    }

    @Override
    public void initFailed() {
        TraceUtil.e(tag, "百度导航引擎初始化失败");
    }
}
