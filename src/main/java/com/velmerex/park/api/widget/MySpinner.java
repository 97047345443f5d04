package com.velmerex.park.api.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Spinner whose drop-down can be opened from another view (the arrow next to it).
 */
public class MySpinner extends Spinner {

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Opens the choice list just as a tap on the spinner itself would.
     */
    public boolean performMyClick() {
        return performClick();
    }
}
