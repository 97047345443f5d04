/*
 * Intercepts touches in dispatchTouchEvent before the ListView sees them, following one gesture at
 * a time through the down point and the mSwiping and mSwallowing flags. A down records the row
 * under the finger. Moves and the up then test isSideways, and once a swipe is found, a synthetic
 * cancel ends the ListView's own handling. On the up, showDelete places a PopupWindow over that
 * row. mDelPopup and mDelPosition are set together there and cleared together by hideDelete, which
 * both the button and onDetachedFromWindow call.
 */
package com.velmerex.park.api.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velmerex.park.R;

/**
 * ListView with swipe-to-delete: a horizontal swipe on a row (either way, further than the touch
 * slop and more sideways than up or down) shows a delete button (layout widget_qq_delete) over
 * the row's right end, and the swipe neither scrolls nor clicks the row. Tapping the button
 * closes it and tells the onDelClickListener the row's position; the next touch on the list only
 * closes the button.
 */
public class QQListView extends ListView {

    /**
     * Callback for the delete button; position is the list position pointToPosition gave at the
     * start of the swipe.
     */
    public interface onDelClickListener {
        void onDelClick(int position);
    }

    private onDelClickListener mDelClickListener;
    /**
     * Distance in pixels, scaled for the screen, that a finger must travel sideways before a swipe
     * is recognised.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * List position under the finger at ACTION_DOWN; INVALID_POSITION when the down lands outside
     * every row, which keeps isSideways false for the whole gesture.
     */
    private int mDownPosition = INVALID_POSITION;
    /** The current gesture is a sideways swipe on a row. */
    private boolean mSwiping;
    /** The current gesture closed the delete button and is swallowed whole. */
    private boolean mSwallowing;
    private PopupWindow mDelPopup;
    /**
     * Position whose row carries the shown button; the button's click listener reads it.
     */
    private int mDelPosition = INVALID_POSITION;

    public QQListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDelClickListener(onDelClickListener listener) {
        mDelClickListener = listener;
    }

    /**
     * True once a down on a row has moved past the slop horizontally and further sideways than
     * vertically. With a slop of 16, dx 20 and dy 5 is a swipe; dx 20 and dy 25, or dx 10 and dy
     * 0, is not.
     */
    private boolean isSideways(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        return mDownPosition != INVALID_POSITION && dx > mTouchSlop && dx > dy;
    }

    /** Ends the gesture for the list and its rows, which saw its start. */
    private void cancelForSuper(MotionEvent ev) {
        // A copy of the current event turned into a cancel, so the ListView drops its pressed row,
        // long-press and scroll tracking; the copy is recycled after use.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mSwiping = false;
                mSwallowing = false;
                // Returning true without calling super keeps the ListView from ever seeing this
                // gesture, and mSwallowing consumes the rest of it.
                if (isDeleteShown()) {
                    hideDelete();
                    mSwallowing = true;
                    return true;
                }
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
                break;
            case MotionEvent.ACTION_MOVE:
                // After a swipe has started, further moves are consumed so the list does not
                // scroll.
                if (mSwallowing || mSwiping) {
                    return true;
                }
                if (isSideways(ev)) {
                    mSwiping = true;
                    // The cancel goes out before the gesture is taken over, so the ListView stops
                    // treating it as a scroll or a press.
                    cancelForSuper(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mSwallowing) {
                    mSwallowing = false;
                    return true;
                }
                // A fast flick can pass the slop only between the last move and the up, so the
                // test runs once more here; cancelling before the up reaches super stops a row
                // click.
                if (!mSwiping && isSideways(ev)) {
                    mSwiping = true;
                    cancelForSuper(ev);
                }
                if (mSwiping) {
                    mSwiping = false;
                    // The button goes on the row where the finger went down, not where it lifted.
                    showDelete(mDownPosition);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Super has already had a cancel from cancelForSuper, or never saw the gesture, so
                // this cancel only resets the flags.
                if (mSwallowing || mSwiping) {
                    mSwallowing = false;
                    mSwiping = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isDeleteShown() {
        return mDelPopup != null && mDelPopup.isShowing();
    }

    private void showDelete(int position) {
        // The child index is the position minus the first visible one. It is null when that row
        // has scrolled out of view, and without a window token the popup cannot be shown, so in
        // either case nothing appears.
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null || getWindowToken() == null) {
            return;
        }
        View button = LayoutInflater.from(getContext()).inflate(R.layout.widget_qq_delete, null);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before hideDelete, which resets mDelPosition to INVALID_POSITION.
                int pos = mDelPosition;
                hideDelete();
                if (mDelClickListener != null) {
                    mDelClickListener.onDelClick(pos);
                }
            }
        });
        // Width is left to the layout and height forced to the row's, so the button covers the
        // row's full height.
        button.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(row.getHeight(), MeasureSpec.EXACTLY));
        int width = button.getMeasuredWidth();
        // Not focusable, so touches outside it still reach the list, where the next down closes
        // it.
        mDelPopup = new PopupWindow(button, width, row.getHeight(), false);
        mDelPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDelPosition = position;
        int[] loc = new int[2];
        row.getLocationOnScreen(loc);
        // Right-aligned on the row in screen coordinates: a row at x 0 that is 1080 wide, with a
        // button 200 wide, puts the popup at x 880 on the row's top.
        mDelPopup.showAtLocation(this, Gravity.NO_GRAVITY, loc[0] + row.getWidth() - width, loc[1]);
    }

    private void hideDelete() {
        if (mDelPopup != null) {
            mDelPopup.dismiss();
            mDelPopup = null;
        }
        mDelPosition = INVALID_POSITION;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The popup is shown in this view's window, so it is closed before the view leaves it.
        hideDelete();
        super.onDetachedFromWindow();
    }
}
