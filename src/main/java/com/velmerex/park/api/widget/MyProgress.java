package com.velmerex.park.api.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * One app-wide progress dialog (a spinner with an optional message). Showing a new one closes the
 * previous one, so a single dismisProgressHUD always clears the screen.
 */
public class MyProgress {

    private static ProgressDialog sDialog;

    /**
     * An empty or null message shows the spinner alone. Returns the dialog shown, or null when the
     * activity is already finishing.
     */
    public static ProgressDialog showProgressHUD(Context context, CharSequence message, boolean cancelable,
                                                 DialogInterface.OnCancelListener cancelListener) {
        dismisProgressHUD();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        sDialog = dialog;
        return dialog;
    }

    /**
     * Safe to call when nothing is shown or the dialog's activity is already gone.
     */
    public static void dismisProgressHUD() {
        ProgressDialog dialog = sDialog;
        sDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window was already removed together with its activity.
            }
        }
    }
}
