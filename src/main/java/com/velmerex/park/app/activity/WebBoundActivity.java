/*
 * Binds the account passed in the "extra" intent extra to a phone number and password. Tapping
 * get-code with a valid number fetches a captcha image. Answering it makes the server send the
 * six-digit codeStr to codePhone, and a 60-second countdown then locks the get-code view. The OK
 * button enables once all three fields are non-empty. On tap, checkData requires the typed code to
 * equal codeStr and the phone to still equal codePhone; only then does webBound send the data with
 * the current location, and on success LoginActivity opens.
 */
package com.velmerex.park.app.activity;

import android.content.Intent;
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
import com.velmerex.park.core.DataCenter;

import java.security.SecureRandom;

public class WebBoundActivity extends BaseActivity implements TextWatcher {
    @Bind(R.id.title_txt)
    TextView titleTxt;
    @Bind(R.id.edit_phone)
    EditText phone;
    @Bind(R.id.getCode)
    TextView getCodeTxt;
    @Bind(R.id.edit_inputcode)
    EditText inputcode;
    @Bind(R.id.edit_pwd)
    EditText pwd;
    @Bind(R.id.switch_pwd)
    CheckBox switchPwd;
    @Bind(R.id.btn_ok)
    Button okBtn;
    private String account;
    /**
     * This is the six-digit code drawn in updateCode and sent through getCode. It is null until
     * the first captcha arrives, so checkData rejects any input before then.
     */
    private String codeStr;
    /** The phone number that codeStr was sent to. */
    private String codePhone;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webbound);
        ButterKnife.bind(this);
        titleTxt.setText("绑定账号");
        account = getIntent().getStringExtra("extra");
        // All three fields share this watcher, so any edit re-evaluates whether okBtn is enabled.
        phone.addTextChangedListener(this);
        inputcode.addTextChangedListener(this);
        pwd.addTextChangedListener(this);
        switchPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    //密码可见
                    pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    String pswText = pwd.getText().toString();
                    // Keeps the cursor at the end of the text when visibility is switched.
                    pwd.setSelection(pswText.length());
                } else {
                    //密码不可视
                    pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    String pswText = pwd.getText().toString();
                    pwd.setSelection(pswText.length());
                }
            }
        });
        // Counts 60000 ms in 1000 ms steps, and the label shows whole seconds by integer division:
        // 59999 ms left shows "59秒". onFinish re-enables the view that was disabled in the getCode
        // success callback.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeTxt.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                getCodeTxt.setEnabled(true);
                getCodeTxt.setText("获取验证码");
            }
        };

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @OnClick({R.id.getCode, R.id.btn_ok})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.getCode:
                String phoneStr = phone.getText().toString();
                // Only a number accepted by CheckDate.isMobile shows the progress HUD and requests
                // a captcha. The HUD is dismissed in either getCode callback.
                if (CheckDate.isMobile(phoneStr)) {
                    MyProgress.showProgressHUD(mContext, null, false, null);
                    getCode(phoneStr);
                } else {
                    Toast.makeText(mContext, R.string.correct_phone, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_ok:
                if (checkData()) {
                    MyProgress.showProgressHUD(mContext, null, false, null);
                    // Latitude and longitude are read from DataCenter at tap time and sent as
                    // strings.
                    mController.webBound(account, pwd.getText().toString(), phone.getText().toString(),
                            DataCenter.getInstance().getLat() + "", DataCenter.getInstance().getLng() + "", new Controller.CtlCallback<String>() {
                                @Override
                                public void onSuccess(int code, String msg) {
                                    MyProgress.dismisProgressHUD();
                                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                    // With CLEAR_TOP, an existing LoginActivity in the task is
                                    // brought forward and the activities above it, this one
                                    // included, are closed.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                    MyProgress.dismisProgressHUD();
                                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit in any of the three fields.
        if (isCanLogin()) {
            okBtn.setEnabled(true);
        } else {
            okBtn.setEnabled(false);
        }
    }

    //注册界面的几项不为空的话就激活按钮
    public boolean isCanLogin() {
        // Only checks that fields are non-empty. Length and code rules are applied in checkData
        // when OK is tapped.
        if (phone.getText().toString().length() < 1) {
            return false;
        }
        if (inputcode.getText().toString().length() < 1) {
            return false;
        }
        if (pwd.getText().toString().length() < 1) {
            return false;
        }
        return true;
    }

    private boolean checkData() {
        String smscode = inputcode.getText().toString();
        // The code must have six characters and match codeStr, and the phone field must be
        // unchanged since the code was requested. For example, requesting a code for one number
        // and then editing the phone fails here even when the code is correct.
        if (smscode.length() != 6 || !smscode.equals(codeStr) || !phone.getText().toString().equals(codePhone)) {
            Toast.makeText(mContext, R.string.smscode_remind, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!CheckDate.isMobile(phone.getText().toString())) {
            Toast.makeText(mContext, R.string.correct_name_phone, Toast.LENGTH_SHORT).show();
            return false;
        }
        // The password must be at least six characters long.
        if (pwd.getText().toString().length() < 6) {
            Toast.makeText(this, R.string.pwd_hit, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    ///////////////////registerUtil//////////////////////////
    private void getCode(String phone) {
        // A successful reply dismisses the HUD and opens the captcha dialog through updateCode. A
        // failure shows the message instead.
        mController.createCaptcha(phone, new Controller.CtlCallback<Bitmap>() {
            @Override
            public void onSuccess(int code, Bitmap bitmap) {
                MyProgress.dismisProgressHUD();
                updateCode(bitmap);
            }

            @Override
            public void onFailure(int code, String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                MyProgress.dismisProgressHUD();
            }
        });
    }


    private void updateCode(Bitmap bitmap) {
        //图片验证码
        int code = 100000 + new SecureRandom().nextInt(900000);
        codeStr = String.valueOf(code);
        CodeDialogUtil.showCodeDialog(this, bitmap, new CodeDialogUtil.Callback() {
            @Override
            public void onCall(String t) {
                // An empty captcha answer does nothing. A non-empty one records the phone
                // currently in the field and asks the server to send codeStr to it along with the
                // answer t.
                if (!TextUtils.isEmpty(t)) {
                    codePhone = phone.getText().toString();
                    mController.getCode(codeStr, codePhone, t, new Controller.CtlCallback<String>() {
                        @Override
                        public void onSuccess(int code, String msg) {
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            // The view is locked and the countdown started only after the server
                            // accepts the request.
                            getCodeTxt.setEnabled(false);
                            timer.start();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }, new CodeDialogUtil.Callback() {
            @Override
            public void onCall(String t) {
                // Requests a fresh captcha for the phone now in the field, without the isMobile
                // check or the progress HUD. Through updateCode, this also draws a new codeStr.
                getCode(phone.getText().toString());
            }
        });

    }
}
