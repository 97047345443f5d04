/*
 * Lets the user tag a parking lot with labels taken from a set the server returns. onCreate reads
 * the lot and its city index from the intent and loads labels only when both are present.
 * getRandomLabel turns each LabelIndex into a styled CheckBox inside the flow layout and keeps the
 * LabelIndex as the box's tag. On submit, checkData reads the checked boxes back into
 * selectLabelList. onClick then sends their label indexes to the controller and, on success, posts
 * an EventBus event and closes.
 */
package com.velmerex.park.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.velmerex.park.api.util.TypeUtil;
import com.velmerex.park.api.widget.FlowLayout;
import com.velmerex.park.api.widget.MyProgress;
import com.velmerex.park.core.Controller;
import com.velmerex.park.model.LabelIndex;
import com.velmerex.park.model.ParkDetail;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LabelActivity extends BaseActivity {

    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.title_txt)
    TextView titleTxt;
    @Bind(R.id.title_right)
    TextView titleRight;
    @Bind(R.id.layout_flow)
    FlowLayout mFlowLayout;

    private Intent intent;
    private ParkDetail parkDetail;
    /**
     * Labels currently shown; replaced in full on each fetch.
     */
    private List<LabelIndex> labelList = new ArrayList<>();
    /**
     * Rebuilt by checkData on every submit from the checked boxes, so it never carries selections
     * from an earlier attempt.
     */
    private List<LabelIndex> selectLabelList = new ArrayList<>();

    // 根据 城市编号 和 停车场 ID 获取标签
    private String cityIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
        ButterKnife.bind(this);
        titleTxt.setText("贴标签");
        titleRight.setText("提交");

        intent = getIntent();
        // The lot arrives as a Serializable extra under the key "Serializable", and the city index
        // as a string extra.
        parkDetail = (ParkDetail) getIntent().getSerializableExtra("Serializable");
        cityIndex = getIntent().getStringExtra("cityIndex");
        TraceUtil.e(TAG, "cityIndex: " + cityIndex + "  parkDetail: " + parkDetail);
        if (parkDetail != null && !TextUtils.isEmpty(cityIndex)) {
            getRandomLabel();
        }
    }

    @OnClick({R.id.back_btn, R.id.refresh, R.id.title_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.refresh:
                getRandomLabel();
                break;
            // Submit goes ahead only if at least one label is checked. The progress HUD is
            // dismissed in both callbacks, so it does not stay up after the request ends.
            case R.id.title_right:
                if (checkData()) {
                    String username = (String) SharedUtil.readData(mContext, "username", "");
                    List<String> labelIndexes = new ArrayList<>();
                    for (LabelIndex labelIndex : selectLabelList) {
                        labelIndexes.add(labelIndex.getLabelIndex());
                    }
                    MyProgress.showProgressHUD(mContext, null, false, null);
                    mController.postLabel(cityIndex, parkDetail.getId(), labelIndexes, new Controller.CtlCallback<String>() {

                        @Override
                        public void onSuccess(int code, String result) {
                            MyProgress.dismisProgressHUD();
                            // The event payload is the simple class name string of
                            // CommentActivity, so subscribers listening for String events receive
                            // it.
                            EventBus.getDefault().post(CommentActivity.class.getSimpleName());
                            Toast.makeText(mContext, "贴标签成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onFailure(int code, String error) {
                            MyProgress.dismisProgressHUD();
                            Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
        }
    }

    private boolean checkData() {
        selectLabelList.clear();
        // Every child is cast to CheckBox, which holds because getRandomLabel adds nothing else to
        // mFlowLayout. A box counts only when it is checked and carries a LabelIndex tag.
        int childCount = mFlowLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            CheckBox checkBox = (CheckBox) mFlowLayout.getChildAt(i);
            LabelIndex labelIndex = (LabelIndex) checkBox.getTag();
            if (checkBox != null && checkBox.isChecked() && labelIndex != null) {
                selectLabelList.add(labelIndex);
            }
        }
        if (selectLabelList.size() == 0) {
            Toast.makeText(mContext, "请选择标签", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    private void getRandomLabel() {
        // Each call replaces the shown labels, so a refresh also drops any boxes the user had
        // checked.
        mController.getRandomLabel(cityIndex, parkDetail.getId(), new Controller.CtlCallback<List<LabelIndex>>() {

            @Override
            public void onSuccess(int code, List<LabelIndex> val) {
                for (LabelIndex labelIndex : val) {
                    TraceUtil.e(TAG, labelIndex.toString());
                }
                labelList.clear();
                labelList.addAll(val);

                // Old boxes are removed before new ones are added, so the layout holds exactly one
                // box per entry in labelList.
                mFlowLayout.removeAllViews();
                for (int j = 0; j < labelList.size(); j++) {
                    LabelIndex labelIndex = labelList.get(j);
                    CheckBox checkBox = new CheckBox(mContext);
                    // Default params come from the flow layout so its own margin handling applies.
                    // 4 dp is converted to pixels, for example 8 px at density 2, and used on
                    // every side.
                    ViewGroup.MarginLayoutParams layoutParams2 = mFlowLayout.generateDefaultLayoutParams();
                    int padding = TypeUtil.dp2px(mContext, 4);
                    layoutParams2.setMargins(padding, padding, padding, padding);
                    checkBox.setLayoutParams(layoutParams2);
                    // With the button drawable removed, the checked state is visible only through
                    // the background drawable.
                    checkBox.setButtonDrawable(null);
                    checkBox.setBackgroundResource(R.drawable.sel_bg_flow2);
                    checkBox.setTextSize(14);
                    checkBox.setTextColor(ContextCompat.getColor(mContext, R.color.flow_txt));
                    checkBox.setGravity(Gravity.CENTER);

                    checkBox.setText(labelIndex.getLabelContent());
                    // The tag is how checkData maps a checked box back to its LabelIndex.
                    checkBox.setTag(labelIndex);
                    mFlowLayout.addView(checkBox);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
