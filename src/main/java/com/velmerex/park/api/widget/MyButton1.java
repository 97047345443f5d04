/*
 * Gives a Button one of three looks chosen by an integer status. setStatus stores the value and
 * applies the matching background. Status starts at 1, and the constructors apply it.
 */
package com.velmerex.park.api.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class MyButton1 extends Button {

    public int status = 1;

    public Context context;

    public MyButton1(Context context) {
        this(context, null);
    }

    public MyButton1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setStatus(1);
    }

    /**
     * Only 1, 2 and 3 change the look. Any other value is still stored by setStatus but leaves the
     * previous colour and background in place.
     */
    private void updateStatusAppearance() {
        if (status == 1) {
            setTextColor(context.getResources().getColor(2131493024));
            setBackgroundResource(2130837574);
        } else if (status == 2) {
            setTextColor(context.getResources().getColor(2131493024));
            setBackgroundResource(2130837575);
        } else if (status == 3) {
            setTextColor(context.getResources().getColor(2131493024));
            setBackgroundResource(2130837576);
        }
    }

    public void setStatus(int status) {
        this.status = status;
        updateStatusAppearance();
    }
}
