package com.velmerex.park.app.adapter.recycleview;

import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView列表项的点击监听
 * @param <T>点击列表项的数据对象
 */
public interface OnItemClickListener<T> {
    /**
     *
     * @param parent 列表项对应的列表
     * @param view 列表项的视图对象
     * @param data 列表项所对应的数据
     * @param position 列表项对应的位置
     */
    void onItemClick(ViewGroup parent, View view, T data, int position);
    /**
     * Return true to consume the long press, or false to leave it unconsumed.
     */
    boolean onItemLongClick(ViewGroup parent, View view, T data, int position);
}
