/*
 * Collects free-text feedback and an email and sends them, with the saved username, to the server
 * through the controller. The right-hand title action first checks that the content is not empty,
 * then posts; success shows a confirmation and closes the screen, failure shows the server message
 * and keeps the input.
 */
package com.velmerex.park.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmerex.park.BaseActivity;
import com.velmerex.park.R;
import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.api.widget.ClearEditText;
import com.velmerex.park.core.Controller;

public class FeedbackActivity extends BaseActivity {
    @Bind(R.id.back_btn) ImageView backBtn;
    @Bind(R.id.title_txt) TextView titleTxt;
    @Bind(R.id.title_right) TextView titleRight;
    @Bind(R.id.content) ClearEditText contentEdit;
    @Bind(R.id.email) ClearEditText emailEdit;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        titleTxt.setText("吐个槽");
        titleRight.setText("提交");

    }

    @OnClick({ R.id.back_btn, R.id.title_right }) public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.title_right:
                if (checkData()) {
                    // When no username is stored the empty-string default is sent as the name.
                    String name = (String) SharedUtil.readData(mContext,"username","");
                    // Arguments go as content, username, email; no progress indicator is shown
                    // while this request runs.
                    mController.postSuggest(contentEdit.getText().toString(), name,emailEdit.getText().toString(), new Controller.CtlCallback<String>() {
                        @Override
                        public void onSuccess(int code, String data) {
                            Toast.makeText(mContext,"提交反馈成功",Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                        }
                    });

                }
                break;
        }
    }

    private boolean checkData() {
        // Only the content is checked, so the email may be sent empty.
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            Toast.makeText(mContext, "请输入您的意见或建议", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
