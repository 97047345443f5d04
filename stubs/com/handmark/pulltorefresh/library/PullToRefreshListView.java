// Stand-in for the pull-to-refresh library's PullToRefreshListView (a small working library). It
// wraps a ListView with one header row (the refreshing indicator, so list positions start at 1)
// and a CommonFooterView footer row. When the footer row shows while its state is RESET, the
// OnLoadNextListener's onLoadNext is called (on the main looper).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    public interface OnLoadNextListener {
        void onLoadNext();

        void onScrollStateChanged(AbsListView view, int scrollState);
    }

    private final TextView refreshingText;
    private final CommonFooterView footer;
    private OnLoadNextListener onLoadNextListener;
    private boolean loadNextPosted;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ListView list = getRefreshableView();

        FrameLayout header = new FrameLayout(context);
        refreshingText = new TextView(context);
        refreshingText.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        refreshingText.setPadding(0, pad, 0, pad);
        refreshingText.setText("正在刷新...");
        refreshingText.setVisibility(View.GONE);
        header.addView(refreshingText, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        list.addHeaderView(header, null, false);

        footer = new CommonFooterView(context);
        list.addFooterView(footer, null, false);

        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onLoadNextListener != null) {
                    onLoadNextListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                checkLoadNext();
            }
        });
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context, attrs);
        // The layout's id stays on this wrapper.
        list.setId(android.R.id.list);
        return list;
    }

    @Override
    protected boolean isReadyForPull() {
        ListView list = getRefreshableView();
        return list.getFirstVisiblePosition() == 0
                && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    @Override
    protected void onRefreshingChanged(boolean refreshing) {
        // Only shows or hides a line of text. The library's header follows the finger during the
        // pull and animates while refreshing.
        refreshingText.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /** Shown in place of the list while the adapter is empty. */
    public void setEmptyView(View emptyView) {
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        getRefreshableView().setEmptyView(emptyView);
    }

    public void setOnLoadNextListener(OnLoadNextListener listener) {
        onLoadNextListener = listener;
    }

    public void setState(CommonFooterView.State state) {
        footer.setState(state);
        if (state == CommonFooterView.State.RESET) {
            checkLoadNext();
        }
    }

    /** Asks for the next page (later) if the footer row shows while the state is RESET. */
    private void checkLoadNext() {
        if (loadNextPosted) {
            return;
        }
        loadNextPosted = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadNextPosted = false;
                ListView list = getRefreshableView();
                if (onLoadNextListener != null && footer.getState() == CommonFooterView.State.RESET
                        && list.getVisibility() == View.VISIBLE && list.getChildCount() > 0
                        && list.getLastVisiblePosition() == list.getCount() - 1) {
                    onLoadNextListener.onLoadNext();
                }
            }
        });
    }
}
