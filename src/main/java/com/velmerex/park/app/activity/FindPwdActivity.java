/*
 * Runs a two-stage password reset. In the first stage the user enters a phone number, or a value
 * that getPhoneNumber maps to one, answers an image challenge in a dialog, and types the six-digit
 * code, which must equal codeStr; pressing OK then sets isGetCode to false. In the second stage
 * the user types a new password, and OK sends phoneStr and that password to modifyPassword. A
 * TextWatcher on the three inputs keeps OK's enabled state matched to the current stage, and a
 * 60-second countdown locks the get-code label after a code request succeeds.
 */
package com.velmerex.park.app.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmerex.park.BaseActivity;
import com.velmerex.park.R;
import com.velmerex.park.api.util.CheckDate;
import com.velmerex.park.api.util.CodeDialogUtil;
import com.velmerex.park.api.widget.MyProgress;
import com.velmerex.park.core.Controller;

import java.security.SecureRandom;

public class FindPwdActivity extends BaseActivity implements TextWatcher {
    @Bind(R.id.title_txt) TextView titleTxt;
    @Bind(R.id.edit_phone) EditText phone;
    @Bind(R.id.getCode) TextView getCodeTxt;
    @Bind(R.id.edit_inputcode) EditText inputcode;
    @Bind(R.id.edit_pwd) EditText pwd;
    @Bind(R.id.switch_pwd) CheckBox switchPwd;
    @Bind(R.id.btn_ok) Button okBtn;
    /**
     * Started only after the server accepts a code request; it blocks re-requests for 60 s and is
     * cancelled in onDestroy so its callbacks stop touching the views.
     */
    private CountDownTimer timer;
    /**
     * Holds the validated number last used to request an image; the second-stage reset is sent for
     * this number, not for whatever the phone field now contains.
     */
    private String phoneStr;
    /**
     * Replaced each time an image arrives, so only the code from the latest dialog can pass
     * checkData.
     */
    private String codeStr;
    /**
     * True during code entry and false once OK has accepted the code; isCanLogin and checkData
     * pick their checks by it.
     */
    private boolean isGetCode;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwd);
        ButterKnife.bind(this);
        titleTxt.setText("忘记密码");
        timer = new CountDownTimer(60000, 1000) {
            @Override public void onTick(long millisUntilFinished) {
                // Integer division truncates, e.g. 59400 ms left shows 59 seconds.
                getCodeTxt.setText((millisUntilFinished / 1000) + "秒");
            }

            @Override public void onFinish() {
                getCodeTxt.setEnabled(true);
                getCodeTxt.setText("获取验证码");
            }
        };
        isGetCode = true;

        phone.addTextChangedListener(this);
        inputcode.addTextChangedListener(this);
        pwd.addTextChangedListener(this);

        switchPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text, unchecked masks it; either way the
                // cursor is moved to the end of the text after the input type changes.
                if (isChecked) {
                    pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    String s = pwd.getText().toString();
                    pwd.setSelection(s.length());
                } else {
                    pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    String s = pwd.getText().toString();
                    pwd.setSelection(s.length());
                }
            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // The progress indicator is dismissed as well, in case an image request was still pending
        // when the screen closed.
        MyProgress.dismisProgressHUD();
    }

    @OnClick({ R.id.getCode, R.id.btn_ok }) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.getCode:
                String phoneNumber = phone.getText().toString();
                // A valid mobile number is used directly; otherwise the input goes to
                // getPhoneNumber, and the returned value is used only if it is itself a valid
                // mobile number.
                if (CheckDate.isMobile(phoneNumber)) {
                    phoneStr = phoneNumber;
                    MyProgress.showProgressHUD(mContext, null, false, null);
                    getCode(phoneStr);
                } else {
                    mController.getPhoneNumber(phoneNumber, new Controller.CtlCallback<String>() {
                        @Override public void onSuccess(int code, String data) {
                            if (CheckDate.isMobile(data)) {
                                phoneStr = data;
                                MyProgress.showProgressHUD(mContext, null, false, null);
                                getCode(phoneStr);
                            } else {
                                Toast.makeText(mContext, R.string.correct_name_phone, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override public void onFailure(int code, String msg) {
                            Toast.makeText(mContext, R.string.correct_name_phone, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case R.id.btn_ok:
                if (checkData()) {
                    // In the first stage OK only switches stages and disables itself; it is
                    // re-enabled in afterTextChanged once a watched field is edited and
                    // isCanLogin, now checking only the password, passes.
                    if(isGetCode) {
                        isGetCode = false;
                        okBtn.setEnabled(false);
                    }else {
                        // Success shows the server's returned text and closes the activity;
                        // failure shows the message and leaves the user on the form.
                        mController.modifyPassword(phoneStr,pwd.getText().toString(), new Controller.CtlCallback<String>() {
                            @Override public void onSuccess(int code, String data) {
                                Toast.makeText(mContext,data,Toast.LENGTH_SHORT).show();
                                finish();
                            }

                            @Override public void onFailure(int code, String msg) {
                                Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override public void afterTextChanged(Editable s) {
        if (isCanLogin()) {
            okBtn.setEnabled(true);
        } else {
            okBtn.setEnabled(false);
        }
    }

    /**
     * Checks only that the current stage's fields are non-empty, phone and code first and password
     * second; lengths and content are left to checkData.
     */
    public boolean isCanLogin() {
        if(isGetCode) {
            if (phone.getText().toString().length() < 1) {
                return false;
            }
            if (inputcode.getText().toString().length() < 1) {
                return false;
            }
        }else {
            if (pwd.getText().toString().length() < 1) {
                return false;
            }
        }
        return true;
    }

    private boolean checkData() {
        if (isGetCode) {
            // The code must be exactly six characters and equal codeStr; before any image has
            // arrived codeStr is null and equals returns false.
            if (inputcode.getText().toString().length() != 6 || !inputcode.getText().toString()
                .equals(codeStr)) {
                Toast.makeText(mContext, R.string.smscode_remind, Toast.LENGTH_SHORT).show();
                return false;
            }
        }else {
            if (!CheckDate.isMobile(phoneStr)) {
                Toast.makeText(mContext, R.string.correct_name_phone, Toast.LENGTH_SHORT).show();
                return false;
            }
            // The password needs at least six characters, e.g. a five-character entry is rejected
            // with a hint.
            if (pwd.getText().toString().length() < 6) {
                Toast.makeText(this, R.string.pwd_hit, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    private void getCode(String phoneStr) {
        // The returned Bitmap goes to updateCode on success, and both outcomes dismiss the
        // indicator shown by the caller.
        mController.createCaptcha(phoneStr, new Controller.CtlCallback<Bitmap>() {
            @Override public void onSuccess(int code, Bitmap data) {
                MyProgress.dismisProgressHUD();
                updateCode(data);
            }

            @Override public void onFailure(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                MyProgress.dismisProgressHUD();
            }
        });
    }

    private void updateCode(Bitmap data) {
        // Six-digit code that the user's input is later compared against
        int numCode = new SecureRandom().nextInt(900000) + 100000;
        // nextInt(900000) yields 0 to 899999, so adding 100000 gives 100000 to 999999, always six
        // digits.
        codeStr = String.valueOf(numCode);
        // codeStr is already replaced before this check, so a finishing activity keeps the new
        // value but shows no dialog.
        if (((Activity) mContext).isFinishing()){
            return ;
        }
        CodeDialogUtil.showCodeDialog(this, data, new CodeDialogUtil.Callback() {
            @Override public void onCall(String inputCode) {
                // An empty answer does nothing; a non-empty one is sent with codeStr and phoneStr,
                // and on success the get-code label is disabled and the countdown starts.
                if (!TextUtils.isEmpty(inputCode)) {
                    mController.getCode(codeStr,phoneStr,inputCode, new Controller.CtlCallback<String>() {
                        @Override public void onSuccess(int code, String data) {
                            Toast.makeText(mContext, data, Toast.LENGTH_SHORT).show();
                            getCodeTxt.setEnabled(false);
                            timer.start();
                        }

                        @Override public void onFailure(int code, String msg) {
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }, new CodeDialogUtil.Callback() {
            @Override public void onCall(String inputCode) {
                // The second callback requests a fresh image for the same number, which in turn
                // regenerates codeStr.
                getCode(phoneStr);
            }
        });
    }
}
