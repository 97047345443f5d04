package com.velmerex.park.api.widget;

import android.view.View;

/**
 * Told by MyButton when a click flips its checked state.
 */
public interface OnCheckedChangeListener {

    /**
     * v is the button clicked; checked is its state after the flip.
     */
    void onCheckedChanged(View v, boolean checked);
}
