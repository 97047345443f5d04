/*
 * Robolectric tests of the "my shares", "my comments" and "my collections" lists. The post and
 * collect helpers create server data through Controller and block on Reply.await. The screens then
 * load that data, and the tests check row titles, new-comment dots, the detail each row opens and
 * collection removal. The static helpers rows, text and footer read list rows built by the
 * adapter, and other test classes reuse them. openMyList runs the shared scenario for the two
 * MyParkActivity lists, counting adapter reloads to know when each refresh has landed.
 */
package com.velmerex.park.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.CommonFooterView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velmerex.park.AppTestCase;
import com.velmerex.park.R;
import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.core.Controller;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyListsTest extends AppTestCase {

    /** The data rows of a list, drawn by its adapter. */
    static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Iteration starts after the header views and stops before the footers, so only data rows
        // are built; a null adapter gives an empty list. For example, with one header, four data
        // items and one footer the count is 6 and i runs 1 to 4. Each row is a fresh view from
        // getView, because no convert view is passed.
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static CommonFooterView footer(ListView list) {
        // The cast assumes the list's adapter is a header/footer wrapper whose last item is the
        // footer view.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        return (CommonFooterView) adapter.getView(adapter.getCount() - 1, null, list);
    }

    private void post(String user, String park, String parkName) {
        Reply<String> reply = new Reply<>();
        new Controller(app).postComment("0", park, user, parkName, "晚上十点后有空位", reply);
        // await blocks until the callback arrives; a non-null failure ends the test.
        assertNull(reply.await().failure);
    }

    private void collect(String park) {
        Reply<String> reply = new Reply<>();
        new Controller(app).parkCollect("0", "张三", park, "", reply);
        assertNull(reply.await().failure);
    }

    /** lisi commented on Wuhan's park 7 (shared by lisi), then 张三 wrote there too. */
    private void openMyList(String item, String... names) {
        // Stored as the current user, so both lists show lisi's items.
        SharedUtil.writeData(app, "username", "lisi");
        post("lisi", "7", "江汉路停车场");
        post("张三", "7", "江汉路停车场");
        ActivityController<MyParkActivity> screen = Robolectric.buildActivity(MyParkActivity.class,
                new Intent(app, MyParkActivity.class).putExtra(MyParkActivity.ITEM, item)).create();
        assertEquals(item, text(screen.get().getWindow().getDecorView(), R.id.title_txt));
        ListView list = ((PullToRefreshListView) screen.get().findViewById(R.id.listview)).getRefreshableView();
        // A one-element array lets the anonymous observer increment a counter that the lambdas
        // below can read.
        int[] loads = {0};
        // The observer is registered before start so that the very first load is counted; each
        // onChanged is one data reload.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                loads[0]++;
            }
        });
        screen.start().resume().visible();
        waitFor(() -> loads[0] == 1);
        List<View> rows = rows(list);
        // The 江汉路 row is the one where another user wrote after lisi, and it is the only row
        // expected to show a dot.
        int wuhan = Arrays.asList(names).indexOf("江汉路停车场");
        assertEquals(names.length, rows.size());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(rows.get(i), R.id.mypark_txt_name));
            assertEquals(i == wuhan ? View.VISIBLE : View.GONE, rows.get(i).findViewById(R.id.mypark_img_dot).getVisibility());
        }
        assertEquals(CommonFooterView.State.HIDE, footer(list).getState());

        // The position is wuhan + 1 because the list has a header at position 0; rows skipped it.
        // For example, wuhan = 1 clicks position 2.
        list.performItemClick(rows.get(wuhan), wuhan + 1, wuhan + 1);
        Intent detail = started(ParkDetailActivity.class);
        assertEquals("7", detail.getStringExtra("extra"));
        assertEquals("江汉路停车场", detail.getStringExtra("extra1"));
        // extra carries the park id, extra1 its name and cityIndex the city, which is 9 for the
        // Wuhan park.
        assertEquals("9", detail.getStringExtra("cityIndex"));
        // Opening the detail triggers a second reload. Pausing and resuming, as on returning from
        // the detail, triggers a third, which must show the dot cleared.
        waitFor(() -> loads[0] == 2);
        screen.pause().resume(); // back from the detail
        waitFor(() -> loads[0] == 3);
        rows = rows(list);
        assertEquals(names.length, rows.size());
        assertEquals(View.GONE, rows.get(wuhan).findViewById(R.id.mypark_img_dot).getVisibility());
    }

    @Test
    public void mySharesFromEveryCityOpenTheirDetailAndClearTheDot() {
        openMyList("我分享的", "天河路停车点", "江汉路停车场", "府右街停车场", "东华门免费停车点");
    }

    @Test
    public void myCommentsFromEveryCityOpenTheirDetailAndClearTheDot() {
        openMyList("我点评的", "江汉路停车场", "南池子大街停车场");
    }

    @Test
    public void myCollectionsOpenTheirDetailAndTheStarRemovesOneAfterAsking() throws Exception {
        SharedUtil.writeData(app, "username", "张三");
        collect("2");
        // The sleep keeps the two collections apart in time. The list then puts park 7, collected
        // last, above park 2.
        Thread.sleep(1000);
        collect("7");
        // lisi's comment on park 2 is what gives that row its dot.
        post("lisi", "2", "南长街路边停车位");
        MyCollectActivity screen = open(MyCollectActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> rows(list).size() == 2);
        List<View> rows = rows(list);
        assertEquals("江汉路停车场", text(rows.get(0), R.id.txt_address));
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.img_dot).getVisibility());
        assertEquals("南长街路边停车位", text(rows.get(1), R.id.txt_address));
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.img_dot).getVisibility());

        // Here position 1 equals the row index, with no header offset as in openMyList.
        list.performItemClick(rows.get(1), 1, 1);
        Intent detail = started(ParkDetailActivity.class);
        assertEquals("2", detail.getStringExtra("extra"));
        assertEquals("0", detail.getStringExtra("cityIndex"));
        waitFor(() -> rows(list).get(1).findViewById(R.id.img_dot).getVisibility() == View.GONE);

        // Rows are fetched again before each click because every rows call builds new views. The
        // negative answer keeps the collection and the positive answer removes it.
        rows(list).get(0).findViewById(R.id.img_collect).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        rows(list).get(0).findViewById(R.id.img_collect).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitForToast("删除成功");
        waitFor(() -> rows(list).size() == 1);
        assertEquals("南长街路边停车位", text(rows(list).get(0), R.id.txt_address));
    }

    @Test
    public void aSwipedRowsDeleteRemovesTheCollectionAfterAsking() {
        SharedUtil.writeData(app, "username", "张三");
        collect("7");
        MyCollectActivity screen = open(MyCollectActivity.class);
        ListView list = screen.findViewById(R.id.listView);
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        // The touch is aimed at the row's vertical middle so the gesture lands on it.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down at x 280, a move to 200 and an up at 100 make a leftward swipe over the row,
        // which shows a popup whose content view is the delete action.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 280}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 100}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], e[1], y, 0));
        }
        shadowOf(app).getLatestPopupWindow().getContentView().performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> rows(list).isEmpty());
    }

    /**
     * Checks that the latest dialog asks about removing the collection, presses the given button
     * and waits for the dialog to close.
     */
    private static void answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定取消本条收藏吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        waitFor(() -> !dialog.isShowing());
    }
}
