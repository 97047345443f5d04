/*
 * Shows the signed-in user's parking-space rental listings and lets them edit or delete each one.
 * initView builds the adapter once over mParkHireList. onResume calls initData each time the
 * screen comes to the front, so the list is fetched again after returning from the edit screen.
 * initData reads the saved username and asks the controller for listings grouped by city. setData
 * then flattens the eleven city lists into mParkHireList, sorts it and hands it to the adapter.
 * Deleting a row calls the controller and, on success, runs initData again.
 */
package com.velmerex.park.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.CommonFooterView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velmerex.park.BaseActivity;
import com.velmerex.park.R;
import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.api.util.ToastUtil;
import com.velmerex.park.app.adapter.ViewHolder;
import com.velmerex.park.app.adapter.abslistview.CommonAdapter;
import com.velmerex.park.core.Controller;
import com.velmerex.park.model.ParkHire;
import com.velmerex.park.model.ParkHireCitys;
import com.velmerex.park.model.ParkHireCtrl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HireUserActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.title_txt)
    TextView titleTxt;
    @Bind(R.id.listView)
    PullToRefreshListView mListView;

    /**
     * Backing list that mCommonAdapter was built with; setData clears and refills this same object
     * rather than replacing it.
     */
    private List<ParkHire> mParkHireList;
    private CommonAdapter<ParkHire> mCommonAdapter;
    private View emptyView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hire_user);
        ButterKnife.bind(this);
        titleTxt.setText("我的车位");
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.back_btn)
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    private void initView() {
        mParkHireList = new ArrayList<>();
        // convert fills one row per listing. The status codes "0" and "1" each get their own
        // label, and any other value, including null, falls to the third label.
        mCommonAdapter = new CommonAdapter<ParkHire>(mContext, R.layout.list_hire_user, mParkHireList) {
            @Override
            public void convert(int position, ViewHolder holder, final ParkHire parkHire) {
                if ("0".equals(parkHire.getStatus())) {
                    holder.setText(R.id.txt_state, "未审核");
                } else if ("1".equals(parkHire.getStatus())) {
                    holder.setText(R.id.txt_state, "已审核");
                } else {
                    holder.setText(R.id.txt_state, "审核未通过");
                }
                if (!TextUtils.isEmpty(parkHire.getAddTime())) {
                    // addTime is taken as seconds since the epoch. The age in seconds is divided
                    // down to whole days with truncation, so 47 hours ago shows 1 and 49 hours ago
                    // shows 2. A non-numeric value makes Long.valueOf throw NumberFormatException.
                    long time = (System.currentTimeMillis() / 1000 - Long.valueOf(parkHire.getAddTime())) / 60 / 60 / 24;
                    holder.setText(R.id.txt_time, (int) time + "天前");
                }
                holder.setText(R.id.txt_address, parkHire.getParkHireName());
                holder.setText(R.id.txt_rent, parkHire.getPrice() + "元/月");
                holder.setText(R.id.txt_description, parkHire.getParkHireRemarks());
                // Only "0" and "1" set the rent-type text; other values leave that view's text
                // untouched.
                if ("0".equals(parkHire.getIsEntireRent())) {
                    holder.setText(R.id.txt_rent_type, "错时");
                } else if ("1".equals(parkHire.getIsEntireRent())) {
                    holder.setText(R.id.txt_rent_type, "整租");
                }

                holder.setOnClickListener(R.id.txt_modify, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The whole listing is passed under the key "extra", which putSerializable
                        // only accepts because ParkHire is Serializable.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("extra", parkHire);
                        Intent intent = new Intent(mContext, HirePublishActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                holder.setOnClickListener(R.id.txt_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delete needs both the listing's city index and its id. On success the
                        // list is fetched again from the server instead of the row being removed
                        // locally.
                        mController.delParkHire(parkHire.getCityIndex(), parkHire.getId(), new Controller.CtlCallback<String>() {
                            @Override
                            public void onSuccess(int code, String val) {
                                ToastUtil.showToast(mContext, val);
                                initData();
                            }

                            @Override
                            public void onFailure(int code, String error) {
                                ToastUtil.showToast(mContext, error);
                            }
                        });
                    }
                });
            }
        };
        mListView.setState(CommonFooterView.State.HIDE);
        mListView.setAdapter(mCommonAdapter);
        mListView.setOnItemClickListener(this);
        // Inflated with no parent and registered as the list's empty view, so it shows while the
        // adapter has no rows.
        emptyView = View.inflate(mContext, R.layout.list_empty, null);
        mListView.setEmptyView(emptyView);
    }

    private void initData() {
        // The account comes from shared preferences under "username" and falls back to an empty
        // string when nothing is saved.
        String account = (String) SharedUtil.readData(mContext, "username", "");
        mController.getAllUserParkHire(account, new Controller.CtlCallback<ParkHireCitys>() {
            @Override
            public void onSuccess(int code, ParkHireCitys val) {
                setData(val);
            }

            @Override
            public void onFailure(int code, String error) {
                // A failed fetch only shows a toast and leaves the previously shown rows in place.
                ToastUtil.showToast(mContext, error);
            }
        });
    }

    private void setData(ParkHireCitys val) {
        //添加cityIndex
        ParkHireCtrl.addCityIndex(val);
        // Clearing first makes each refresh replace the rows instead of adding to them.
        mParkHireList.clear();
        mParkHireList.addAll(val.getResultBeiJinglist());
        mParkHireList.addAll(val.getResultShangHailist());
        mParkHireList.addAll(val.getResultGuangZhoulist());
        mParkHireList.addAll(val.getResultShenZhenlist());
        mParkHireList.addAll(val.getResultHangZhoulist());
        mParkHireList.addAll(val.getResultXiAnlist());
        mParkHireList.addAll(val.getResultChengDulist());
        mParkHireList.addAll(val.getResultNanJinglist());
        mParkHireList.addAll(val.getResultSuZhoulist());
        mParkHireList.addAll(val.getResultWuHanlist());
        mParkHireList.addAll(val.getResultChongQinglist());
        // Collections.sort requires ParkHire to be Comparable. Because the sort is stable, the
        // city order above matters only where compareTo ties.
        Collections.sort(mParkHireList);
        // The adapter receives the same list object it was constructed with.
        mCommonAdapter.setDatas(mParkHireList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
