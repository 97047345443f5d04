/*
 * Shows a paged, pull-to-refresh list of publicity entries near the device's location and opens a
 * detail screen when one is tapped. A pull or the first load calls getPublicityNew, and a scroll
 * to the footer calls getPublicityNext. Both go through getPublicity, which asks mController for
 * one window of rows using the location from DataCenter. Its callback replaces or extends
 * publicList, which is the list the adapter reads, then sets the footer state and records mEnd so
 * the next page starts right after the last row received. The isNew flag, set before each request,
 * tells the callback which of these to do.
 */
package com.velmerex.park.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.CommonFooterView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velmerex.park.BaseActivity;
import com.velmerex.park.R;
import com.velmerex.park.core.Controller;
import com.velmerex.park.core.DataCenter;
import com.velmerex.park.model.PublicityColl;
import com.velmerex.park.model.PublicityInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublicActivity extends BaseActivity implements PullToRefreshListView.OnLoadNextListener, PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.title_txt)
    TextView titleTxt;
    @Bind(R.id.title_right)
    TextView titleRight;
    @Bind(R.id.listView)
    PullToRefreshListView listView;

    private PublicAdapter publicAdapter;

    /**
     * Requests span begin to begin + LENGTH, and a reply of LENGTH + 1 = 30 rows counts as a full
     * page that may have more after it.
     */
    private final int LENGTH = 29;
    /**
     * Both are -1 until a page arrives; mEnd is the index of the last row received, so the next
     * page begins at mEnd + 1.
     */
    private int mBegin = -1;
    private int mEnd = -1;
    private boolean isNew = true;

    private List<PublicityInfo> publicList = new ArrayList<PublicityInfo>();
    /**
     * Kept from the latest successful reply, even an empty one, so onItemClick can pass its city
     * index; it stays null until one arrives.
     */
    private PublicityColl mPublicityColl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public);
        ButterKnife.bind(this);

        titleTxt.setText("公示区");

        // The adapter holds this same list object, so changes to publicList show after
        // notifyDataSetChanged.
        publicAdapter = new PublicAdapter(publicList);
        listView.setAdapter(publicAdapter);
        listView.setOnLoadNextListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setState(CommonFooterView.State.HIDE);
        listView.getRefreshableView().setDividerHeight(1);

        getPublicityNew();
    }

    @OnClick({R.id.back_btn})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_btn) {
            finish();
        }
    }

    //加载最新数据
    private void getPublicityNew() {
        isNew = true;

        // Always restarts at row 0, asking for rows 0 to 29.
        mBegin = 0;
        getPublicity(mBegin, mBegin + LENGTH);
    }

    //加载下一页数据
    private void getPublicityNext() {
        isNew = false;

        // Example: after a first page of 30 rows mEnd is 29, so this asks for 30 to 59; if no page
        // has arrived yet mEnd is -1 and it asks for 0 to 29.
        mBegin = mEnd + 1;
        getPublicity(mBegin, mBegin + LENGTH);
    }

    private void getPublicity(int begin, int end) {

        DataCenter dataCenter = DataCenter.getInstance();
        String lat = "" + dataCenter.getLat();
        String lng = "" + dataCenter.getLng();

        mController.getPublicity(lat, lng, "" + begin, "" + end, new Controller.CtlCallback<PublicityColl>() {
            @Override
            public void onSuccess(int code, PublicityColl publicityColl) {
                mPublicityColl = publicityColl;
                List<PublicityInfo> data = publicityColl.getmPublicityInfoList();
                // Ends the pull-to-refresh indicator whether or not rows came back.
                listView.onRefreshComplete();
                // An empty page on a refresh empties the list; on a next-page load it keeps the
                // rows already shown and leaves mEnd as it was.
                if (null == data || data.size() == 0) {
                    if (isNew) {
                        publicList.clear();
                        publicAdapter.notifyDataSetChanged();
                    }
                    listView.setState(CommonFooterView.State.HIDE);
                } else {
                    int size = 0;
                    if (isNew) {
                        publicList.clear();
                        publicList.addAll(data);
                        size = data.size();
                    } else {
                        publicList.addAll(data);
                        size = data.size();
                    }

                    // Example: 30 rows means a full page, so the footer resets for another load;
                    // 12 rows means the end was reached and the footer hides.
                    if (size < (LENGTH + 1)) {
                        listView.setState(CommonFooterView.State.HIDE);
                    } else {
                        listView.setState(CommonFooterView.State.RESET);
                    }

                    mEnd = mBegin + size - 1;

                    publicAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed request keeps the list and mEnd, so the next load retries from the same
                // row.
                listView.onRefreshComplete();
                listView.setState(CommonFooterView.State.HIDE);
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onLoadNext() {
        // Shows the loading footer before the request; the callback later sets it to HIDE or
        // RESET.
        listView.setState(CommonFooterView.State.LOADING);
        getPublicityNext();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        getPublicityNew();
    }

    private class PublicAdapter extends BaseAdapter {

        private List<PublicityInfo> list;

        public PublicAdapter(List<PublicityInfo> data) {
            list = data;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row is inflated and its child views cached in a ViewHolder
            // tag only when convertView is null.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.list_public, null);
                holder = new ViewHolder();

                holder.status = (ImageView) convertView.findViewById(R.id.img_status);
                holder.name = (TextView) convertView.findViewById(R.id.txt_name);
                holder.time = (TextView) convertView.findViewById(R.id.txt_time);  //公示起止时间
                holder.price = (TextView) convertView.findViewById(R.id.txt_price);
                holder.creator = (TextView) convertView.findViewById(R.id.txt_creator);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PublicityInfo info = list.get(position);

            holder.name.setText(info.getName());
            holder.time.setText(info.getDate());
            holder.price.setText(info.getPrice());
            holder.creator.setText(info.getCreator());

            if (isFree(info.getPrice())) {
                holder.status.setImageResource(R.mipmap.park_small_free);
            } else {
                holder.status.setImageResource(R.mipmap.park_small_pay);
            }

            return convertView;
        }

        private class ViewHolder {
            ImageView status;
            TextView name;
            TextView time;
            TextView price;
            TextView creator;
        }

        /**
         * Returns the first run of digits with an optional decimal part in content, e.g. "12.50"
         * from "12.50 per hour", or null when content is empty or has no digits.
         */
        public String getNumbers(String content) {
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            String regex = "\\d+(\\.\\d+)?";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(content);
            if (matcher.find()) {
                return matcher.group(0);
            }
            return null;
        }

        /**
         * Treats a price as free when its first number is below 0.01, or when it has no number at
         * all, since priceNum then stays 0; e.g. "0.00" and "free" are free, "5" is not.
         */
        public boolean isFree(String price) {
            double priceNum = 0;
            String numberStr = getNumbers(price);
            if (numberStr != null) {
                priceNum = Double.parseDouble(numberStr);
            }
            if (priceNum < 0.01) {
                //表示免费
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, ParkDetailActivity.class);
        // Row positions run one ahead of publicList indices here, so position - 1 picks the tapped
        // entry.
        intent.putExtra("extra", publicList.get(position - 1).getId());
        intent.putExtra("extra1", publicList.get(position - 1).getName());
        intent.putExtra("cityIndex", mPublicityColl.getCityIndex());

        startActivity(intent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
