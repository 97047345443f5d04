/*
 * Binds a list of T to ListView rows inflated from one layout resource. getView hands the recycled
 * convertView to ViewHolder.get, lets the subclass's convert fill that holder for the position and
 * item, and returns the holder's view. getCount and getItem read mDatas directly, so it must not
 * be null. setDatas replaces the list and calls notifyDataSetChanged so the visible rows are
 * rebuilt.
 */
package com.velmerex.park.app.adapter.abslistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velmerex.park.app.adapter.ViewHolder;

import java.util.List;

/**
 * ListView通用适配类
 * 用于减少大量的ListView的Adapter中重复代码，
 * @param <T>泛型适配的数据对象
 */
public abstract class CommonAdapter<T> extends BaseAdapter
{
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected List<T> mDatas;
    private int layoutId;

    public CommonAdapter( Context context , int layout , List<T> datas)
    {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        layoutId = layout;
    }

    public void setDatas(List<T> datas){
        this.mDatas=datas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position itself, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = ViewHolder.get( mContext , convertView , parent , layoutId , position );

        convert( position , viewHolder, getItem(position) );

        return viewHolder.getConvertView();
    }

    public abstract void convert( int position , ViewHolder viewHolder , T item );

}
