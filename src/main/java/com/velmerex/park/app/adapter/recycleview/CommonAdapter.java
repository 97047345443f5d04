/*
 * Binds a list of T to RecyclerView rows built from one layout resource. onCreateViewHolder builds
 * a holder through ViewHolder.get and attaches click and long-click listeners to its view.
 * onBindViewHolder later stores the real position and calls the subclass's convert with the
 * matching item. The listeners look up the position only when a click happens and pass the item
 * from mDatas to the single OnItemClickListener set by setOnItemClickListener. mDatas is read
 * directly by several methods, so it must not be null.
 */
package com.velmerex.park.app.adapter.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velmerex.park.app.adapter.ViewHolder;

import java.util.List;

/**
 * 抽象RecyclerView适配类
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mDatas = datas;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No recycled view is passed and the position is -1 because the holder is not yet tied to
        // a row; onBindViewHolder supplies the position each time it is bound.
        final ViewHolder viewHolder = ViewHolder.get(mContext, null, parent, mLayoutId, -1);
        setListener(parent, viewHolder, viewType);
        return viewHolder;
    }

    /**
     * 获取ViewHolder的位置
     */
    protected int getPosition(RecyclerView.ViewHolder viewHolder) {
        return viewHolder.getAdapterPosition();
    }

    /**
     * 设置列表项的单击和长按监听
     */
    protected void setListener(final ViewGroup parent, final ViewHolder viewHolder, int viewType) {
        // A subclass can override isEnabled to return false for a view type, which leaves rows of
        // that type with no click or long-click handlers.
        if (!isEnabled(viewType)) return;
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured here, because one holder
                // is rebound to different rows as the list scrolls.
                int position = getPosition(viewHolder);
                // NO_POSITION (-1) is returned while a row is being removed or before the adapter
                // change is laid out; passing it to mDatas.get would throw.
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(parent, v, mDatas.get(position), position);
                }
            }
        });

        viewHolder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = getPosition(viewHolder);
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    return mOnItemClickListener.onItemLongClick(parent, v, mDatas.get(position), position);
                }
                // Returning false leaves the long press unconsumed when no listener is set or the
                // row has no position.
                return false;
            }
        });

    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position is stored before convert runs so the holder already reports this row while
        // the subclass fills it.
        holder.updatePosition(position);
        convert(holder, mDatas.get(position));
    }

    /**
     * 抽象接口用于给列表项Item添加数据
     *
     * @param holder 列表项的ViewHolder
     * @param t      对应的数据
     */
    public abstract void convert(ViewHolder holder, T t);

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    protected boolean isEnabled(int viewType) {
        return true;
    }


    /**
     * 添加列表项单击监听事件
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;

}
