/*
 * Shows a two-button AlertDialog over the given activity; the short form labels the buttons 确定 and
 * 取消. Nothing is shown once the activity is finishing. No reference to the dialog is kept, so
 * callers cannot close it themselves.
 */
package com.velmerex.park.api.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A prompt with two buttons. The listener gets DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE;
 * either button closes the prompt.
 */
public class PromptDialogUtil {

    public static void showDoubleBtnDialog(Activity activity, String message, DialogInterface.OnClickListener listener) {
        showDoubleBtnDialog(activity, message, "确定", "取消", listener);
    }

    public static void showDoubleBtnDialog(Activity activity, String message, String positive, String negative,
                                           DialogInterface.OnClickListener listener) {
        if (activity.isFinishing()) {
            return;
        }
        // The dialog stays cancelable, so back closes it without calling the listener.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positive, listener)
                .setNegativeButton(negative, listener)
                .show();
    }
}
