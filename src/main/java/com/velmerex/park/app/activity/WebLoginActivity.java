/*
 * Shows the website-account login form. The account field is prefilled from the launching intent,
 * the login button is enabled only while account and password are both non-empty, and a checkbox
 * switches the password between masked and plain text. A login tap shows a progress indicator and
 * sends the city index, account and password through the shared controller; on success it opens
 * WebBoundActivity with the account. A tap on the verify-email text opens WebVerifyEmailActivity
 * with the account instead. One watcher, the activity itself, serves both text fields.
 */
package com.velmerex.park.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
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
import com.velmerex.park.api.widget.MyProgress;
import com.velmerex.park.core.Controller;

/**
 * 登陆界面
 */
public class WebLoginActivity extends BaseActivity implements TextWatcher {

    @Bind(R.id.title_txt)
    TextView titleTxt;
    @Bind(R.id.edit_account)
    EditText account;
    @Bind(R.id.edit_password)
    EditText password;
    @Bind(R.id.switch_pwd)
    CheckBox switchPwd;

    @Bind(R.id.btn_login)
    Button login;
    @Bind(R.id.txt_verifyEmial)
    TextView verifyEmail;

    /**
     * City index from the "extra1" intent extra, -1 when absent; it is sent to the controller as a
     * decimal string, so 3 becomes "3".
     */
    int cityIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weblogin);
        ButterKnife.bind(this);
        titleTxt.setText("网站用户登录");
        // The "extra" string must be present, because its length is read two lines down to place
        // the cursor.
        String accountName = getIntent().getStringExtra("extra");
        account.setText(accountName);
        // Puts the cursor after the prefilled text, at index 5 for "abcde", so typing appends to
        // it.
        Selection.setSelection(account.getText(), accountName.length());
        cityIndex = getIntent().getIntExtra("extra1",-1);
        // The listeners are added after setText, so prefilling the account does not run
        // afterTextChanged; the login button keeps its layout state until the user first edits
        // either field.
        account.addTextChangedListener(this);
        password.addTextChangedListener(this);
        //设置监听--切换密码是否明文显示
        switchPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Both branches move the cursor back to the end of the current text, so
                    // switching mode mid-typing continues at the end. The visible-password
                    // variation shows the characters; the password variation masks them.
                    password.setInputType (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    String pwd = password.getText().toString();
                    password.setSelection(pwd.length());
                } else {
                    password.setInputType (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    String pwd = password.getText().toString();
                    password.setSelection(pwd.length());
                }
            }
        });
    }

    @OnClick({R.id.btn_login,R.id.txt_verifyEmial})
    public void onClick(View view) {
        // Only the verify-email case sets this; a non-null intent is started once after the
        // switch, while the login case starts its next screen from the callback.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.txt_verifyEmial:
                intent = new Intent(mContext, WebVerifyEmailActivity.class);
                intent.putExtra("extra", account.getText().toString());
                break;
            case R.id.btn_login:
                if (checkData()) {//登陆
                    // Both callback branches dismiss the progress indicator, so either outcome of
                    // webLogin clears it.
                    MyProgress.showProgressHUD(mContext, null, false, null);

                    // cityIndex+"" turns the int into a string, so -1 becomes "-1" when no
                    // "extra1" was given.
                    mController.webLogin(cityIndex+"", account.getText().toString(), password.getText().toString(), new Controller.CtlCallback<String>() {
                        @Override
                        public void onSuccess(int what, String arg) {
                            MyProgress.dismisProgressHUD();
                            Toast.makeText(mContext, getString(R.string.prompt_web_user_ok), Toast.LENGTH_SHORT).show();
                            // The account is read from the field again when the callback runs, not
                            // taken from the moment the request was sent.
                            Intent intent = new Intent(mContext, WebBoundActivity.class);
                            intent.putExtra("extra", account.getText().toString());
                            startActivity(intent);
                        }
                        @Override
                        public void onFailure(int what, String error) {
                            MyProgress.dismisProgressHUD();
                            Toast.makeText(mContext, getString(R.string.prompt_web_user_error), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
        }
        if (intent != null) {
            startActivity(intent);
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
        // Runs after any edit to either field, so the button reflects the field just changed
        // together with the other field's current content.
        if (isCanLogin()) {
            login.setEnabled(true);
        } else {
            login.setEnabled(false);
        }
    }

    /**
     * 用户名和密码校验，目前总是通过
     */
    private boolean checkData() {
        return true;
    }

    /**
     * Returns true only when both fields hold at least one character; whitespace counts, so a
     * single space in each is enough.
     */
    public boolean isCanLogin() {
        if (account.getText().toString().length() < 1) {
            return false;
        } else if (password.getText().toString().length() < 1) {
            return false;
        } else {
            return true;
        }
    }

}
