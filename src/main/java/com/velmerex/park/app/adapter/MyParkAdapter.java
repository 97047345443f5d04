package com.velmerex.park.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velmerex.park.R;
import com.velmerex.park.model.AddPark;
import com.velmerex.park.model.ReviewPark;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rows of MyParkActivity: the parks the user shared (AddPark, when given) or commented on
 * (ReviewPark). All city lists are merged, newest posttime first. A row shows the park name, the
 * date shared or commented, and a red dot when isUpdate is "1". getItem returns the bean
 * (AddPark.AddResultBean or ReviewPark.ReviewResultBean).
 */
public class MyParkAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Object> mDatas = new ArrayList<Object>();

    public MyParkAdapter(Context context, AddPark addPark, ReviewPark reviewPark) {
        mContext = context;
        fill(addPark, reviewPark);
    }

    /** Shows addPark's rows when it is not null, else reviewPark's. */
    public void setDatas(AddPark addPark, ReviewPark reviewPark) {
        fill(addPark, reviewPark);
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private void fill(AddPark a, ReviewPark r) {
        mDatas.clear();
        if (a != null) {
            List<AddPark.AddResultBean> list = new ArrayList<AddPark.AddResultBean>();
            list.addAll(a.getResultBeiJinglist());
            list.addAll(a.getResultShangHailist());
            list.addAll(a.getResultGuangZhoulist());
            list.addAll(a.getResultShenZhenlist());
            list.addAll(a.getResultHangZhoulist());
            list.addAll(a.getResultXiAnlist());
            list.addAll(a.getResultChengDulist());
            list.addAll(a.getResultNanJinglist());
            list.addAll(a.getResultSuZhoulist());
            list.addAll(a.getResultWuHanlist());
            list.addAll(a.getResultChongQinglist());
            Collections.sort((List) list);
            mDatas.addAll(list);
        } else if (r != null) {
            List<ReviewPark.ReviewResultBean> list = new ArrayList<ReviewPark.ReviewResultBean>();
            list.addAll(r.getResultBeiJinglist());
            list.addAll(r.getResultShangHailist());
            list.addAll(r.getResultGuangZhoulist());
            list.addAll(r.getResultShenZhenlist());
            list.addAll(r.getResultHangZhoulist());
            list.addAll(r.getResultXiAnlist());
            list.addAll(r.getResultChengDulist());
            list.addAll(r.getResultNanJinglist());
            list.addAll(r.getResultSuZhoulist());
            list.addAll(r.getResultWuHanlist());
            list.addAll(r.getResultChongQinglist());
            Collections.sort((List) list);
            mDatas.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.list_mypark, position);
        Object item = mDatas.get(position);
        String name, time, isUpdate;
        if (item instanceof AddPark.AddResultBean) {
            AddPark.AddResultBean bean = (AddPark.AddResultBean) item;
            name = bean.getParkName();
            time = bean.getAddDate();
            isUpdate = bean.getIsUpdate();
        } else {
            ReviewPark.ReviewResultBean bean = (ReviewPark.ReviewResultBean) item;
            name = bean.getParkName();
            time = bean.getReviewTime();
            isUpdate = bean.getIsUpdate();
        }
        holder.setText(R.id.mypark_txt_name, name);
        holder.setText(R.id.mypark_txt_time, time);
        holder.getView(R.id.mypark_img_dot).setVisibility("1".equals(isUpdate) ? View.VISIBLE : View.GONE);
        return holder.getConvertView();
    }
}
