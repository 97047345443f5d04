/*
 * Robolectric tests of the main screen, each started logged out by the @Before method and driven
 * through the AppTestCase helpers open, click, type, started and waitFor. The first test checks
 * the four-cell section grid, its new-content dots and the screen each cell opens. The second
 * checks that the two park buttons route to login until a login succeeds, and that the login sets
 * the push tag. The third checks the double back-press exit. cell waits for the grid's layout
 * before it returns a child, and dot reads a cell's indicator through cell.
 */
package com.velmerex.park.app.activity;

import static com.velmerex.park.app.activity.MyListsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.velmerex.park.AppTestCase;
import com.velmerex.park.R;
import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.core.DataCenter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;

public class MainActivityTest extends AppTestCase {

    /**
     * The login test depends on this reset: the park buttons must lead to LoginActivity until a
     * login happens inside the test.
     */
    @Before
    public void loggedOut() {
        DataCenter.getInstance().setIsLogin(false);
    }

    /** A cell as the grid shows it. */
    static View cell(GridView grid, int position) {
        // getChildAt only returns views after layout, so this waits until every adapter item has a
        // child and no layout is pending; without the wait the cell may be null or stale.
        waitFor(() -> grid.getChildCount() == grid.getAdapter().getCount() && !grid.isLayoutRequested());
        return grid.getChildAt(position);
    }

    static int dot(GridView grid, int position) {
        return cell(grid, position).findViewById(R.id.main_grid_img_dot).getVisibility();
    }

    @Test
    public void gridShowsItsSectionsWithDotsAndOpensThem() {
        // Setting this flag before opening makes the 公示 cell at position 1 show its dot at once.
        SharedUtil.writeData(app, "isnewpublicity", true);
        GridView grid = open(MainActivity.class).findViewById(R.id.main_gridview);
        String[] titles = {"荣誉榜", "公示", "发现", "关于我们"};
        assertEquals(titles.length, grid.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(cell(grid, i), R.id.main_grid_txt_item));
        }
        assertEquals(View.VISIBLE, dot(grid, 1));
        waitFor(() -> dot(grid, 2) == View.VISIBLE); // the find page changed after tick 1

        Class<?>[] screens = {HonorRollActivity.class, PublicActivity.class, FindActivity.class, AboutusActivity.class};
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(cell(grid, i), i, i);
            started((Class) screens[i]);
        }
        // Opening the sections clears both dots, and the find page's visit time is then stored.
        waitFor(() -> dot(grid, 1) == View.GONE && dot(grid, 2) == View.GONE);
        // The tick is read as a string and compared with the current time divided by 1000, so it
        // must be stored in seconds and written within five seconds of the check.
        long tick = Long.parseLong((String) SharedUtil.readData(app, "lastfindtick", "1"));
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - tick) < 5);
    }

    @Test
    public void buttonsAskForLoginFirstAndTheLoginSetsThePushTag() throws Exception {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.main_img_share_park);
        started(LoginActivity.class);
        click(main, R.id.main_img_find_park);
        started(LoginActivity.class);

        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edit_account, "lisi");
        type(login, R.id.edit_password, "lisi1234");
        click(login, R.id.btn_login);
        started(ParkActivity.class);
        // JPushInterface.tags is read through reflection, with get(null) because it is static; it
        // must hold exactly the account that just logged in.
        Field tags = cn.jpush.android.api.JPushInterface.class.getDeclaredField("tags");
        tags.setAccessible(true);
        assertEquals(Set.of("lisi"), tags.get(null));

        // The main screen opened before the login now routes find to ParkActivity and share to
        // AddParkActivity.
        click(main, R.id.main_img_find_park);
        started(ParkActivity.class);
        click(main, R.id.main_img_share_park);
        started(AddParkActivity.class);
    }

    @Test
    public void twoBackPressesWithinTwoSecondsExit() {
        MainActivity main = open(MainActivity.class);
        main.onBackPressed();
        assertEquals("再按一次退出0元停车", ShadowToast.getTextOfLatestToast());
        // Idling 2100 ms passes the two-second window, so the next press counts as a first press
        // again and does not finish; only the third press, inside the window, finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
