/*
 * Shows the user's collected parks. onCreate reads the stored username and calls
 * getAllUserCollect, which merges the eleven per-city lists of the CollectPark response into
 * mCollectBeen, sorts it and installs a new CollectAdapter. Tapping a row opens ParkDetailActivity
 * and, if the row has new comments, reports it as opened and reloads. Deleting, from the list's
 * delete callback or a row's collect icon, asks for confirmation and calls parkCollectCancel. Its
 * success posts this class's simple name on EventBus, and onEventMainThread reloads on that event.
 * EventBus registration lasts from onCreate to onDestroy.
 */
package com.velmerex.park.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmerex.park.BaseActivity;
import com.velmerex.park.R;
import com.velmerex.park.api.util.PromptDialogUtil;
import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.api.widget.QQListView;
import com.velmerex.park.core.Controller;
import com.velmerex.park.model.CollectPark;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MyCollectActivity extends BaseActivity implements AdapterView.OnItemClickListener, QQListView.onDelClickListener{

    @Bind(R.id.back_btn) ImageView backBtn;
    @Bind(R.id.title_txt) TextView titleTxt;
    @Bind(R.id.listView) QQListView mListView;

    /**
     * One list is shared by the adapter, onItemClick and parkCollectCancel; positions index into
     * it, so they refer to its current contents.
     */
    private List<CollectPark.CollectBean> mCollectBeen;
    /**
     * Used by the adapter to show each collection time as a date.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private String userName;
    private View emptyView;
    private CollectPark mCollectPark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollect);
        ButterKnife.bind(this);
        // Needed for onEventMainThread to receive the reload event; onDestroy undoes it.
        EventBus.getDefault().register(this);
        titleTxt.setText("我收藏的");
        mListView.setOnItemClickListener(this);
        mListView.setOnDelClickListener(this);
        // The empty view is added over the content and given to the list, which shows it while
        // there is no adapter or no items, including before the first load returns.
        emptyView = View.inflate(mContext, R.layout.list_empty2, null);
        addContentView(emptyView, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        mListView.setEmptyView(emptyView);

        // Created before the first load, so its callback always has a list to clear and fill.
        mCollectBeen = new ArrayList<CollectPark.CollectBean>();
        userName = (String)SharedUtil.readData(mContext, "username", "");
        getAllUserCollect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.back_btn})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against positions outside the current list, e.g. after a reload shrank it.
        if(0 <= position && position < mCollectBeen.size()){
            CollectPark.CollectBean item = mCollectBeen.get(position);
            if(item != null){
                Intent intent = new Intent(mContext, ParkDetailActivity.class);
                intent.putExtra("extra", item.getCollectParkId());
                intent.putExtra("extra1", item.getParkName());
                intent.putExtra("cityIndex", item.getCityIndex());
                startActivity(intent);
                // The new-comment flag is a numeric string; any value above 0 reports the park as
                // opened, and on success the list reloads to pick up the updated flag.
                if(Integer.valueOf(item.getIsHaveNewComment()) > 0){
                    String userName = (String)SharedUtil.readData(mContext, "username", "");
                    mController.setCollectOpenStatus(item.getCollectParkId(), userName, item.getCityIndex(), new Controller.CtlCallback<String>() {
                        @Override
                        public void onSuccess(int status, String obj) {
                            getAllUserCollect();
                        }

                        @Override
                        public void onFailure(int status, String msg) {

                        }
                    });
                }
            }
        }
    }

    @Override
    public void onDelClick(final int position) {
        // position comes from QQListView and indexes mCollectBeen; the cancel runs only on the
        // positive button.
        PromptDialogUtil.showDoubleBtnDialog(this, "确定取消本条收藏吗？", "确定", "不，谢谢", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    parkCollectCancel(position);
                }
            }
        });
    }

    /**
     * Receives String events on the main thread; only this class's own name triggers a reload, so
     * other strings such as the login event are ignored.
     */
    public void onEventMainThread(String event){
        if(MyCollectActivity.class.getSimpleName().equals(event)){
            getAllUserCollect();
        }
    }

    /**
     * 获取用户所有收藏
     */
    private void getAllUserCollect(){
        // Current time in whole seconds, e.g. 1700000000123 ms becomes "1700000000".
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        mController.getAllUserCollect(userName, timeStamp, new Controller.CtlCallback<CollectPark>() {
            @Override
            public void onSuccess(int status, CollectPark obj) {
                // setCollectParkData is called before any per-city getter is read.
                obj.setCollectParkData();
                mCollectPark = obj;
                // Clearing and refilling keeps the same list object that the click handlers use.
                mCollectBeen.clear();
                mCollectBeen.addAll(obj.getResultBeiJinglist());
                mCollectBeen.addAll(obj.getResultShangHailist());
                mCollectBeen.addAll(obj.getResultGuangZhoulist());
                mCollectBeen.addAll(obj.getResultShenZhenlist());
                mCollectBeen.addAll(obj.getResultHangZhoulist());
                mCollectBeen.addAll(obj.getResultXiAnlist());
                mCollectBeen.addAll(obj.getResultChengDulist());
                mCollectBeen.addAll(obj.getResultNanJinglist());
                mCollectBeen.addAll(obj.getResultSuZhoulist());
                mCollectBeen.addAll(obj.getResultWuHanlist());
                mCollectBeen.addAll(obj.getResultChongQinglist());

                // The order comes from CollectBean's own compareTo, not from the city order of the
                // appends above.
                Collections.sort(mCollectBeen);
                mListView.setAdapter(new CollectAdapter(mCollectBeen));
            }

            @Override
            public void onFailure(int status, String msg) {

            }
        });
    }

    /**
     * 取消收藏
     */
    private void parkCollectCancel(int position) {
        // The guard repeats because the list may have been reloaded while the confirm dialog was
        // open.
        if (0 <= position && position < mCollectBeen.size()) {
            CollectPark.CollectBean item = mCollectBeen.get(position);
            if (item != null) {
                mController.parkCollectCancel(item.getCityIndex(), item.getCollectParkId(), userName, new Controller.CtlCallback<String>() {
                    @Override
                    public void onSuccess(int status, String obj) {
                        Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                        // The list is not edited here; the posted event makes onEventMainThread
                        // fetch it again.
                        EventBus.getDefault().post(MyCollectActivity.class.getSimpleName());
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    private class CollectAdapter extends BaseAdapter{
        private List<CollectPark.CollectBean> list;
        public CollectAdapter(List<CollectPark.CollectBean> list){
            this.list = list;
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CollectPark.CollectBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they change when the list is reloaded or re-sorted.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // Inflates and caches child views only for a new row; recycled rows reuse the
            // ViewHolder stored in their tag.
            if(convertView == null){
                convertView = View.inflate(mContext, R.layout.list_collect, null);
                vh = new ViewHolder();
                vh.address = (TextView)convertView.findViewById(R.id.txt_address);
                vh.time = (TextView)convertView.findViewById(R.id.txt_time);
                vh.dotImg = (ImageView)convertView.findViewById(R.id.img_dot);
                vh.collectImg = (ImageView)convertView.findViewById(R.id.img_collect);
                convertView.setTag(vh);
            }else{
                vh = (ViewHolder)convertView.getTag();
            }
            CollectPark.CollectBean item = list.get(position);
            vh.address.setText(item.getParkName());
            // The add time is seconds as a string; multiplying by 1000L makes it a long, e.g.
            // 1700000000 seconds becomes 1700000000000 ms, too large for an int.
            vh.time.setText(sdf.format(new Date(Integer.valueOf(item.getCollectAddTime()) * 1000L)));
            if(Integer.valueOf(item.getIsHaveNewComment()) > 0){
                vh.dotImg.setVisibility(View.VISIBLE);
            }else{
                vh.dotImg.setVisibility(View.GONE);
            }
            // A new listener on each bind captures this call's position, so a recycled row cancels
            // the item it now shows.
            vh.collectImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PromptDialogUtil.showDoubleBtnDialog(MyCollectActivity.this, "确定取消本条收藏吗？", "确定", "不，谢谢", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                parkCollectCancel(position);
                            }
                        }
                    });
                }
            });
            return convertView;
        }
    }

    /**
     * Holds one row's child views so getView need not search for them again.
     */
    private class ViewHolder{
        TextView address;
        TextView time;
        ImageView dotImg; //小红点
        ImageView collectImg; //收藏图标
    }
}
