/*
 * Drives the park map screen under Robolectric against the test backend. openMap logs a user in
 * through shared preferences, builds the activity, runs the location service the activity starts
 * and waits until park markers appear; the other helpers read markers, pager cards and drawer rows
 * straight from the live views. Each test then moves the map or taps markers, cards, drawer items
 * or dialogs, and checks the overlays, the pager, the started intents and the stored preferences.
 * The static mapController holds the activity opened last, so lifecycle calls later in a test act
 * on that same instance.
 */
package com.velmerex.park.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.velmerex.park.AppTestCase;
import com.velmerex.park.R;
import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.app.service.LocationService;
import com.velmerex.park.core.Controller;
import com.velmerex.park.core.DataCenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ParkMapTest extends AppTestCase {

    /**
     * Position the map is expected to centre on once the location service has run; distances,
     * navigation routes and the locate button are checked against it.
     */
    static final LatLng FIX = new LatLng(39.9087, 116.3975);
    /**
     * Overwritten by each openMap call and used later to pause and resume that same map activity.
     */
    static ActivityController<ParkActivity> mapController;

    /** Opens the map as 张三 with no position known yet, runs the location service it starts and waits for the parks. */
    static ParkActivity openMap() {
        Application app = RuntimeEnvironment.getApplication();
        SharedUtil.writeData(app, "username", "张三");
        SharedUtil.writeData(app, "userid", "1");
        // Both coordinates are set to 1, far from FIX, so a map centred on FIX afterwards shows
        // that the location service's result took effect.
        DataCenter.getInstance().setLat(1);
        DataCenter.getInstance().setLng(1);
        // setup() runs create, start and resume, and the activity asks for the location service
        // during these; Robolectric records started services without running them, hence the
        // manual build below.
        mapController = Robolectric.buildActivity(ParkActivity.class).setup();
        ParkActivity map = mapController.get();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1, driving the service as the system
        // would after startService.
        Robolectric.buildService(LocationService.class, service).create().startCommand(0, 1);
        // Markers on the map show that the first park load has finished; returning earlier would
        // leave the tests racing the backend reply.
        waitFor(() -> !map(map).getOverlays().isEmpty());
        return map;
    }

    static BaiduMap map(ParkActivity activity) {
        return ((MapView) activity.findViewById(R.id.bmapView)).getMap();
    }

    /**
     * Throws ClassCastException if the overlay is not a Marker; the resource id tells which mipmap
     * the marker currently shows.
     */
    static int icon(Overlay marker) {
        return ((Marker) marker).getIcon().getResourceId();
    }

    /** The pager's card of the named park. */
    static View card(ParkActivity activity, String name) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Only pages the ViewPager keeps attached are searched, by default the current page and
        // its neighbours, so a distant card must be paged to first, as the farthest park's price
        // check does.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View card = pager.getChildAt(i);
            if (name.equals(((TextView) card.findViewById(R.id.txt_parkName)).getText().toString())) {
                return card;
            }
        }
        // Fails the test instead of returning null, so callers can use the result directly.
        throw new AssertionError("no card " + name);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void moveTo(ParkActivity activity, LatLng point) {
        // newLatLng keeps the zoom and moves only the centre, which the activity sees as a map
        // move.
        map(activity).animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
        // The condition holds at once, so this call only lets waitFor run its own pass before the
        // caller checks the move's effects.
        waitFor(() -> true);
    }

    @Test
    public void fixCentresMapAndLoadsNearParksNearestFirst() {
        ParkActivity activity = openMap();
        BaiduMap map = map(activity);
        assertEquals(FIX.latitude, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(FIX.longitude, map.getMapStatus().target.longitude, 1e-9);
        List<Overlay> markers = map.getOverlays();
        assertEquals(5, markers.size());
        // Starting at 0 and requiring each distance to be at least the previous one checks that
        // markers come sorted nearest first; equal distances pass.
        double last = 0;
        for (Overlay o : markers) {
            double d = DistanceUtil.getDistance(FIX, ((Marker) o).getPosition());
            assertTrue(d >= last);
            last = d;
        }
        // the nearest is highlighted with its card in front; the others show free or paid
        assertEquals(R.mipmap.park_icon_p, icon(markers.get(0)));
        assertEquals(R.mipmap.park_icon_pay, icon(markers.get(1)));
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        View first = card(activity, "南池子大街停车场");
        assertEquals("价格：0元/小时", text(first, R.id.txt_parkPrice));
        // The card shows the distance cut to whole metres by the int cast, so the expected text is
        // built the same way instead of hard-coding a number.
        assertEquals("距离：" + (int) DistanceUtil.getDistance(FIX, new LatLng(39.9120, 116.4010)) + "m",
                text(first, R.id.txt_parkDist));
        assertEquals(R.mipmap.park_small_free,
                shadowOf(((ImageView) first.findViewById(R.id.img_parkStatus)).getDrawable()).getCreatedFromResId());
        View second = card(activity, "南长街路边停车位");
        assertEquals("价格：5元/小时", text(second, R.id.txt_parkPrice));
        assertEquals(R.mipmap.park_small_pay,
                shadowOf(((ImageView) second.findViewById(R.id.img_parkStatus)).getDrawable()).getCreatedFromResId());
        pager.setCurrentItem(4);                                 // the farthest, priced per visit
        waitFor(() -> true);
        assertEquals("价格：10元/次", text(card(activity, "前门东大街停车场"), R.id.txt_parkPrice));
    }

    @Test
    public void unreachableBackendClearsTheMapWithAReason() {
        ParkActivity activity = openMap();
        // The URL is changed only after openMap, so the first load succeeds; port 1 on localhost
        // has nothing listening, so the next reload cannot connect.
        SharedUtil.writeData(app, "url", "http://localhost:1/park/");
        // The new centre is 0.0213 degrees of latitude, about 2.4 km, north of FIX, well past the
        // reload distance.
        moveTo(activity, new LatLng(39.9300, 116.3975));
        waitForToast("网络不给力");
        // The failed reload empties the map and hides the pager instead of leaving the previous
        // parks on screen.
        assertTrue(map(activity).getOverlays().isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.viewPager).getVisibility());
    }

    @Test
    public void moveOverOneKmReloadsAndAnEmptyPlaceHidesTheCards() {
        ParkActivity activity = openMap();
        moveTo(activity, new LatLng(39.9087, 116.4040));        // 550 m: no reload
        moveTo(activity, new LatLng(39.9087, 116.4130));        // 770 m on, 1.32 km from the fix: three parks within 2 km
        // Three markers show that the reload happened around the new centre and not at FIX, where
        // there were five.
        waitFor(() -> map(activity).getOverlays().size() == 3);
        moveTo(activity, new LatLng(31.2380, 121.4820));        // 人民广场, 上海
        waitFor(() -> map(activity).getOverlays().size() == 1);
        assertEquals("人民广场地下停车场", text(card(activity, "人民广场地下停车场"), R.id.txt_parkName));
        // The reload here returns no parks, which must bring the toast below, empty the map and
        // hide the pager.
        moveTo(activity, new LatLng(40.5, 116.0));
        waitForToast("位置周围尚无停车场");
        assertTrue(map(activity).getOverlays().isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.viewPager).getVisibility());
    }

    @Test
    public void markerOrCardHighlightsThePairAndLocateRecentres() {
        ParkActivity activity = openMap();
        List<Overlay> markers = map(activity).getOverlays();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // nearest first: 1 free, 2 paid, 4 free, 5 paid, 3 paid
        activity.onMarkerClick((Marker) markers.get(3));
        waitFor(() -> true);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(R.mipmap.park_icon_p, icon(markers.get(3)));
        assertEquals(R.mipmap.park_icon_free, icon(markers.get(0)));
        // Paging to index 2 (park 4) moves the highlight the other way: marker 2 gets the
        // highlight icon and the paid marker 3 returns to the paid icon, so markers and cards stay
        // paired in both directions.
        pager.setCurrentItem(2);
        waitFor(() -> true);
        assertEquals(R.mipmap.park_icon_p, icon(markers.get(2)));
        assertEquals(R.mipmap.park_icon_pay, icon(markers.get(3)));

        // Moving off FIX first means the centring checks below can only pass if the locate button
        // recentres the map.
        moveTo(activity, new LatLng(39.9000, 116.3900));
        click(activity, R.id.nav_loc);
        waitFor(() -> true);
        assertEquals(FIX.latitude, map(activity).getMapStatus().target.latitude, 1e-9);
        assertEquals(FIX.longitude, map(activity).getMapStatus().target.longitude, 1e-9);
    }

    static String latestMessage() {
        // getLatestAlertDialog returns null when no alert dialog has been shown, so this throws
        // NullPointerException in that case.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void sharingUnlocksGesturesAndSearch() {
        // Both switches are written before openMap so they are in place when the activity is
        // created.
        SharedUtil.writeData(app, "module_shared", true);
        SharedUtil.writeData(app, "search_shared", true);
        ParkActivity activity = openMap();
        BaiduMap map = map(activity);
        // With the sharing switch on, zoom gestures start disabled; waiting for that state
        // confirms the lock is in force.
        waitFor(() -> !map.getUiSettings().isZoomGesturesEnabled());
        // A move of only about 55 m is enough to bring up the share prompt.
        moveTo(activity, new LatLng(39.9090, 116.3980));
        assertEquals(app.getString(R.string.please_share_app), latestMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        click(activity, R.id.nav_search);
        assertEquals(app.getString(R.string.please_share_app_for_search), latestMessage());
        // Search started no activity while sharing is still outstanding.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Pressing the search dialog's positive button unlocks both zoom gestures and search, as
        // the two checks that follow show.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> map.getUiSettings().isZoomGesturesEnabled());
        click(activity, R.id.nav_search);
        // The search screen learns which screen opened it from the action extra, set to this
        // activity's simple class name.
        assertEquals(ParkActivity.class.getSimpleName(), started(SearchActivity.class).getStringExtra("action"));
    }

    @Test
    public void searchedPlaceCentresTheMapAndLoadsItsParks() {
        ParkActivity activity = openMap();
        click(activity, R.id.nav_search);
        // The SearchActivity is built from the very intent the map started, so it gets the map's
        // extras.
        SearchActivity search = open(SearchActivity.class, started(SearchActivity.class));
        ListView list = search.findViewById(R.id.listView);
        // One character is enough to query suggestions; the default city yields two stations.
        type(search, R.id.edit_inputAddr, "站");
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("北京站", list.getAdapter().getItem(0));
        assertEquals("北京西站", list.getAdapter().getItem(1));

        ((android.widget.Spinner) search.findViewById(R.id.spinner_city)).setSelection(1);
        waitFor(() -> list.getAdapter().getCount() == 0);
        type(search, R.id.edit_inputAddr, "人民");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("人民广场", list.getAdapter().getItem(0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(search.isFinishing());

        // Robolectric gives the map no focus event when the search screen finishes, so focus is
        // handed back by hand; the map is expected to centre on the chosen place and reload after
        // it.
        activity.onWindowFocusChanged(true);
        waitFor(() -> map(activity).getOverlays().size() == 1);
        assertEquals(31.238, map(activity).getMapStatus().target.latitude, 1e-6);
        // card throws if the card is missing, so this line alone asserts that the Shanghai park's
        // card exists.
        card(activity, "人民广场地下停车场");
    }

    @Test
    public void navigationStartsTheChosenInstalledAppOnTheRoute() {
        // Two navigation packages are registered with the package manager; the package behind the
        // option with id baidu is not among them, so that button is checked disabled.
        for (String pkg : new String[]{"com.autonavi.minimap", "com.tencent.map"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        ParkActivity activity = openMap();
        // The nearest park's card is in front after openMap, so card finds it without paging.
        card(activity, "南池子大街停车场").findViewById(R.id.btn_nav).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertFalse(chooser.findViewById(R.id.baidu).isEnabled());
        assertTrue(chooser.findViewById(R.id.amap).isEnabled());
        // The route intent is addressed to the chosen app's package and carries the start and
        // destination as query parameters.
        chooser.findViewById(R.id.amap).performClick();
        Intent amap = shadowOf(app).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", amap.getPackage());
        Uri route = amap.getData();
        // GCJ-02 lies about 0.006 south and 0.0065 west of Baidu's BD-09
        assertEquals(FIX.latitude - 0.006, Double.parseDouble(route.getQueryParameter("slat")), 0.001);
        assertEquals(FIX.longitude - 0.0065, Double.parseDouble(route.getQueryParameter("slon")), 0.001);
        assertEquals(39.9120 - 0.006, Double.parseDouble(route.getQueryParameter("dlat")), 0.001);
        assertEquals(116.4010 - 0.0065, Double.parseDouble(route.getQueryParameter("dlon")), 0.001);
        assertEquals("南池子大街停车场", route.getQueryParameter("dname"));

        // A new chooser is opened from the same card to try the other installed app, whose button
        // has id ten.
        card(activity, "南池子大街停车场").findViewById(R.id.btn_nav).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ten).performClick();
        Uri ten = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("qqmap", ten.getScheme());
        // tocoord holds latitude, then longitude, joined by a comma, in the same shifted
        // coordinates.
        String[] to = ten.getQueryParameter("tocoord").split(",");
        assertEquals(39.9120 - 0.006, Double.parseDouble(to[0]), 0.001);
        assertEquals(116.4010 - 0.0065, Double.parseDouble(to[1]), 0.001);
    }

    /** The drawer's row at the list position (0 is the header), as the list shows it. */
    static View row(ParkActivity activity, int position) {
        ListView menu = activity.findViewById(R.id.nv_menu);
        // A null convertView makes the adapter inflate and bind a fresh row, so each call reflects
        // the adapter's current data rather than what is drawn.
        return menu.getAdapter().getView(position, null, menu);
    }

    static void choose(ParkActivity activity, int position) {
        ListView menu = activity.findViewById(R.id.nv_menu);
        // Passes the row view, its position and an id equal to the position.
        menu.performItemClick(row(activity, position), position, position);
        waitFor(() -> true);
    }

    @Test
    public void drawerShowsUserCountersAndAdsFromTheBackend() {
        // The collect is posted through the real controller before the map opens, so the drawer's
        // counters can include it from their first load.
        Reply<String> collect = new Reply<>();
        new Controller(app).parkCollect("0", "张三", "4", "东华门免费停车点", collect);
        // await blocks until the backend replies; the reply's value is not needed here.
        collect.await();
        ParkActivity activity = openMap();
        assertEquals("张三", text(row(activity, 0), R.id.txt_username));
        ListView menu = activity.findViewById(R.id.nv_menu);
        // lisi commented on 张三's park 1 after it was shared: a red dot instead of the count
        waitFor(() -> menu.getAdapter().getCount() == 10 && "1".equals(text(row(activity, 2), R.id.cnt))
                && row(activity, 1).findViewById(R.id.dot).getVisibility() == View.VISIBLE);
        // Where the dot shows, the count is hidden, and the drawer button shows its own dot as
        // well.
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.cnt).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nav_dot).getVisibility());
        assertEquals("0", text(row(activity, 3), R.id.cnt));
        assertEquals(View.GONE, row(activity, 3).findViewById(R.id.dot).getVisibility());

        assertEquals("新手指南：如何分享一个停车场", text(row(activity, 8), R.id.name));
        assertEquals("光荣榜：看看谁分享得最多", text(row(activity, 9), R.id.name));
        // An unopened ad carries a dot; after it is opened and the map resumes, only that ad's dot
        // goes while the other ad keeps its own.
        assertEquals(View.VISIBLE, row(activity, 8).findViewById(R.id.dot).getVisibility());
        choose(activity, 8);
        Intent web = started(WebViewActivity.class);
        assertEquals("http://www.example.com/park/guide.html", web.getStringExtra(WebViewActivity.Url));
        // Pausing and resuming the same map activity refreshes the drawer, which is why
        // mapController keeps the instance.
        mapController.pause().resume();
        waitFor(() -> row(activity, 8).findViewById(R.id.dot).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, row(activity, 9).findViewById(R.id.dot).getVisibility());
        // The click is recorded in the stored ad data under a clickTime field.
        assertTrue(((String) SharedUtil.readData(app, "ad", "")).contains("clickTime"));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndLogoutClearsTheAccount() {
        SharedUtil.writeData(app, "account", "张三");
        SharedUtil.writeData(app, "password", "123456");
        ParkActivity activity = openMap();
        // Screens for drawer positions 1 to 6 in order; positions 1 and 3 both open MyParkActivity
        // and differ only in the item extra.
        Class<?>[] screens = {MyParkActivity.class, MyCollectActivity.class, MyParkActivity.class,
                HireUserActivity.class, FeedbackActivity.class, AboutusActivity.class};
        for (int i = 0; i < screens.length; i++) {
            choose(activity, i + 1);
            Intent intent = started((Class) screens[i]);
            if (i == 0 || i == 2) {
                assertEquals(i == 0 ? "我分享的" : "我点评的", intent.getStringExtra("item"));
            }
        }
        // Position 7 logs out: the login screen opens and both stored credentials read back as
        // empty strings, with the default "x" keeping a missing key from passing as empty.
        choose(activity, 7);
        started(LoginActivity.class);
        assertEquals("", SharedUtil.readData(app, "account", "x"));
        assertEquals("", SharedUtil.readData(app, "password", "x"));
    }

    @Test
    public void twoBackPressesWithinTwoSecondsLeaveAndStopLocation() {
        ParkActivity activity = openMap();
        // A second activity opened on top of the map must also finish when the map exits.
        AboutusActivity other = open(AboutusActivity.class);
        // The first press only warns; the location service keeps running, as the null from
        // getNextStoppedService shows.
        activity.onBackPressed();
        assertEquals("再按一次退出0元停车", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(app).getNextStoppedService());
        // The second press comes with no time advanced, inside the two-second window, so the app
        // exits and stops the location service.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(other.isFinishing());
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
