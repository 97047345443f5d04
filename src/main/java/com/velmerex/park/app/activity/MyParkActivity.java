/*
 * Lists the user's own shared or reviewed parks, chosen by the ITEM intent extra, and opens a
 * park's detail page on tap. Data comes in pages: getData sends eleven per-city offsets to the
 * controller, and setCount adds each city's returned count to its offset so the next request
 * continues where the last one stopped. initCount zeroes the offsets and clears the accumulated
 * model, and it must come before getData for a fresh load. onResume and a successful update-flag
 * clear both call this pair. onLoadNext calls getData alone, so its results are appended.
 */
package com.velmerex.park.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.CommonFooterView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velmerex.park.BaseActivity;
import com.velmerex.park.R;
import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.app.adapter.MyParkAdapter;
import com.velmerex.park.core.Controller;
import com.velmerex.park.model.AddPark;
import com.velmerex.park.model.ReviewPark;

/**
 * Description: 我的景点
 */
public class MyParkActivity extends BaseActivity implements
        PullToRefreshListView.OnLoadNextListener, AdapterView.OnItemClickListener {
    /**
     * Stored username, sent with every list request and with the review-flag clear; it is an empty
     * string when none is saved.
     */
    private String name;
    /**
     * Intent extra key whose value picks between the shared list and the reviewed list.
     */
    public static final String ITEM = "item";

    private MyParkAdapter myParkAdapter;
    /**
     * Only one of myAddPark and myReviewPark is created, matching isAdded; the other stays null
     * and the adapter receives null in its place.
     */
    private AddPark myAddPark;
    private ReviewPark myReviewPark;
    private View emptyView;

    /**
     * True for the shared list and false for reviews; it stays false when the extra matches
     * neither title.
     */
    private boolean isAdded;

    @Bind(R.id.title_txt)
    TextView titleTxt;
    @Bind(R.id.listview)
    PullToRefreshListView mListView;


    //北京、上海、广州、深圳、杭州、西安，成都，南京、苏州、武汉、重庆
    private int minBj, minSh, minGz, minSz, minHz, minXa;
    /**
     * Per-city paging offsets, sent as the start positions of the next request; each grows by the
     * count the last response reported for that city.
     */
    private int minCd, minNj, minSuz, minWh, minCq;

    private int maxBj, maxSh, maxGz, maxSz, maxHz, maxXa;
    private int maxCd, maxNj, maxSuz, maxWh, maxCq;

    /**
     * Compared with each returned city count in setCount to decide the footer state.
     */
    private static final int LEN = Integer.MAX_VALUE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypark);
        ButterKnife.bind(this);

        // Any other value, including null, leaves isAdded false and the title unchanged, so the
        // review list is shown.
        String item = getIntent().getStringExtra(ITEM);
        if ("我分享的".equals(item)) {
            isAdded = true;
            titleTxt.setText(item);
        } else if ("我点评的".equals(item)) {
            isAdded = false;
            titleTxt.setText(item);
        }

        name = (String) SharedUtil.readData(mContext, "username", "");

        if (isAdded) {
            myAddPark = new AddPark();
            myParkAdapter = new MyParkAdapter(mContext, myAddPark, null);
        } else {
            myReviewPark = new ReviewPark();
            myParkAdapter = new MyParkAdapter(mContext, null, myReviewPark);
        }
        mListView.setAdapter(myParkAdapter);
        mListView.setOnLoadNextListener(this);
        mListView.setOnItemClickListener(this);


        // Inflated without a parent and shown by the list when the adapter has no rows.
        emptyView = View.inflate(mContext, R.layout.list_empty, null);
        mListView.setEmptyView(emptyView);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including a return from the detail page, resets paging and reloads from
        // the first page.
        initCount();
        getData();
    }

    @OnClick(R.id.back_btn)
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's id, park name and city index go to the detail page as the extras extra,
        // extra1 and cityIndex.
        Intent intent = new Intent(mContext, ParkDetailActivity.class);
        // A NullPointerException anywhere in this block, for instance a null item from the
        // adapter, is caught and ends the click with no message; steps already done, such as
        // starting the detail page, stay done.
        try {
            if (isAdded) {
                // The adapter item is cast according to the mode, so the adapter must hold shares
                // when isAdded is true and reviews otherwise.
                AddPark.AddResultBean item = (AddPark.AddResultBean) parent.getAdapter().getItem(position);
                intent.putExtra("extra", item.getId());
                intent.putExtra("extra1", item.getParkName());
                intent.putExtra("cityIndex", item.getCityIndex());
                // The detail page opens before the update flag is cleared, and the clear is sent
                // only when the flag equals "1".
                startActivity(intent);
                // initCount and getData run from the clear request's callback, once the flag is
                // cleared.
                if ("1".equals(item.getIsUpdate())) {
                    // 清除更新标记后重新加载
                    mController.clearUserAdd(item.getId(), item.getCityIndex(),
                            new Controller.CtlCallback<String>() {
                                @Override
                                public void onSuccess(int code, String response) {
                                    initCount();
                                    getData();
                                }

                                // A failed clear leaves the flag and the list as they are.
                                @Override
                                public void onFailure(int code, String msg) {

                                }
                            });
                }

            } else {
                ReviewPark.ReviewResultBean item = (ReviewPark.ReviewResultBean) parent.getAdapter().getItem(position);
                intent.putExtra("extra", item.getId());
                intent.putExtra("extra1", item.getParkName());
                intent.putExtra("cityIndex", item.getCityIndex());
                startActivity(intent);
                // Unlike the share clear, the review clear also sends the username.
                if ("1".equals(item.getIsUpdate())) {
                    // 清除更新标记后重新加载
                    mController.clearUserReview(item.getId(), name, item.getCityIndex(),
                            new Controller.CtlCallback<String>() {
                                @Override
                                public void onSuccess(int code, String response) {
                                    initCount();
                                    getData();
                                }

                                @Override
                                public void onFailure(int code, String msg) {

                                }
                            });
                }
            }
        } catch (NullPointerException e) {
        }


    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }


    @Override
    public void onLoadNext() {
        // The footer shows loading until a response resets or hides it; a null result leaves it
        // loading.
        mListView.setState(CommonFooterView.State.LOADING);
        getData();
    }

    /**
     * Zeroes all eleven offsets and empties the model of the current mode, so the next getData
     * reloads from the start instead of appending.
     */
    private void initCount() {
        minHz = 0;
        minSz = 0;
        minGz = 0;
        minSh = 0;
        minBj = 0;
        minCq = 0;
        minWh = 0;
        minSuz = 0;
        minNj = 0;
        minCd = 0;
        minXa = 0;
        maxBj = minBj + LEN;
        maxSh = minSh + LEN;
        maxGz = minGz + LEN;
        maxSz = minSz + LEN;
        maxHz = minHz + LEN;
        maxXa = minXa + LEN;
        maxCd = minCd + LEN;
        maxNj = minNj + LEN;
        maxSuz = minSuz + LEN;
        maxWh = minWh + LEN;
        maxCq = minCq + LEN;
        if (isAdded) {
            myAddPark.clear();
        } else {
            myReviewPark.clear();
        }
    }

    /**
     * The arguments are the per-city counts of the latest response, in the same city order in
     * which getData sends the offsets.
     */
    private void setCount(int bj, int sh, int gz, int sz, int hz,
                          int xa, int cd, int nj, int suz, int wh, int cq) {
        // The footer is hidden when no count equals LEN, and reset only when at least one does;
        // for counts 10, 3 and nine zeros it is hidden.
        if (bj != LEN && sh != LEN && gz != LEN && sz != LEN && hz != LEN && xa != LEN && cd != LEN
                && nj != LEN && suz != LEN && wh != LEN && cq != LEN) {
            mListView.setState(CommonFooterView.State.HIDE);
        } else {
            mListView.setState(CommonFooterView.State.RESET);
        }
        // Each offset advances by its city's count: starting from 0 with a Beijing count of 10 and
        // a Shanghai count of 3, the next request starts at 10 and 3.
        minBj = minBj + bj;
        minSh = minSh + sh;
        minGz = minGz + gz;
        minSz = minSz + sz;
        minHz = minHz + hz;
        minXa = minXa + xa;
        minCd = minCd + cd;
        minNj = minNj + nj;
        minSuz = minSuz + suz;
        minWh = minWh + wh;
        minCq = minCq + cq;

        maxBj = minBj + LEN;
        maxSh = minSh + LEN;
        maxGz = minGz + LEN;
        maxSz = minSz + LEN;
        maxHz = minHz + LEN;
        maxXa = minXa + LEN;
        maxCd = minCd + LEN;
        maxNj = minNj + LEN;
        maxSuz = minSuz + LEN;
        maxWh = minWh + LEN;
        maxCq = minCq + LEN;
    }

    /**
     * Requests the next page for the current mode from the offsets as they stand, so callers reset
     * them with initCount first when they want a fresh list.
     */
    private void getData() {
        if (isAdded) {
            mController.getAllUserAddNew(name, minBj, minSh, minGz, minSz, minHz,
                    minXa, minCd, minNj, minSuz, minWh, minCq, new Controller.CtlCallback<AddPark>() {
                        @Override
                        public void onSuccess(int code, AddPark rst) {
                            // A null result changes nothing, not even the footer.
                            if (rst != null) {
                                // The offsets advance before the rows are merged.
                                setCount(rst.getResultBeiJinglistCount(), rst.getResultShangHailistCount(), rst.getResultGuangZhoulistCount(),
                                        rst.getResultShenZhenlistCount(), rst.getResultHangZhoulistCount(), rst.getResultXiAnlistCount(),
                                        rst.getResultChengDulistCount(), rst.getResultNanJinglistCount(), rst.getResultSuZhoulistCount(),
                                        rst.getResultWuHanlistCount(), rst.getResultChongQinglistCount());
                                // setAddParkData prepares the response before addData merges it
                                // into the model, and the adapter is then handed the merged model.
                                rst.setAddParkData();
                                myAddPark.addData(rst);
                                myParkAdapter.setDatas(myAddPark, null);
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // On failure the footer is hidden and the controller's message is
                            // shown as a toast.
                            mListView.setState(CommonFooterView.State.HIDE);
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            mController.getAllUserReviewNew(name, minBj, minSh, minGz, minSz, minHz,
                    minXa, minCd, minNj, minSuz, minWh, minCq, new Controller.CtlCallback<ReviewPark>() {
                        @Override
                        public void onSuccess(int code, ReviewPark rst) {
                            if (rst != null) {
                                setCount(rst.getResultBeiJinglistCount(), rst.getResultShangHailistCount(), rst.getResultGuangZhoulistCount(),
                                        rst.getResultShenZhenlistCount(), rst.getResultHangZhoulistCount(), rst.getResultXiAnlistCount(),
                                        rst.getResultChengDulistCount(), rst.getResultNanJinglistCount(), rst.getResultSuZhoulistCount(),
                                        rst.getResultWuHanlistCount(), rst.getResultChongQinglistCount());
                                // The review response is prepared city by city with these eleven
                                // setters before addData merges it.
                                rst.setResultBeiJinglist();
                                rst.setResultShangHailist();
                                rst.setResultGuangZhoulist();
                                rst.setResultShenZhenlist();
                                rst.setResultHangZhoulist();
                                rst.setResultXiAnlist();
                                rst.setResultChengDulist();
                                rst.setResultNanJinglist();
                                rst.setResultSuZhoulist();
                                rst.setResultWuHanlist();
                                rst.setResultChongQinglist();
                                myReviewPark.addData(rst);
                                myParkAdapter.setDatas(null, myReviewPark);
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            mListView.setState(CommonFooterView.State.HIDE);
                            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }

}
