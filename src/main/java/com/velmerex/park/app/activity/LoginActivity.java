/*
 * Login screen. onCreate binds views, fills account and password from SharedUtil storage, keeps
 * the login button enabled only while both fields are non-empty, and lets a checkbox show or hide
 * the password. A tap on login runs checkData, shows a progress HUD and calls mController.login.
 * On success it saves username, account and password, posts a login event on EventBus, marks
 * DataCenter as logged in and replaces this screen with ParkActivity. On failure a numeric message
 * selects a city for WebLoginActivity, and a non-numeric one is shown as a toast. The register and
 * find-password links only open their screens.
 */
package com.velmerex.park.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.velmerex.park.BaseActivity;
import com.velmerex.park.MyApplication;
import com.velmerex.park.R;
import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.api.util.TraceUtil;
import com.velmerex.park.api.widget.MyProgress;
import com.velmerex.park.core.Controller;
import com.velmerex.park.core.DataCenter;

import de.greenrobot.event.EventBus;

public class LoginActivity extends BaseActivity implements TextWatcher {

    @Bind(R.id.layout_bg) RelativeLayout layoutBg;
    @Bind(R.id.edit_account) EditText account;
    @Bind(R.id.edit_password) EditText password;
    @Bind(R.id.switch_pwd) CheckBox switchPwd;
    @Bind(R.id.btn_login) Button login;
    @Bind(R.id.txt_register) TextView register;
    @Bind(R.id.txt_findPwd) TextView findPwd;

    /**
     * Reset at the start of each onClick and set by the register and find-password cases for the
     * shared start at its end; the login path sets and starts its own intents later, inside the
     * callbacks.
     */
    private Intent intent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run before the listeners below touch account, password and switchPwd, which are
        // null until bound.
        ButterKnife.bind(this);

        // Both fields share this activity as TextWatcher, so a change in either one re-checks the
        // pair in afterTextChanged.
        account.addTextChangedListener(this);
        password.addTextChangedListener(this);

        // 显示或隐藏密码
        switchPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                if (isChecked) {
                    // 设置为可见的密码
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    String text = password.getText().toString();

                    // 执行后光标仍然在隐藏前的位置，需要一行代码使光标到达末尾。
                    password.setSelection(text.length());
                } else {
                    // 设置密码隐藏
                    password.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // setInputType会让光标往前走，使用此来实现光标不移动。
                    String text = password.getText().toString();
                    password.setSelection(text.length());
                }
            }
        });
        // A missing stored value reads as "", so the field stays empty.
        String savedAccount = (String) SharedUtil.readData(mContext, "account", "");

        account.setText(savedAccount);
        Editable editable = account.getText();
        // Puts the cursor after the restored account, e.g. a saved "user01" puts it at index 6.
        Selection.setSelection(editable, savedAccount.length());
        // Setting text here fires afterTextChanged, so the login button starts enabled only when
        // both saved values are non-empty.
        password.setText((String) SharedUtil.readData(mContext, "password", ""));
    }

    @OnClick({R.id.btn_login, R.id.txt_register, R.id.txt_findPwd})
    public void onClick(View view) {
        intent = null;
        switch (view.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_login:
                // checkData requires at least 6 password characters; isCanLogin only required one
                // to enable the button.
                if (checkData()) {
                    MyProgress.showProgressHUD(mContext, getString(R.string.login_loading), false, null);
                    // Trimmed values are sent, but onSuccess stores the untrimmed field text.
                    mController.login(account.getText().toString().trim(), password.getText().toString().trim(), new Controller.CtlCallback<String>() {
                        @Override
                        public void onSuccess(int status, String username) {
                            MyProgress.dismisProgressHUD();
                            Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
                            // Username-based steps run only when the server returns a non-empty
                            // username; account and password are saved and login goes ahead either
                            // way.
                            if(!TextUtils.isEmpty(username)){
                                SharedUtil.writeData(mContext, "username", username);
                                MyApplication.getInstance().setTags();
                                // The event is the plain string "LoginActivity", so subscribers
                                // match on that name.
                                EventBus.getDefault().post(LoginActivity.class.getSimpleName());
                                MobclickAgent.onProfileSignIn(username);
                            }
                            SharedUtil.writeData(mContext, "account", account.getText().toString());
                            SharedUtil.writeData(mContext, "password", password.getText().toString());
                            DataCenter.getInstance().setIsLogin(true);

                            intent = new Intent(mContext, ParkActivity.class);
                            startActivity(intent);
                            // Finishing removes the login screen from the back stack, so Back from
                            // ParkActivity does not return here.
                            finish();
                        }

                        @Override
                        public void onFailure(int status, String msg) {
                            MyProgress.dismisProgressHUD();
                            try {
                                // A failure message that is a number is read as an offset from
                                // LOGIN_WEB_BEIJING_USER, e.g. LOGIN_WEB_BEIJING_USER + 2 gives
                                // cityIndex 2. A non-numeric message throws NumberFormatException
                                // and goes to the catch below.
                                int cityIndex = Integer.valueOf(msg) - Controller.LOGIN_WEB_BEIJING_USER; //查询该用户所属哪个城市
                                TraceUtil.e("account", account.getText().toString());
                                TraceUtil.e("cityIndex", (cityIndex + ""));
                                // Only indexes 0 to 4 open the web login; a numeric message
                                // outside that range shows nothing once the HUD is gone.
                                if (5 > cityIndex && cityIndex >= 0) {
                                    // Unlike the success path, this screen is not finished, so
                                    // Back returns to it.
                                    intent = new Intent(mContext, WebLoginActivity.class);
                                    intent.putExtra("extra", account.getText().toString());
                                    intent.putExtra("extra1", cityIndex);
                                    startActivity(intent);
                                    Toast.makeText(mContext, getString(R.string.prompt_web_use), Toast.LENGTH_SHORT).show();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                break;
            case R.id.txt_register:
                intent = new Intent(mContext, RegisterActivity.class);
                break;
            case R.id.txt_findPwd:
                intent = new Intent(mContext, FindPwdActivity.class);
                break;
        }

        // Only the register and find-password cases leave a non-null intent here.
        if(intent != null){
            startActivity(intent);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button state always follows isCanLogin after each edit of either field.
        if (isCanLogin()) {
            login.setEnabled(true);
        } else {
            login.setEnabled(false);
        }
    }

    //验证用户名和密码
    public boolean isCanLogin() {
        // Lengths are untrimmed, so a field holding only spaces counts as filled.
        String usernameStr = account.getText().toString();
        if (usernameStr.length() < 1) {
            return false;
        }
        String passwordStr = password.getText().toString();
        if (passwordStr.length() < 1) {
            return false;
        }
        return true;
    }

    private boolean checkData(){
        // Counts the untrimmed text, e.g. "abc12 " passes with 6 characters although the trimmed
        // "abc12" sent to login has 5.
        if(password.getText().toString().length() < 6){
            Toast.makeText(this, R.string.pwd_hit, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
