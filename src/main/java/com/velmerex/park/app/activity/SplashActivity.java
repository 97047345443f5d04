/*
 * Runs the launch screen. It first fetches a server address and two feature switches, then asks
 * for location, storage and phone-state permissions. Whether permissions are granted or denied, a
 * one-second TimeCount starts. When it ends, a first launch opens WelcomeActivity, and any later
 * launch tries to log in with the saved account and password, opening ParkActivity or
 * LoginActivity. Results are kept through SharedUtil under "url", "module_shared",
 * "search_shared", "first" and "username".
 */
package com.velmerex.park.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.velmerex.park.BaseActivity;
import com.velmerex.park.MyApplication;
import com.velmerex.park.R;
import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.api.util.TraceUtil;
import com.velmerex.park.core.Controller;
import com.velmerex.park.core.DataCenter;
import com.yanzhenjie.permission.AndPermission;

public class SplashActivity extends BaseActivity {
    /**
     * Set in TimeCount.onFinish. It stays true until the "first" flag has been written as false.
     */
    private boolean isFirst;
    private TimeCount time;
    private Intent intent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // If this activity is not the root of its task, the splash finishes at once and none of
        // the startup work runs. In that case time stays null.
        if (!this.isTaskRoot()) {
            finish();
            return;
        }
        initParam();
        // The timer runs 1000 ms with 500 ms ticks, and onTick does nothing, so only the
        // one-second delay before onFinish matters. It is created before the permission request
        // because both permission callbacks start it.
        time = new TimeCount(1000, 500);
        mController.getServerAddr(new Controller.CtlCallback<String>() {
            @Override
            public void onSuccess(int code, String url) {
                // Only a non-empty reply containing "http" is stored under "url". A failure or any
                // other reply leaves the previously stored value in place.
                if (!TextUtils.isEmpty(url) && url.contains("http")) {
                    TraceUtil.e(TAG, "url: " + url);
                    SharedUtil.writeData(mContext, "url", url);
                }

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
        AndPermission.with(mContext)
                .runtime()
                .permission("android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_PHONE_STATE"
                )
                .onGranted(permissions -> {
                    TraceUtil.e("permission = granted");
                    // sendAppCount runs only when the permissions are granted. Navigation
                    // continues in both cases once the timer finishes.
                    mController.sendAppCount();
                    time.start();
                })
                .onDenied(permissions -> {
                    TraceUtil.e("permission = denied");
                    time.start();
                })
                .start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from starting another screen after this one is destroyed. The
        // null check covers the early return in onCreate.
        if (time != null) {
            time.cancel();
        }
    }

    @Override
    public void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        JPushInterface.onResume(this);
        super.onResume();
    }

    //autoLogin
    private void autoLogin() {
        String userName = (String) SharedUtil.readData(mContext, "account", "");
        String passWord = (String) SharedUtil.readData(mContext, "password", "");
        // A missing account or password goes straight to LoginActivity without a login call.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(passWord)) {
            intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            mController.login(userName, passWord, new Controller.CtlCallback<String>() {
                @Override
                public void onSuccess(int code, String username) {
                    // Any success callback opens ParkActivity. The username is stored, push tags
                    // are set and the analytics sign-in is recorded only when the returned name is
                    // non-empty.
                    DataCenter.getInstance().setIsLogin(true);
                    if (!TextUtils.isEmpty(username)) {
                        SharedUtil.writeData(mContext, "username", username);
                        //set tag
                        MyApplication.getInstance().setTags();
                        //友盟统计：记录登陆账号
                        MobclickAgent.onProfileSignIn(username);
                    }
                    intent = new Intent(mContext, ParkActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Any login failure falls back to the login screen, and the saved credentials
                    // are left as they are.
                    intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }


        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            //获取是否第一次启动应用
            isFirst = (boolean) SharedUtil.readData(mContext, "first", true);
            if (isFirst) {
                //第一次启动应用后，写入标志，以免下回不再显示新手引导页或跳转到登录界面
                SharedUtil.writeData(mContext, "first", false);
                //第一次启动应用，跳转到新手引导页
                intent = new Intent(mContext, WelcomeActivity.class);
                startActivity(intent);
                finish();
            } else {
                // Later launches go through autoLogin, which chooses between LoginActivity and
                // ParkActivity.
                autoLogin();
            }
        }
    }

    //参数获取
    private void initParam() {
        // Switch "1" is stored as "module_shared" and switch "2" as "search_shared". On failure,
        // whatever value was stored before stays in place.
        mController.isOpen("1", new Controller.CtlCallback<Boolean>() {
            @Override
            public void onSuccess(int code, Boolean isOpen) {
                if (isOpen) {
                    SharedUtil.writeData(mContext, "module_shared", true);
                } else {
                    SharedUtil.writeData(mContext, "module_shared", false);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
        mController.isOpen("2", new Controller.CtlCallback<Boolean>() {
            @Override
            public void onSuccess(int code, Boolean isOpen) {
                if (isOpen) {
                    SharedUtil.writeData(mContext, "search_shared", true);
                } else {
                    SharedUtil.writeData(mContext, "search_shared", false);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

}
