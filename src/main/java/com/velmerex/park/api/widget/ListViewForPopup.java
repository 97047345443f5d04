package com.velmerex.park.api.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velmerex.park.R;

/**
 * ListView that measures tall enough for every row (for use inside a ScrollView) and can show a
 * small menu (layout widget_row_menu: 回复, 修改, 删除) over the right end of one row. Picking an
 * entry closes the menu and calls onItemListener.onItem(row, entry) with entry 0 reply, 1 edit,
 * 2 delete.
 */
public class ListViewForPopup extends ListView {

    public interface onItemListener {
        void onItem(int index, int item);
    }

    private static final int[] MENU_IDS = {R.id.widget_menu_reply, R.id.widget_menu_edit, R.id.widget_menu_delete};

    private onItemListener mItemListener;
    private PopupWindow mMenu;

    public ListViewForPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shifting by 2 keeps the size within MeasureSpec's 30 size bits.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public void setOnItemListener(onItemListener listener) {
        mItemListener = listener;
    }

    /**
     * Opens the menu for row position, closing any menu already open. Tapping outside the menu
     * closes it too.
     */
    public void showMenu(final int position) {
        dismissMenu();
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null || getWindowToken() == null) {
            return;
        }
        View content = LayoutInflater.from(getContext()).inflate(R.layout.widget_row_menu, null);
        for (int i = 0; i < MENU_IDS.length; i++) {
            final int item = i;
            content.findViewById(MENU_IDS[i]).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissMenu();
                    if (mItemListener != null) {
                        mItemListener.onItem(position, item);
                    }
                }
            });
        }
        content.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        mMenu = new PopupWindow(content, width, height, false);
        mMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mMenu.setOutsideTouchable(true);
        int[] loc = new int[2];
        row.getLocationOnScreen(loc);
        mMenu.showAtLocation(this, Gravity.NO_GRAVITY, loc[0] + row.getWidth() - width,
                loc[1] + (row.getHeight() - height) / 2);
    }

    public void dismissMenu() {
        if (mMenu != null) {
            mMenu.dismiss();
            mMenu = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        dismissMenu();
        super.onDetachedFromWindow();
    }
}
