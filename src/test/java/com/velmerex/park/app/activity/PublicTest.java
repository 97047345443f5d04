/*
 * Exercises the list and info screens: the publicity list with paging, pull to refresh and opening
 * a detail, the honour roll, feedback with and without the backend, and the about and find pages.
 * Before each test the stored position is set to the same coordinates as ParkMapTest's FIX, and
 * afterwards the values captured when the test instance was built are put back, since DataCenter
 * is shared through getInstance. share posts parks through the real controller so the lists have
 * known content.
 */
package com.velmerex.park.app.activity;

import static com.velmerex.park.app.activity.MyListsTest.footer;
import static com.velmerex.park.app.activity.MyListsTest.rows;
import static com.velmerex.park.app.activity.MyListsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.CommonFooterView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velmerex.park.AppTestCase;
import com.velmerex.park.R;
import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.core.Controller;
import com.velmerex.park.core.DataCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class PublicTest extends AppTestCase {

    /**
     * Captured by the field initializer, before locatedAtTheFix runs, and JUnit builds a new
     * instance for each test.
     */
    private final double[] before = {DataCenter.getInstance().getLat(), DataCenter.getInstance().getLng()};

    @Before
    public void locatedAtTheFix() {
        DataCenter.getInstance().setLat(39.9087);
        DataCenter.getInstance().setLng(116.3975);
    }

    @After
    public void locationAsBefore() {
        DataCenter.getInstance().setLat(before[0]);
        DataCenter.getInstance().setLng(before[1]);
    }

    private void share(String name) {
        Reply<String> reply = new Reply<>();
        // Each park is posted by the same user at one fixed spot, priced 2 per hour; a non-null
        // failure means the backend refused it.
        new Controller(app).addPark("lisi", "39.91", "116.40", name, "2", "", "", "元/小时", "", 1, reply);
        assertNull(reply.await().failure);
    }

    private static int icon(View row) {
        // Resource id the row's status image was created from, telling free parks from paid ones.
        return shadowOf(((ImageView) row.findViewById(R.id.img_status)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void publicityPagesThirtyRowsReloadsOnPullAndOpensTheDetail() {
        // 27 new parks plus the backend's own fill more than one page of 30, so paging is
        // exercised.
        for (int i = 1; i <= 27; i++) {
            share("停车场" + i);
        }
        PullToRefreshListView pull = open(PublicActivity.class).findViewById(R.id.listView);
        ListView list = pull.getRefreshableView();
        // Requiring children as well as 30 rows makes sure the rows are laid out before they are
        // read.
        waitFor(() -> rows(list).size() == 30 && list.getChildCount() > 0);
        List<View> rows = rows(list);
        // Newest first: the last share heads the list, and the backend's own parks follow from row
        // 27.
        assertEquals("停车场27", text(rows.get(0), R.id.txt_name));
        assertEquals("2元/小时", text(rows.get(0), R.id.txt_price));
        assertEquals("府右街停车场", text(rows.get(27), R.id.txt_name));
        assertEquals(R.mipmap.park_small_pay, icon(rows.get(27)));
        assertEquals("东华门免费停车点", text(rows.get(28), R.id.txt_name));
        assertEquals(R.mipmap.park_small_free, icon(rows.get(28)));
        assertEquals(CommonFooterView.State.RESET, footer(list).getState());

        // Selecting the second-to-last position brings the end of the list into view, which loads
        // the next page.
        list.setSelection(list.getCount() - 2); // to the last row
        // Only two more rows arrive, after which the footer is in HIDE.
        waitFor(() -> rows(list).size() == 32);
        assertEquals("南池子大街停车场", text(rows(list).get(31), R.id.txt_name));
        assertEquals(CommonFooterView.State.HIDE, footer(list).getState());

        share("新分享的停车场");
        // Scrolls a full list height at a time until the list cannot go further up, so the pull
        // starts at the very top.
        while (list.canScrollVertically(-1)) {
            list.scrollListBy(-list.getHeight()); // back to the top
        }
        long t = SystemClock.uptimeMillis();
        // Down, move and up at x 100 drag 200 px downwards, from y 50 to 250, so the
        // pull-to-refresh view starts a refresh.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 50}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_UP, 250}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        // The refresh reloads from the first page, so the count drops back to 30 with the newest
        // share first.
        waitFor(() -> rows(list).size() == 30);
        assertEquals("新分享的停车场", text(rows(list).get(0), R.id.txt_name));

        // The first data row is clicked at position 1, which fits a header taking position 0.
        list.performItemClick(rows(list).get(0), 1, 1);
        Intent detail = started(ParkDetailActivity.class);
        assertEquals("36", detail.getStringExtra("extra"));
        assertEquals("新分享的停车场", detail.getStringExtra("extra1"));
        assertEquals("0", detail.getStringExtra("cityIndex"));
    }

    @Test
    public void honourRollListsTheSharersOfTheCity() {
        ListView list = open(HonorRollActivity.class).findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null);
        // Sharers are listed one line each, highest count first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("张三 分享了3个停车场", list.getAdapter().getItem(0));
        assertEquals("lisi 分享了2个停车场", list.getAdapter().getItem(1));
    }

    @Test
    public void feedbackRefusesEmptyTextAndMailsAMessage() {
        SharedUtil.writeData(app, "username", "张三");
        FeedbackActivity feedback = open(FeedbackActivity.class);
        // Submitting with no text only shows a prompt, and no mail is sent, as the single mail
        // checked below shows.
        click(feedback, R.id.title_right);
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.content, "希望能按价格筛选");
        type(feedback, R.id.email, "zs@example.com");
        click(feedback, R.id.title_right);
        waitForToast("提交反馈成功");
        assertTrue(feedback.isFinishing());
        // The mail body gives content, user name and mail address on separate lines; the user name
        // comes from preferences, not from the form.
        assertEquals(List.of("content: 希望能按价格筛选\nuserName: 张三\nuserMail: zs@example.com"), backend.mails());
    }

    @Test
    public void withoutTheBackendPublicityStopsLoadingAndFeedbackStaysOpen() {
        // With the test backend stopped, requests fail with the controller's no-network text.
        backend.stop();
        open(PublicActivity.class);
        waitForToast(Controller.NOT_NET_WORK);
        FeedbackActivity feedback = open(FeedbackActivity.class);
        type(feedback, R.id.content, "希望能按价格筛选");
        // Clears the toast from the publicity screen so the wait below needs a new one from
        // feedback.
        ShadowToast.reset();
        click(feedback, R.id.title_right);
        waitForToast(Controller.NOT_NET_WORK);
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void aboutAndFindShowTheirPageAndGoBack() {
        AboutusActivity about = open(AboutusActivity.class);
        // The decor view is passed because text looks the view up under a parent View.
        assertEquals("关于我们", text(about.getWindow().getDecorView(), R.id.title_txt));
        assertEquals("0元停车 V1.0", text(about.getWindow().getDecorView(), R.id.aboutus_txt_version));
        click(about, R.id.back_btn);
        assertTrue(about.isFinishing());
        FindActivity find = open(FindActivity.class);
        assertEquals("发现", text(find.getWindow().getDecorView(), R.id.title_txt));
        assertEquals(app.getString(R.string.find_content), text(find.getWindow().getDecorView(), R.id.find_txt_content));
        click(find, R.id.back_btn);
        assertTrue(find.isFinishing());
    }
}
