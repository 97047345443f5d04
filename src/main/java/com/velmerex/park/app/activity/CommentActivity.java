/*
 * Lets the user write a comment about a parking place handed over in the starting intent and
 * submit it. onCreate reads the ParkDetail and cityIndex extras, which the submit path sends along
 * with the park's id and name and the typed text. A successful post dismisses the progress
 * indicator, broadcasts an event over EventBus and closes the screen, while a failure leaves the
 * screen and the text in place.
 */
package com.velmerex.park.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmerex.park.BaseActivity;
import com.velmerex.park.R;
import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.api.util.TraceUtil;
import com.velmerex.park.api.widget.MyProgress;
import com.velmerex.park.core.Controller;
import com.velmerex.park.model.ParkDetail;

import de.greenrobot.event.EventBus;

public class CommentActivity extends BaseActivity {
    private Intent intent;
    @Bind(R.id.edit_comment)
    EditText commentEdit;
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.title_txt)
    TextView titleTxt;
    @Bind(R.id.title_right)
    TextView titleRight;

    private ParkDetail parkDetail;
    private String cityIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        titleTxt.setText("评论");
        titleRight.setText("提交");
        intent = getIntent();
        // The park arrives as a Serializable extra under the key "Serializable"; it is read once
        // here and used only when the comment is submitted.
        parkDetail = (ParkDetail) getIntent().getSerializableExtra("Serializable");
        cityIndex = getIntent().getStringExtra("cityIndex");

        TraceUtil.e(TAG,"cityIndex: "+cityIndex+"  parkDetail: "+parkDetail);
    }

    @OnClick({R.id.back_btn, R.id.title_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.title_right:
                if(checkData()){
                    // The stored username is read from shared preferences with an empty default,
                    // so when none is stored an empty name is sent rather than null.
                    String name = (String) SharedUtil.readData(mContext,"username","");
                    MyProgress.showProgressHUD(mContext, null, false, null);
                    mController.postComment(cityIndex,parkDetail.getId(),name,parkDetail.getName(), commentEdit.getText().toString(), new Controller.CtlCallback<String>() {
                        @Override
                        public void onSuccess(int code, String data) {
                            MyProgress.dismisProgressHUD();
                            // The event payload is only the simple class name string; no other
                            // detail about the new comment is carried.
                            EventBus.getDefault().post(CommentActivity.class.getSimpleName());
                            Toast.makeText(mContext,"点评成功",Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            MyProgress.dismisProgressHUD();
                            // On failure the indicator is dismissed and the returned message
                            // shown, and the activity stays open with the typed comment kept.
                            Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
        }
    }

    private boolean checkData() {
        // TextUtils.isEmpty rejects only null or zero-length text, so a comment made only of
        // spaces passes.
        if(TextUtils.isEmpty(commentEdit.getText())){
            Toast.makeText(mContext, "请输入评论", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
