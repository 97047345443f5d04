/*
 * Exercises the rental side of the app. The hire map is checked with its markers and card pager,
 * and whole-rent and time-shared spaces are published through HirePublishActivity and
 * HireAddressActivity. A card's detail and contact dialog are opened, the user's own list is
 * tested with modify and delete, and the address picker is tried by search and tap. Each test
 * starts from the location fix and user name set in atTheFix and checks saved spaces by reading
 * them back through Controller. Robolectric only records started intents, so each one is opened
 * explicitly and results are passed back with receiveResult.
 */
package com.velmerex.park.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velmerex.park.AppTestCase;
import com.velmerex.park.R;
import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.core.Controller;
import com.velmerex.park.core.DataCenter;
import com.velmerex.park.model.AddressBean;
import com.velmerex.park.model.ParkHire;
import com.velmerex.park.model.ParkHireCitys;
import com.weigan.loopview.LoopView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class HireTest extends AppTestCase {

    @Before
    public void atTheFix() {
        // LocationService's fix (the location stand-in's default), as the park map leaves it.
        DataCenter.getInstance().setLat(39.9087);
        DataCenter.getInstance().setLng(116.3975);
        // Published spaces are read back below under this user name.
        SharedUtil.writeData(app, "username", "张三");
    }

    private static BaiduMap map(Activity activity) {
        return ((MapView) activity.findViewById(R.id.bmapView)).getMap();
    }

    /**
     * Every overlay on these maps is cast to Marker, so any other kind of overlay would throw
     * ClassCastException.
     */
    private static List<Marker> markers(Activity activity) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay o : map(activity).getOverlays()) {
            markers.add((Marker) o);
        }
        return markers;
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Searches under any root, so it serves cards, list rows and dialog windows alike.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The card of the named space in the hire map's pager. */
    private static View card(HireParkActivity hire, String name) {
        // Scans the pager's attached children rather than its adapter, so only cards already
        // created are found; a name that is not found fails the test.
        ViewPager pager = hire.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.txt_name).equals(name)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no card " + name);
    }

    /**
     * The resource id that the card's status drawable was created from, read through its
     * Robolectric shadow.
     */
    private static int cardIcon(View card) {
        return shadowOf(((ImageView) card.findViewById(R.id.img_hireStatus)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Marker icons carry their resource id, so pressed and unpressed states compare as plain ints.
     */
    private static int icon(Marker marker) {
        return marker.getIcon().getResourceId();
    }

    /**
     * Enters the hire map from the park map's rental tab and waits until the two spaces near the
     * fix are drawn.
     */
    private HireParkActivity hireMap() {
        ParkActivity park = open(ParkActivity.class);
        click(park, R.id.nav_rental);
        HireParkActivity hire = open(HireParkActivity.class, started(HireParkActivity.class));
        waitFor(() -> markers(hire).size() == 2);
        return hire;
    }

    /** Taps the map of the address picker that the form opened, then saves and returns. */
    private void pickAddress(HirePublishActivity form, LatLng tap) {
        // The save button becomes visible only once the tapped point has an address, which is why
        // the picker is waited on before saving.
        click(form, R.id.txt_location);
        Intent request = started(HireAddressActivity.class);
        HireAddressActivity picker = open(HireAddressActivity.class, request);
        picker.onMapClick(tap);
        waitFor(() -> picker.findViewById(R.id.btn_save).getVisibility() == View.VISIBLE);
        click(picker, R.id.btn_save);
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Finds a space by name in the user's spaces returned by the backend, or returns null if none
     * matches.
     */
    private ParkHire saved(String user, String name) {
        Reply<ParkHireCitys> reply = new Reply<>();
        new Controller(app).getAllUserParkHire(user, reply);
        ParkHireCitys all = reply.await().value;
        // Only the getResultBeiJinglist and getResultShangHailist lists are searched; a space in
        // any other list is not found.
        for (List<ParkHire> city : new List[]{all.getResultBeiJinglist(), all.getResultShangHailist()}) {
            for (ParkHire h : city) {
                if (h.getParkHireName().equals(name)) {
                    return h;
                }
            }
        }
        return null;
    }

    private static void publishAndConfirm(HirePublishActivity form) {
        click(form, R.id.btn_publish);
        // The reply's prompt follows the progress HUD (a ProgressDialog).
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        // ProgressDialog extends AlertDialog, hence the second check in the wait above.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("已提交，请耐心等待审核", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the looper once so that the dismissal and the finish it triggers take effect.
        waitFor(() -> true);
        assertTrue(form.isFinishing());
    }

    @Test
    public void hireMapShowsPicksSearchesAndLocates() {
        HireParkActivity hire = hireMap();
        List<Marker> markers = markers(hire);
        ViewPager pager = hire.findViewById(R.id.viewPager);
        // Nearest first; the first card is shown and its marker pressed.
        assertEquals(new LatLng(39.9110, 116.4000).toString(), markers.get(0).getPosition().toString());
        assertEquals(R.mipmap.rent_marker_press, icon(markers.get(0)));
        // An unpressed marker shows its rent type, rent_marker_date for time-shared and
        // rent_marker_total for whole rent.
        assertEquals(R.mipmap.rent_marker_date, icon(markers.get(1)));
        assertEquals(View.VISIBLE, pager.getVisibility());
        View whole = card(hire, "南河沿大街小区车位");
        assertEquals("600元/月", text(whole, R.id.txt_price));
        assertEquals("整租", text(whole, R.id.txt_rent_type));
        assertEquals(R.mipmap.rent_total_small, cardIcon(whole));
        View shared = card(hire, "台基厂大街车位");
        assertEquals("350元/月", text(shared, R.id.txt_price));
        assertEquals("错时", text(shared, R.id.txt_rent_type));
        assertEquals(R.mipmap.rent_date_small, cardIcon(shared));

        // Tapping a marker turns the pager to its card and moves the pressed icon, and turning the
        // pager back reverses both.
        hire.onMarkerClick(markers.get(1));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.mipmap.rent_marker_press, icon(markers.get(1)));
        assertEquals(R.mipmap.rent_marker_total, icon(markers.get(0)));
        pager.setCurrentItem(0);
        assertEquals(R.mipmap.rent_marker_press, icon(markers.get(0)));
        assertEquals(R.mipmap.rent_marker_date, icon(markers.get(1)));

        // A tap on the map itself hides the card pager.
        hire.onMapClick(new LatLng(39.91, 116.40));
        assertEquals(View.GONE, pager.getVisibility());

        // A drag far away loads the spaces there (none); the locate button comes back.
        map(hire).animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(40.0, 116.3975)));
        waitFor(() -> markers(hire).isEmpty());
        click(hire, R.id.img_loc);
        waitFor(() -> markers(hire).size() == 2);
        // The locate button recentres exactly on the fix and reloads its two spaces.
        assertEquals(new LatLng(39.9087, 116.3975).toString(), map(hire).getMapStatus().target.toString());

        click(hire, R.id.nav_search);
        SearchActivity search = open(SearchActivity.class, started(SearchActivity.class));
        ((Spinner) search.findViewById(R.id.spinner_city)).setSelection(1);
        // Runs the looper once so the city choice takes effect before typing.
        waitFor(() -> true);
        type(search, R.id.edit_inputAddr, "人民");
        ListView list = search.findViewById(R.id.listView);
        // Typing alone fills the result list; there is no search tap on this screen.
        waitFor(() -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(search.isFinishing());
        // The map picks up the search choice in onWindowFocusChanged, which is called here by
        // hand, and then moves to the place and loads its one space.
        hire.onWindowFocusChanged(true);
        waitFor(() -> markers(hire).size() == 1);
        assertEquals(new LatLng(31.238, 121.482).toString(), map(hire).getMapStatus().target.toString());
        assertEquals("300元/月", text(card(hire, "南京东路写字楼车位"), R.id.txt_price));
    }

    @Test
    public void publishWholeRentShowsEachHintThenSaves() {
        HireParkActivity hire = hireMap();
        click(hire, R.id.nav_publish);
        click(hire, R.id.nav_total_rent);
        HirePublishActivity form = open(HirePublishActivity.class, started(HirePublishActivity.class));
        // Whole rent hides the time row.
        assertEquals(View.GONE, form.findViewById(R.id.layout_time).getVisibility());
        // Each pass taps publish with one field still empty and expects that field's hint as the
        // toast, then fills it. The null entry is the location, which is picked on the map instead
        // of typed.
        int[] fields = {R.id.edit_address, R.id.txt_location, R.id.edit_rent, R.id.edit_contact, R.id.edit_description};
        String[] values = {"东单小区车位", null, "450", "13800138001", "地面车位"};
        for (int i = 0; i < fields.length; i++) {
            click(form, R.id.btn_publish);
            assertEquals(((TextView) form.findViewById(fields[i])).getHint().toString(), ShadowToast.getTextOfLatestToast());
            if (values[i] == null) {
                pickAddress(form, new LatLng(39.9152, 116.4041));
                // The location text is longitude,latitude with four decimals, taken from the tap
                // at 39.9152,116.4041.
                assertEquals("116.4041,39.9152", text(form, R.id.txt_location));
            } else {
                type(form, fields[i], values[i]);
            }
        }
        ((Spinner) form.findViewById(R.id.spinner_contact)).setSelection(1);
        publishAndConfirm(form);

        ParkHire h = saved("张三", "东单小区车位");
        // A new space is saved unreviewed with status "0", its contact is prefixed with the label
        // of spinner entry 1, and whole rent is stored as "1".
        assertEquals("0", h.getStatus());
        assertEquals("手机：13800138001", h.getContact());
        assertEquals("1", h.getIsEntireRent());
        // parkHireType is "0" when no type radio was tapped, while the office choice in the next
        // test gives "1".
        assertEquals("0", h.getParkHireType());
        assertEquals("39.9152", h.getMapLat());
        assertEquals("450", h.getPrice());
    }

    /** Opens the time wheel, drags it by whole items (up: later) and confirms. */
    private static void pickTime(HirePublishActivity form, int id, int items) {
        // An item is taken as 32 dp, so at density 1.5 a two-item drag moves the finger 96 px.
        click(form, id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        LoopView wheel = dialog.findViewById(R.id.loopView);
        float item = 32 * wheel.getResources().getDisplayMetrics().density;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300 - items * item, 0));
        dialog.findViewById(R.id.determine).performClick();
        // Confirming closes the dialog and writes the chosen time into the tapped view.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void publishTimeSharedWithTimesFromTheWheel() {
        HireParkActivity hire = hireMap();
        click(hire, R.id.nav_publish);
        click(hire, R.id.nav_date_rent);
        HirePublishActivity form = open(HirePublishActivity.class, started(HirePublishActivity.class));
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout_time).getVisibility());
        pickTime(form, R.id.txt_start_time, 2);
        pickTime(form, R.id.txt_end_time, -1);
        // The form shows times as HH:00, while the saved space below keeps only the hours, 10 and
        // 17.
        assertEquals("10:00", text(form, R.id.txt_start_time));
        assertEquals("17:00", text(form, R.id.txt_end_time));
        type(form, R.id.edit_address, "东单写字楼车位");
        pickAddress(form, new LatLng(39.9100, 116.4300));
        // rb_office is the type that is saved as parkHireType "1".
        form.findViewById(R.id.rb_office).performClick();
        type(form, R.id.edit_rent, "200");
        type(form, R.id.edit_contact, "wx_zs");
        type(form, R.id.edit_description, "白天可停");
        publishAndConfirm(form);

        ParkHire h = saved("张三", "东单写字楼车位");
        assertEquals("0", h.getIsEntireRent());
        assertEquals("10", h.getBeginTime());
        assertEquals("17", h.getEndTime());
        assertEquals("1", h.getParkHireType());
        // Text in the contact field is saved with the default spinner entry's label in front.
        assertEquals("微信：wx_zs", h.getContact());
    }

    @Test
    public void detailOfACardAndItsContact() {
        HireParkActivity hire = hireMap();
        card(hire, "台基厂大街车位").findViewById(R.id.txt_detail).performClick();
        HireDetailActivity detail = open(HireDetailActivity.class, started(HireDetailActivity.class));
        // The detail loads from the backend, so the wait keys on the rent text appearing.
        waitFor(() -> text(detail, R.id.txt_rent).equals("350元/月"));
        assertEquals("台基厂大街车位", text(detail, R.id.txt_address));
        assertEquals("错时", text(detail, R.id.txt_rent_type));
        assertEquals("19:00-07:00", text(detail, R.id.txt_time));
        assertEquals("其它", text(detail, R.id.txt_park_type));
        // Age in whole days: the space's creation stamp in epoch seconds is subtracted from the
        // current seconds and divided by 86400, truncating as the screen does.
        long days = (System.currentTimeMillis() / 1000 - 1735000000L) / 86400;
        assertEquals("0.95公里 " + days + "天前", text(detail, R.id.txt_dist));
        click(detail, R.id.btn_contact);
        // The contact dialog shows the type label and the value joined by a full-width colon.
        assertEquals("QQ：12345678", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content));
    }

    /** The shown rows of my spaces (the list's header and footer left out), top first. */
    private static List<View> rows(ActivityController<HireUserActivity> mine) {
        // PullToRefreshListView wraps the real ListView. Rows are taken to be the children that
        // contain txt_address, which leaves out the header and footer.
        ListView list = ((PullToRefreshListView) mine.get().findViewById(R.id.listView)).getRefreshableView();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.txt_address) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    @Test
    public void mySpacesNewestFirstThenModifyAndDelete() {
        ParkActivity park = open(ParkActivity.class);
        ListView menu = park.findViewById(R.id.nv_menu);
        // Item 4 of the drawer menu opens the user's own spaces.
        menu.performItemClick(menu.getChildAt(4), 4, 4);
        // Kept as a controller so the test can pause and resume the list around the edit form.
        ActivityController<HireUserActivity> mine =
                Robolectric.buildActivity(HireUserActivity.class, started(HireUserActivity.class)).setup();
        waitFor(() -> rows(mine).size() == 2);
        View newest = rows(mine).get(0);
        assertEquals("南京东路写字楼车位", text(newest, R.id.txt_address));
        assertEquals("未审核", text(newest, R.id.txt_state));
        assertEquals("300元/月", text(newest, R.id.txt_rent));
        assertEquals("错时", text(newest, R.id.txt_rent_type));
        // The same days-ago arithmetic as in the detail test, with this space's own creation
        // stamp.
        long days = (System.currentTimeMillis() / 1000 - 1735110000L) / 86400;
        assertEquals(days + "天前", text(newest, R.id.txt_time));
        assertEquals("已审核", text(rows(mine).get(1), R.id.txt_state));

        rows(mine).get(1).findViewById(R.id.txt_modify).performClick();
        // Paused here so that the later resume replays onResume.
        mine.pause();
        HirePublishActivity form = open(HirePublishActivity.class, started(HirePublishActivity.class));
        assertEquals("修改", text(form, R.id.btn_publish));
        assertEquals("台基厂大街车位", text(form, R.id.edit_address));
        // The edit form is filled from the saved space: location, times as HH:00, park type, and
        // the contact split back into spinner label and value.
        assertEquals("116.4080,39.9060", text(form, R.id.txt_location));
        assertEquals("19:00", text(form, R.id.txt_start_time));
        assertEquals("07:00", text(form, R.id.txt_end_time));
        assertEquals(R.id.rb_other, ((RadioGroup) form.findViewById(R.id.rg_park_type)).getCheckedRadioButtonId());
        assertEquals("QQ", ((Spinner) form.findViewById(R.id.spinner_contact)).getSelectedItem());
        assertEquals("12345678", text(form, R.id.edit_contact));
        type(form, R.id.edit_rent, "380");
        click(form, R.id.btn_publish);
        waitForToast("修改租车位成功");
        assertTrue(form.isFinishing());
        // After the edit, the contact is prefixed once, not twice.
        assertEquals("QQ：12345678", saved("张三", "台基厂大街车位").getContact());

        mine.resume();
        // The second row shows the edited rent, so the list reloaded on resume.
        waitFor(() -> rows(mine).size() == 2 && text(rows(mine).get(1), R.id.txt_rent).equals("380元/月"));
        // Deleting the newest row leaves only the edited space.
        rows(mine).get(0).findViewById(R.id.txt_delete).performClick();
        waitForToast("删除租车位成功");
        waitFor(() -> rows(mine).size() == 1);
        assertEquals("台基厂大街车位", text(rows(mine).get(0), R.id.txt_address));
    }

    @Test
    public void pickAddressByCityKeywordAndMapTap() {
        HireAddressActivity picker = open(HireAddressActivity.class);
        ((Spinner) picker.findViewById(R.id.spinner_city)).setSelection(1);
        waitFor(() -> true);
        // Choosing city 1 recentres the picker on that city's centre before any search.
        assertEquals(new LatLng(31.231706, 121.472644).toString(), map(picker).getMapStatus().target.toString());
        click(picker, R.id.btn_search);
        // An empty keyword is refused locally with a toast, while a keyword with no hit in this
        // city gets the search's own toast.
        assertEquals("请输入地址！", ShadowToast.getTextOfLatestToast());
        type(picker, R.id.edit_inputAddr, "天安门");
        click(picker, R.id.btn_search);
        waitForToast("未找到相关结果");

        type(picker, R.id.edit_inputAddr, "外滩");
        click(picker, R.id.btn_search);
        ListView list = picker.findViewById(R.id.listView);
        waitFor(() -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Picking a result drops a marker at its point and shows the save button.
        assertEquals(new LatLng(31.245, 121.497).toString(), markers(picker).get(0).getPosition().toString());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.btn_save).getVisibility());

        // A point with no address only toasts, while one with an address fills the input and can
        // be saved.
        picker.onMapClick(new LatLng(35.0, 100.0));
        waitForToast("抱歉，未能找到对应的地址");
        picker.onMapClick(new LatLng(31.2555, 121.4615));
        waitForToast("你选择的地址是：上海市静安区秣陵路303号");
        assertEquals("上海市静安区秣陵路303号", text(picker, R.id.edit_inputAddr));
        click(picker, R.id.btn_save);
        assertTrue(picker.isFinishing());
        AddressBean bean = (AddressBean) shadowOf(picker).getResultIntent().getSerializableExtra("extra");
        // The result bean keeps the tapped coordinates as strings, lng 121.4615 and lat 31.2555.
        assertEquals("上海市静安区秣陵路303号 121.4615 31.2555", bean.getAdd() + " " + bean.getLng() + " " + bean.getLat());
    }
}
