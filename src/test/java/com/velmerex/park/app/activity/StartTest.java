/*
 * Covers launching from the splash screen. A first run goes to the welcome pages and stores the
 * two sharing switches and the first-run flag, a stored account logs in and opens the map, and a
 * missing or wrong account opens login. The last test jumps to the final welcome page and taps it
 * to reach login.
 */
package com.velmerex.park.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.velmerex.park.AppTestCase;
import com.velmerex.park.R;
import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.core.DataCenter;

import org.junit.Test;

public class StartTest extends AppTestCase {

    @Test
    public void firstRunShowsWelcomeAndStoresSwitches() {
        open(SplashActivity.class);
        started(WelcomeActivity.class);
        // Both switches are awaited until they read true.
        waitFor(() -> (Boolean) SharedUtil.readData(app, "module_shared", false)
                && (Boolean) SharedUtil.readData(app, "search_shared", false));
        // The first-run flag is stored as false; the other tests write it false to skip the
        // welcome pages.
        assertEquals(false, SharedUtil.readData(app, "first", true));
    }

    @Test
    public void storedAccountLogsInAndOpensMap() {
        SharedUtil.writeData(app, "first", false);
        SharedUtil.writeData(app, "account", "13800138001");
        SharedUtil.writeData(app, "password", "123456");
        open(SplashActivity.class);
        started(ParkActivity.class);
        // Login stores the account's username from the backend, which differs from the phone
        // number used to sign in.
        assertTrue(DataCenter.getInstance().isLogin());
        assertEquals("张三", SharedUtil.readData(app, "username", ""));
    }

    @Test
    public void withoutAccountOrWithAWrongOneOpensLogin() {
        SharedUtil.writeData(app, "first", false);
        open(SplashActivity.class);
        started(LoginActivity.class);

        // A wrong password for an existing account also ends on the login screen.
        SharedUtil.writeData(app, "account", "张三");
        SharedUtil.writeData(app, "password", "changed");
        open(SplashActivity.class);
        started(LoginActivity.class);
    }

    @Test
    public void lastWelcomePageOpensLogin() {
        WelcomeActivity welcome = open(WelcomeActivity.class);
        ViewPager pager = welcome.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // false turns off the scroll animation so the page changes at once.
        pager.setCurrentItem(2, false);
        waitFor(() -> true);
        View last = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The last child found with a click listener is kept; the test expects that to be the
            // final page.
            if (pager.getChildAt(i).hasOnClickListeners()) {
                last = pager.getChildAt(i);
            }
        }
        last.performClick();
        started(LoginActivity.class);
        assertTrue(welcome.isFinishing());
    }
}
