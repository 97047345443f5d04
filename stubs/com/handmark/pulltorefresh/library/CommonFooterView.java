// Stand-in for the pull-to-refresh library's list footer (a small working library): one line of
// text per State; HIDE collapses it to nothing.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CommonFooterView extends FrameLayout {
    /** RESET: more can be loaded (showing it asks for the next page); LOADING; HIDE. */
    public enum State {
        RESET, LOADING, HIDE
    }

    private final TextView text;
    private State state;

    public CommonFooterView(Context context) {
        super(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        text.setPadding(0, pad, 0, pad);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setState(State.RESET);
    }

    public void setState(State state) {
        this.state = state;
        if (state == State.HIDE) {
            text.setVisibility(View.GONE);
        } else {
            text.setText(state == State.LOADING ? "正在加载..." : "加载更多");
            text.setVisibility(View.VISIBLE);
        }
    }

    public State getState() {
        return state;
    }
}
