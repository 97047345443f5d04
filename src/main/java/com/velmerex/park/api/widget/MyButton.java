/*
 * Makes a Button act as a toggle. Each click flips the public checked flag and repaints the text
 * colour and background to match it. It then reports the new state to an optional listener.
 * setFlag sets the state without notifying anyone.
 */
package com.velmerex.park.api.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class MyButton extends Button implements View.OnClickListener {

    public boolean checked;

    public Context context;

    public OnCheckedChangeListener checkedChangeListener;

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Runs after context is stored because updateAppearance reads that field. A new button
        // therefore starts checked, and no listener fires.
        setFlag(true);
        setOnClickListener(this);
    }

    /**
     * Picks one of two fixed colour and background pairs from checked, so the look always follows
     * the flag.
     */
    private void updateAppearance() {
        if (checked) {
            setTextColor(context.getResources().getColor(2131493024));
            setBackgroundResource(2130837572);
        } else {
            setTextColor(context.getResources().getColor(2131493073));
            setBackgroundResource(2130837571);
        }
    }


    @Override
    public void onClick(View v) {
        checked = !checked;
        updateAppearance();
        if (checkedChangeListener != null) {
            // Reports the clicked view, which is this button, together with the already-flipped
            // state.
            checkedChangeListener.onCheckedChanged(v, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    public void setFlag(boolean checked) {
        this.checked = checked;
        updateAppearance();
    }
}
