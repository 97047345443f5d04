package com.velmerex.park;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;
import com.velmerex.park.core.Controller;

/**
 * Base of every screen: the context, the backend controller, a log tag, page statistics and a
 * one-button prompt. MyApplication keeps every open activity so that exit() can finish them.
 */
public class BaseActivity extends Activity {

    protected Context mContext = this;
    protected Controller mController = new Controller(this);
    protected String TAG = getClass().getSimpleName();

    private Dialog mDialog;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        cancelDialog();
        super.onDestroy();
    }

    /**
     * A prompt with the message and one "确定" button. The button runs the listener (may be null)
     * and closes the prompt; back does not close it, so the button is the only way out.
     */
    public void showSingleBtnDialog(String message, DialogInterface.OnClickListener listener) {
        cancelDialog();
        if (isFinishing()) {
            return;
        }
        mDialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", listener)
                .create();
        mDialog.show();
    }

    /** Closes the prompt of showSingleBtnDialog, if one is open. */
    public void cancelDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }
}
