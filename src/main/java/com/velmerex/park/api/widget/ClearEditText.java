package com.velmerex.park.api.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.velmerex.park.R;

/**
 * EditText with a clear icon at its right end. The icon shows only while the field has focus and
 * text; a tap on it empties the field. A right drawable given in the layout is used as the icon,
 * otherwise widget_ic_clear.
 */
public class ClearEditText extends EditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable right = getCompoundDrawables()[2];
        if (right == null) {
            right = getResources().getDrawable(R.drawable.widget_ic_clear, context.getTheme());
        }
        right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
        mClearDrawable = right;
        updateClearIcon();
    }

    private void updateClearIcon() {
        // Called from TextView's constructor too, before mClearDrawable is set.
        if (mClearDrawable == null) {
            return;
        }
        boolean visible = isFocused() && length() > 0;
        Drawable[] d = getCompoundDrawables();
        if ((d[2] != null) != visible) {
            setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    /**
     * A release inside the icon's column (right padding plus icon width) clears the text while the
     * icon is shown.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            float x = event.getX();
            int right = getWidth() - getPaddingRight();
            if (x >= right - mClearDrawable.getBounds().width() && x <= getWidth()) {
                // The release still goes on to super, which ends its press and long-press checks.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }
}
