/*
 * Shows an email-verification form for a website account. The account is prefilled from the
 * launching intent, and the confirm button is enabled only while account and email are both
 * non-empty. A tap first checks the email with CheckDate.isEmail. If that passes, it shows a
 * progress indicator and sends the account and email to the shared controller; the callback clears
 * the indicator and then either opens WebBoundActivity with the account or shows an error toast.
 */
package com.velmerex.park.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmerex.park.BaseActivity;
import com.velmerex.park.R;
import com.velmerex.park.api.util.CheckDate;
import com.velmerex.park.api.widget.MyProgress;
import com.velmerex.park.core.Controller;

/**
 * 验证邮箱界面
 */
public class WebVerifyEmailActivity extends BaseActivity implements TextWatcher {

    @Bind(R.id.title_txt)
    TextView titleTxt;
    @Bind(R.id.edit_account)
    EditText account;
    @Bind(R.id.edit_email)
    EditText email;
    @Bind(R.id.btn_ok)
    Button okBtn;
    /**
     * Account name from the "extra" intent extra; it must be present, since its length sets the
     * starting cursor.
     */
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webverifyemail);
        ButterKnife.bind(this);
        titleTxt.setText("邮箱验证");
        name = getIntent().getStringExtra("extra");
        account.setText(name);
        Selection.setSelection(account.getText(), name.length());
        // The watchers are attached after prefilling, so the setText above does not run
        // afterTextChanged.
        account.addTextChangedListener(this);
        email.addTextChangedListener(this);
    }

    @OnClick({R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_ok:
                // When validation fails, checkData shows its own toast, so this branch just skips
                // the request.
                if(checkData()){
                    MyProgress.showProgressHUD(mContext, null, false, null);
                    mController.webVerifyEmail(account.getText().toString(),email.getText().toString(), new Controller.CtlCallback<String>() {
                        @Override
                        public void onSuccess(int what, String arg) {
                            MyProgress.dismisProgressHUD();
                            Toast.makeText(mContext, getString(R.string.prompt_web_user_ok_email), Toast.LENGTH_SHORT).show();
                            // On success this screen stays on the back stack, and the
                            // bound-account screen opens with the account as currently typed.
                            Intent intent = new Intent(mContext, WebBoundActivity.class);
                            intent.putExtra("extra", account.getText().toString());
                            startActivity(intent);
                        }
                        @Override
                        public void onFailure(int what, String error) {
                            MyProgress.dismisProgressHUD();
                            Toast.makeText(mContext, getString(R.string.prompt_web_user_error_email), Toast.LENGTH_SHORT).show();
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
        if (isCanLogin()) {
            okBtn.setEnabled(true);
        } else {
            okBtn.setEnabled(false);
        }
    }

    /**
     * Returns true only when both fields have at least one character. The button can therefore be
     * enabled before the email format is valid; checkData checks the format on tap.
     */
    public boolean isCanLogin() {
        if (account.getText().toString().length() < 1) {
            return false;
        } else if (email.getText().toString().length() < 1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns false and shows a toast when CheckDate.isEmail rejects the email text; the account
     * field is not examined.
     */
    private boolean checkData(){
        if(!CheckDate.isEmail(email.getText().toString())){
            Toast.makeText(mContext, "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
            return false;
        }else{
            return true;
        }
    }
}
