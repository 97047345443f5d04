package com.velmerex.park.api.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.velmerex.park.R;

/**
 * The picture captcha prompt (layout dialog_code): the image, a field for the code, OK and cancel.
 * OK closes it and hands the typed code to ok. Tapping the image or "换一张" hands the typed text
 * to refresh and keeps the prompt open; the caller fetches a new image and calls showCodeDialog
 * again, which then only swaps the image (and clears the field) in the open prompt.
 */
public class CodeDialogUtil {

    public interface Callback {
        void onCall(String value);
    }

    private static Dialog sDialog;

    public static void showCodeDialog(Activity activity, Bitmap bitmap, final Callback ok, final Callback refresh) {
        if (activity.isFinishing()) {
            return;
        }
        if (sDialog == null || !sDialog.isShowing() || sDialog.getOwnerActivity() != activity) {
            if (sDialog != null) {
                sDialog.dismiss();
            }
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_code);
            dialog.setOwnerActivity(activity);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (sDialog == dialog) {
                        sDialog = null;
                    }
                }
            });
            dialog.findViewById(R.id.code_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            sDialog = dialog;
            dialog.show();
        }
        final Dialog dialog = sDialog;
        final EditText edit = (EditText) dialog.findViewById(R.id.code_dialog_edit);
        ImageView image = (ImageView) dialog.findViewById(R.id.code_dialog_img);
        image.setImageBitmap(bitmap);
        edit.setText("");

        View.OnClickListener onRefresh = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refresh != null) {
                    refresh.onCall(edit.getText().toString().trim());
                }
            }
        };
        image.setOnClickListener(onRefresh);
        dialog.findViewById(R.id.code_dialog_refresh).setOnClickListener(onRefresh);
        dialog.findViewById(R.id.code_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = edit.getText().toString().trim();
                dialog.dismiss();
                if (ok != null) {
                    ok.onCall(code);
                }
            }
        });
    }
}
