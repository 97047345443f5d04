/*
 * Runs a sign-up form: the user enters a name, phone number, texted code and a password twice,
 * then submits to mController.register with the device location. Getting a code is a chain: a
 * valid phone triggers getCode, which fetches an image captcha. updateCode then makes a six-digit
 * code, stores it in codeStr and shows the captcha dialog. Confirming the dialog calls
 * getCodeInfo, which records codePhone, sends both to the server and on success locks the get-code
 * text behind a 60-second countdown. checkData later requires the typed code to equal codeStr and
 * the phone to still equal codePhone, so the chain must finish before registering.
 */
package com.velmerex.park.app.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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

public class RegisterActivity extends BaseActivity implements TextWatcher {

    @Bind(R.id.title_txt)
    TextView titleTxt;
    @Bind(R.id.edit_name)
    EditText name;
    @Bind(R.id.edit_phone)
    EditText phone;
    @Bind(R.id.getCode)
    TextView getCodeTxt;
    @Bind(R.id.edit_inputcode)
    EditText inputcode;
    @Bind(R.id.edit_pwd)
    EditText pwd1;
    @Bind(R.id.switch_pwd)
    CheckBox switchPwd1;
    @Bind(R.id.edit_pwd2)
    EditText pwd2;
    @Bind(R.id.switch_pwd2)
    CheckBox switchPwd2;
    @Bind(R.id.btn_register)
    Button register;

    /**
     * Six-digit code made in updateCode; null until then, so checkData fails before any code is
     * requested.
     */
    private String codeStr;
    /** The phone number that codeStr was sent to. */
    private String codePhone;
    /**
     * Counts down 60 seconds in 1-second steps while the get-code text stays disabled; e.g. 42000
     * ms left shows 42 plus the seconds suffix, and the end re-enables it.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        titleTxt.setText("注册");

        timer = new CountDownTimer(60 * 1000, 1000) {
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

        // Each edit in the five fields reruns afterTextChanged, which enables the register button
        // only when all are non-empty.
        name.addTextChangedListener(this);
        phone.addTextChangedListener(this);
        inputcode.addTextChangedListener(this);
        pwd1.addTextChangedListener(this);
        pwd2.addTextChangedListener(this);

        switchPwd1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Switches between shown and hidden password text; moving the selection to the
                    // text's end keeps the cursor after the last character once the input type
                    // changes.
                    pwd1.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    String pwdStr = pwd1.getText().toString();
                    Editable editable = pwd1.getText();
                    Selection.setSelection(editable, pwdStr.length());
                } else {
                    pwd1.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                    String pwdStr = pwd1.getText().toString();
                    Editable editable = pwd1.getText();
                    Selection.setSelection(editable, pwdStr.length());
                }
            }
        });
        // Same toggle for the second password field.
        switchPwd2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pwd2.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    String pwdStr = pwd2.getText().toString();
                    Editable editable = pwd2.getText();
                    Selection.setSelection(editable, pwdStr.length());
                } else {
                    pwd2.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                    String pwdStr = pwd2.getText().toString();
                    Editable editable = pwd2.getText();
                    Selection.setSelection(editable, pwdStr.length());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer touch this activity's views after it is
        // destroyed.
        if (timer != null) {
            timer.cancel();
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
        if (isCanLogin()) {
            register.setEnabled(true);
        } else {
            register.setEnabled(false);
        }
    }

    /**
     * Checks only that every field has at least one character; format and matching rules are left
     * to checkData.
     */
    public boolean isCanLogin() {
        if (name.getText().toString().length() < 1) {
            return false;
        }
        if (phone.getText().toString().length() < 1) {
            return false;
        }
        if (inputcode.getText().toString().length() < 1) {
            return false;
        }
        if (pwd1.getText().toString().length() < 1) {
            return false;
        }
        if (pwd2.getText().toString().length() < 1) {
            return false;
        }

        return true;
    }

    private boolean checkData() {
        // Checks run in order and stop at the first failure, showing one toast for it.
        if (!CheckDate.isMobile(phone.getText().toString())) {
            Toast.makeText(mContext, R.string.correct_phone, Toast.LENGTH_SHORT).show();
            return false;
        }

        // Example: a code sent for one number, then the phone field edited to another, fails here
        // even if the six digits match, since codePhone no longer equals the field.
        if (inputcode.getText().toString().length() != 6 || !inputcode.getText().toString().equals(codeStr)
                || !phone.getText().toString().equals(codePhone)) {
            Toast.makeText(mContext, R.string.smscode_remind, Toast.LENGTH_SHORT).show();
            return false;
        }

        // Both passwords need at least 6 characters before the equality check.
        if (pwd1.getText().toString().length() < 6) {
            Toast.makeText(this, R.string.pwd_hit, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (pwd2.getText().toString().length() < 6) {
            Toast.makeText(this, R.string.pwd_hit, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!pwd1.getText().toString().equals(pwd2.getText().toString())) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @OnClick({R.id.getCode, R.id.btn_register})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.getCode) {
            String str = phone.getText().toString();
            // The phone format is checked here too, so no captcha is requested for an invalid
            // number; the progress overlay is dismissed in either getCode callback.
            if (CheckDate.isMobile(str)) {
                MyProgress.showProgressHUD(mContext, null, false, null);
                getCode(str);
            } else {
                Toast.makeText(mContext, R.string.correct_phone, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.btn_register) {
            if (checkData()) {
                MyProgress.showProgressHUD(mContext, null, false, null);

                DataCenter dataCenter = DataCenter.getInstance();
                String lat = "" + dataCenter.getLat();
                String lng = "" + dataCenter.getLng();

                // Name, password and phone are trimmed before sending; the screen closes only on
                // success, and failure leaves the form as typed.
                mController.register(name.getText().toString().trim(), pwd1.getText().toString().trim(), phone.getText().toString().trim(),
                        lat, lng, new Controller.CtlCallback<String>() {
                            @Override
                            public void onSuccess(int code, String message) {
                                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                MyProgress.dismisProgressHUD();
                                finish();
                            }

                            @Override
                            public void onFailure(int code, String message) {
                                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                MyProgress.dismisProgressHUD();
                            }
                        });
            }
        }
    }

    private void getCode(String phoneNum) {
        // Also called from the captcha dialog's refresh action, which fetches a new image for the
        // current phone field.
        mController.createCaptcha(phoneNum, new Controller.CtlCallback<Bitmap>() {
            @Override
            public void onSuccess(int code, Bitmap bitmap) {
                MyProgress.dismisProgressHUD();
                updateCode(bitmap);
            }

            @Override
            public void onFailure(int code, String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                MyProgress.dismisProgressHUD();
            }
        });
    }

    /**
     * 显示图片验证码对话框，并生成六位短信验证码
     * @param bmp
     */
    private void updateCode(Bitmap bmp) {
        // nextInt(900000) gives 0 to 899999, so the code is always 100000 to 999999, exactly the
        // six digits checkData requires.
        int random = 100000 + new SecureRandom().nextInt(900000);
        codeStr = String.valueOf(random);
        CodeDialogUtil.showCodeDialog(this, bmp, new CodeDialogUtil.Callback() {
            @Override
            public void onCall(String value) {
                // An empty captcha entry sends nothing; the button stays enabled and no countdown
                // starts.
                if (!TextUtils.isEmpty(value)) {
                    getCodeInfo(codeStr, value);
                }
            }
        }, new CodeDialogUtil.Callback() {
            @Override
            public void onCall(String value) {
                //刷新验证码
                getCode(phone.getText().toString());
            }
        });
    }


    private void getCodeInfo(String codeStr, String inputcodeStr) {
        // Recorded before the request, so it holds the number the code was sent to even if the
        // field changes later.
        codePhone = phone.getText().toString();
        mController.getCode(codeStr, codePhone, inputcodeStr, new Controller.CtlCallback<String>() {
            @Override
            public void onSuccess(int code, String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                getCodeTxt.setEnabled(false);
                // The countdown starts only after the server accepts, so a failed send leaves the
                // get-code text usable at once.
                timer.start();
            }

            @Override
            public void onFailure(int code, String message) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
