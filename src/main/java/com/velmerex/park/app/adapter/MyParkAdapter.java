/*
 * Holds one flat list of row beans, rebuilt by fill from both the constructor and setDatas, and
 * binds it to list_mypark rows through ViewHolder. fill copies every city list of the chosen model
 * into a temporary list, sorts it by the bean's own ordering and stores it in mDatas. getView
 * tells the two bean kinds apart by type to pick the date field.
 */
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
    /**
     * Holds only AddPark.AddResultBean or only ReviewPark.ReviewResultBean objects, never both
     * kinds at once, since fill clears it and then reads one model.
     */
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
    private void fill(AddPark addPark, ReviewPark reviewPark) {
        // Cleared first, so a reload replaces the rows; with both models null the list stays empty
        // and the adapter shows no rows.
        mDatas.clear();
        if (addPark != null) {
            // Cities are appended in a fixed order that the sort below replaces; because
            // Collections.sort is stable, this order survives only among rows that compare equal.
            List<AddPark.AddResultBean> list = new ArrayList<AddPark.AddResultBean>();
            list.addAll(addPark.getResultBeiJinglist());
            list.addAll(addPark.getResultShangHailist());
            list.addAll(addPark.getResultGuangZhoulist());
            list.addAll(addPark.getResultShenZhenlist());
            list.addAll(addPark.getResultHangZhoulist());
            list.addAll(addPark.getResultXiAnlist());
            list.addAll(addPark.getResultChengDulist());
            list.addAll(addPark.getResultNanJinglist());
            list.addAll(addPark.getResultSuZhoulist());
            list.addAll(addPark.getResultWuHanlist());
            list.addAll(addPark.getResultChongQinglist());
            Collections.sort(list);
            mDatas.addAll(list);
        } else if (reviewPark != null) {
            List<ReviewPark.ReviewResultBean> list = new ArrayList<ReviewPark.ReviewResultBean>();
            list.addAll(reviewPark.getResultBeiJinglist());
            list.addAll(reviewPark.getResultShangHailist());
            list.addAll(reviewPark.getResultGuangZhoulist());
            list.addAll(reviewPark.getResultShenZhenlist());
            list.addAll(reviewPark.getResultHangZhoulist());
            list.addAll(reviewPark.getResultXiAnlist());
            list.addAll(reviewPark.getResultChengDulist());
            list.addAll(reviewPark.getResultNanJinglist());
            list.addAll(reviewPark.getResultSuZhoulist());
            list.addAll(reviewPark.getResultWuHanlist());
            list.addAll(reviewPark.getResultChongQinglist());
            Collections.sort(list);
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
        // The position serves as the id, so a row's id can change after setDatas.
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
        // The dot shows only for the exact string "1"; null or any other value hides it with GONE,
        // so a recycled row never keeps an old dot.
        holder.getView(R.id.mypark_img_dot).setVisibility("1".equals(isUpdate) ? View.VISIBLE : View.GONE);
        return holder.getConvertView();
    }
}
