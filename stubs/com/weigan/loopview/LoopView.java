// Stand-in for weigan's LoopView (a small working library): a wheel that draws its items with the
// selected one centred; a vertical drag moves the selection by whole items, clamped, or wrapping
// round unless setNotLoop() was called.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<String>();
    private int visibleCount = 7;
    private boolean loop = true;
    private int selected;
    private int dragStartIndex;
    private float dragStartY;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    /** Text size in sp-like units scaled by the display density, as the library does. */
    public void setTextSize(float size) {
        paint.setTextSize(getResources().getDisplayMetrics().density * size);
        requestLayout();
        invalidate();
    }

    public void setItemsVisibleCount(int count) {
        visibleCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
        invalidate();
    }

    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
        selected = clamp(selected);
        invalidate();
    }

    public void setNotLoop() {
        loop = false;
    }

    /** Out-of-range positions fall back to the first item. */
    public void setInitPosition(int position) {
        selected = position >= 0 && position < items.size() ? position : 0;
        invalidate();
    }

    public int getSelectedItem() {
        return selected;
    }

    private float itemHeight() {
        return paint.getTextSize() * 2f;
    }

    private int clamp(int index) {
        int n = items.size();
        if (n == 0) {
            return 0;
        }
        if (loop) {
            return ((index % n) + n) % n;
        }
        return Math.max(0, Math.min(n - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = resolveSize((int) (itemHeight() * visibleCount), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = items.size();
        if (n == 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        int half = visibleCount / 2;
        for (int k = -half; k <= half; k++) {
            int index = selected + k;
            if (loop) {
                index = clamp(index);
            } else if (index < 0 || index >= n) {
                continue;
            }
            paint.setColor(k == 0 ? Color.BLACK : Color.GRAY);
            canvas.drawText(items.get(index), cx, cy + k * itemHeight(), paint);
        }
    }

    /**
     * There is no fling: the selection stops where the finger stops, whereas the library keeps a
     * swiped wheel turning before it settles. Nothing is told of the new item either, unlike the
     * library's selection listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragStartY = event.getY();
                dragStartIndex = selected;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Dragging up brings later items to the centre.
                int steps = Math.round((dragStartY - event.getY()) / itemHeight());
                int index = clamp(dragStartIndex + steps);
                if (index != selected) {
                    selected = index;
                    invalidate();
                }
                break;
        }
        return true;
    }
}
