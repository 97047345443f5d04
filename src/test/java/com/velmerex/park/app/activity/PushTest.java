/*
 * Checks how push broadcasts, in the form the JPush library delivers them, reach the app with the
 * username set before each test. An opened notification leads to a park's detail screen, which
 * clears the park's update flags on the backend, and a received message sets the stored new-share
 * flag and lights the dots on the map and home screens. comment posts real comments so park 7
 * carries update flags, and updated reads those flags back through the controller.
 */
package com.velmerex.park.app.activity;

import static com.velmerex.park.app.activity.MainActivityTest.dot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.velmerex.park.AppTestCase;
import com.velmerex.park.R;
import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.core.Controller;
import com.velmerex.park.model.AddPark;
import com.velmerex.park.model.ReviewPark;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;

public class PushTest extends AppTestCase {

    /**
     * The JSON is left open after type, so each use appends a quoted type value and the closing
     * brace.
     */
    private static final String PARK7 = "{\"id\":\"7\",\"cityIndex\":\"9\",\"parkName\":\"江汉路停车场\",\"type\":";

    @Before
    public void lisi() {
        SharedUtil.writeData(app, "username", "lisi");
    }

    private void push(String action, String extra) {
        // Addressed to this app's package, with the package as category and the JSON in the push
        // library's extra key.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        waitFor(() -> true);
    }

    private void comment(String user) {
        Reply<String> reply = new Reply<>();
        new Controller(app).postComment("9", "7", user, "江汉路停车场", "晚上十点后有空位", reply);
        assertNull(reply.await().failure);
    }

    /** Whether lisi's park 7 is marked updated in her shares and in her comments. */
    private boolean[] updated() {
        Reply<AddPark> shares = new Reply<>();
        Reply<ReviewPark> reviews = new Reply<>();
        Controller c = new Controller(app);
        // Every paging and filter argument is 0, and the first entry of each list is taken as park
        // 7.
        c.getAllUserAddNew("lisi", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, shares);
        c.getAllUserReviewNew("lisi", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, reviews);
        return new boolean[]{"1".equals(shares.await().value.getResultWuHanlist().get(0).getIsUpdate()),
                "1".equals(reviews.await().value.getResultWuHanlist().get(0).getIsUpdate())};
    }

    @Test
    public void anOpenedParkNotificationOpensItsDetailWhichClearsTheUpdateFlags() {
        // After these two comments both flags read as updated.
        comment("lisi");
        comment("张三");
        assertEquals("[true, true]", java.util.Arrays.toString(updated()));
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, PARK7 + "\"shared\"}");
        Intent detail = started(ParkDetailActivity.class);
        assertTrue(detail.getBooleanExtra(ParkDetailActivity.MYRECEIVER, false));
        assertEquals("7", detail.getStringExtra("extra"));
        assertEquals("9", detail.getStringExtra("cityIndex"));
        // Opening the detail from that intent clears both flags; the wait polls the backend until
        // it has.
        open(ParkDetailActivity.class, detail);
        waitFor(() -> java.util.Arrays.toString(updated()).equals("[false, false]"));
    }

    @Test
    public void aReceivedMessageSetsItsFlagAndTheMapAndHomeScreenShowIt() {
        SharedUtil.writeData(app, "isnewshared", true); // cleared when the map's counters load
        ActivityController<ParkActivity> map = Robolectric.buildActivity(ParkActivity.class).setup();
        View navDot = map.get().findViewById(R.id.nav_dot);
        // The flag is read with default true, so a missing key does not end the wait early.
        waitFor(() -> !(Boolean) SharedUtil.readData(app, "isnewshared", true));
        assertEquals(View.GONE, navDot.getVisibility());
        GridView grid = open(MainActivity.class).findViewById(R.id.main_gridview);
        assertEquals(View.GONE, dot(grid, 1));

        comment("张三");
        // A shared-type message for park 7 sets the flag at once and, while the map is alive,
        // lights its drawer button dot.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, PARK7 + "\"shared\"}");
        assertTrue((Boolean) SharedUtil.readData(app, "isnewshared", false));
        waitFor(() -> navDot.getVisibility() == View.VISIBLE);

        // A publicity-type message carries no park and lights the dot of the home grid's second
        // item.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"publicity\"}");
        waitFor(() -> dot(grid, 1) == View.VISIBLE);
        map.destroy(); // no longer listens
    }
}
