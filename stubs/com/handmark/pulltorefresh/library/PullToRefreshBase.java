// Stand-in for Chris Banes' PullToRefreshBase (a small working library): holds the refreshable
// view; a downward drag that starts with it at its top starts a refresh, which onRefreshComplete
// ends. The OnRefreshListener is called on the main looper.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** How far, in dp, a pull must go to start a refresh. */
    private static final int PULL_DP = 50;

    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final T refreshableView;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private boolean pullArmed;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its top, so a downward drag is a pull. */
    protected abstract boolean isReadyForPull();

    /** Shows or hides the refreshing indicator. */
    protected abstract void onRefreshingChanged(boolean refreshing);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            onRefreshingChanged(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullArmed = onRefreshListener != null && !refreshing && isReadyForPull();
                break;
            case MotionEvent.ACTION_UP:
                float pulled = ev.getY() - downY;
                if (pullArmed && !refreshing
                        && pulled > PULL_DP * getResources().getDisplayMetrics().density) {
                    refreshing = true;
                    onRefreshingChanged(true);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (onRefreshListener != null) {
                                onRefreshListener.onRefresh(PullToRefreshBase.this);
                            }
                        }
                    });
                }
                pullArmed = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                pullArmed = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
