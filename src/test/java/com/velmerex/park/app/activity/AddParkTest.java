/*
 * Covers sharing a park through the AddParkActivity form: the order of its validation hints,
 * picking coordinates with AddressActivity, submitting to the backend, and finding the result on
 * the park map and its detail page. It also follows the help link to the backend's rules page.
 * Separately, it tests AddressActivity on its own through a city switch, a keyword search and a
 * map tap. The helpers map, text and submitted are static and package-visible.
 */
package com.velmerex.park.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.velmerex.park.AppTestCase;
import com.velmerex.park.R;
import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.core.Controller;
import com.velmerex.park.core.DataCenter;
import com.velmerex.park.model.AddressBean;
import com.velmerex.park.model.ParkColl;
import com.velmerex.park.model.ParkInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class AddParkTest extends AppTestCase {

    /**
     * The picker's map, whose overlay list holds the markers it draws.
     */
    static BaiduMap map(AddressActivity address) {
        return ((MapView) address.findViewById(R.id.bmapView)).getMap();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Taps submit and reads the toast at once, because each of these refusals happens locally with
     * no request.
     */
    void submitShows(AddParkActivity add, String message) {
        click(add, R.id.title_right);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /** Submits a filled form and waits for the "submitted" dialog (after the progress HUD). */
    static AlertDialog submitted(AddParkActivity add) {
        click(add, R.id.title_right);
        // The progress HUD is also a dialog, so the wait checks the latest alert dialog's message
        // rather than just its presence.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "已提交，请耐心等待审核".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void sharedParkIsCheckedStoredAndShownOnTheMap() {
        SharedUtil.writeData(app, "username", "张三");
        SharedUtil.writeData(app, "userid", "1");
        AddParkActivity add = open(AddParkActivity.class);
        // The hints come in field order: address, coordinate, price, detail, detail length,
        // reason, email. Each step fills only what the previous toast asked for.
        submitShows(add, "请输入停车位地址");
        type(add, R.id.edit_addr, "西长安街路边停车场");
        submitShows(add, "请选择停车位坐标");

        click(add, R.id.edit_latlng);
        Intent request = started(AddressActivity.class);
        AddressActivity address = open(AddressActivity.class, request);
        // Calls the map tap handler directly; the address field fills in once the reverse geocode
        // answers.
        address.onMapClick(new LatLng(39.9100, 116.3990));
        waitFor(() -> "北京市西城区西长安街2号".equals(text(address, R.id.edit_inputAddr)));
        click(address, R.id.btn_save);
        // Robolectric does not deliver the result itself, so the picker's result code and intent
        // are handed to the form by hand.
        shadowOf(add).receiveResult(request, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        // The form shows longitude, a comma, then latitude as the doubles print: LatLng(39.9100,
        // 116.3990) shows "116.399,39.91".
        assertEquals("116.399,39.91", text(add, R.id.edit_latlng));

        submitShows(add, "请输入停车位价格");
        // With free chosen, the price check passes even though the price field is empty, so the
        // next hint is about the detail.
        click(add, R.id.rbtn_free);
        submitShows(add, "请输入停车位详情");
        click(add, R.id.rbtn_hour);
        type(add, R.id.edit_price, "3.456");
        // The price field keeps at most two decimals and cuts rather than rounds: 3.456 becomes
        // 3.45, not 3.46.
        assertEquals("3.45", text(add, R.id.edit_price));
        type(add, R.id.edit_detail, "路边停车位，晚上空位多。");
        // The first detail is under 30 characters, so the length hint appears; the second one
        // passes.
        submitShows(add, "停车位详情不能少于30字");
        type(add, R.id.edit_detail, "西长安街南侧路边停车位，约三十个车位，晚上七点以后空位很多，白天较紧张。");
        submitShows(add, "请输入分享理由");
        type(add, R.id.edit_reason, "离天安门近");
        type(add, R.id.edit_email, "zhangsan@");
        submitShows(add, "请输入正确的邮箱");
        type(add, R.id.edit_email, "zhangsan@example.com");
        ((Spinner) add.findViewById(R.id.spinner_parkState)).setSelection(1);
        // A condition that is already true just runs the looper once, so the spinner's selection
        // reaches the form.
        waitFor(() -> true);
        submitted(add).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(add::isFinishing);

        // the new park, about 220 m from the fix, is the nearest on the map; its detail keeps the chosen state
        ParkActivity map = ParkMapTest.openMap();
        // Six overlays now, and overlay 0, the nearest, sits at the new park's latitude 39.91.
        assertEquals(6, ParkMapTest.map(map).getOverlays().size());
        assertEquals(39.91, ((Marker) ParkMapTest.map(map).getOverlays().get(0)).getPosition().latitude, 1e-9);
        android.view.View card = ParkMapTest.card(map, "西长安街路边停车场");
        assertEquals("价格：3.45元/小时", ParkMapTest.text(card, R.id.txt_parkPrice));
        card.findViewById(R.id.layout_detail).performClick();
        ParkDetailActivity detail = ParkDetailTest.loadedWithoutComments(open(ParkDetailActivity.class, started(ParkDetailActivity.class)));
        assertEquals("张三", text(detail, R.id.txt_userid));
        assertEquals("离天安门近", text(detail, R.id.txt_reason));
        // Spinner position 1 shows as a count of one on the middle state label.
        assertEquals("极其紧张+0 少量空位+1 车位充裕+0", ParkDetailTest.labels(detail));
    }

    @Test
    public void freeParkIsSentFreeAndABarePointIsNoPrice() {
        SharedUtil.writeData(app, "username", "张三");
        AddParkActivity add = open(AddParkActivity.class);
        type(add, R.id.edit_addr, "府右街停车场");
        click(add, R.id.edit_latlng);
        // The picker is skipped: an AddressBean result with result code 0 is delivered straight to
        // the form.
        shadowOf(add).receiveResult(started(AddressActivity.class), 0,
                new Intent().putExtra("extra", new AddressBean("府右街", "116.386", "39.911")));
        type(add, R.id.edit_detail, "府右街北口路边停车位，约二十个车位，周末全天免费停放，晚上空位很多。");
        type(add, R.id.edit_reason, "免费");
        type(add, R.id.edit_email, "zhangsan@example.com");
        click(add, R.id.rbtn_hour);
        // A lone dot is not a price, so the hourly choice still asks for one.
        type(add, R.id.edit_price, ".");
        submitShows(add, "请输入停车位价格");
        type(add, R.id.edit_price, "5");
        // Switching back to free after typing 5 sends no price, so the saved park reads 0元/小时.
        click(add, R.id.rbtn_free);
        submitted(add);

        Reply<ParkColl> near = new Reply<>();
        // Reads the parks near the shared point straight from the backend, and the first one
        // returned is the new park.
        new Controller(app).getNearPark(16, "39.911", "116.386", near);
        ParkInfo park = near.await().value.getmParkInfoList().get(0);
        assertEquals("府右街停车场", park.getParkName());
        assertEquals("0元/小时", park.getParkStopprice());
    }

    @Test
    public void helpOpensTheRulesPageOfTheBackend() throws Exception {
        AddParkActivity add = open(AddParkActivity.class);
        click(add, R.id.txt_help);
        RuleActivity rule = open(RuleActivity.class, started(RuleActivity.class));
        String url = shadowOf((android.webkit.WebView) rule.findViewById(R.id.webview)).getLastLoadedUrl();
        // The help page is the backend base URL plus auditIntroduction.php, and fetching it over
        // HTTP returns text that contains 审核.
        assertEquals(backend.baseUrl() + "auditIntroduction.php", url);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("审核"));
        }
    }

    @Test
    public void addressIsPickedByCitySearchOrMapAndReturned() {
        // Sets the location fix and stored city the picker starts from, so it first shows five
        // overlays.
        DataCenter.getInstance().setLat(ParkMapTest.FIX.latitude);
        DataCenter.getInstance().setLng(ParkMapTest.FIX.longitude);
        SharedUtil.writeData(app, "city", "北京市");
        AddressActivity address = open(AddressActivity.class);
        BaiduMap map = map(address);
        waitFor(() -> map.getOverlays().size() == 5);

        ((Spinner) address.findViewById(R.id.spinner_city)).setSelection(1);
        waitFor(() -> map.getOverlays().size() == 1);   // 上海's centre, with its one park
        // Choosing city 1 recentres the map on that city's centre, at latitude 31.231706.
        assertEquals(31.231706, map.getMapStatus().target.latitude, 1e-9);
        type(address, R.id.edit_inputAddr, "人民");
        click(address, R.id.btn_search);
        ListView list = address.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("人民广场", list.getAdapter().getItem(0));
        // Choosing the result adds a marker at its point as the last overlay and copies its name
        // into the input.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Marker chosen = (Marker) map.getOverlays().get(map.getOverlays().size() - 1);
        assertEquals(31.238, chosen.getPosition().latitude, 1e-9);
        assertEquals("人民广场", text(address, R.id.edit_inputAddr));

        // Another tap reverse-geocodes and toasts the address. Saving returns an AddressBean whose
        // lat and lng are strings without trailing zeros, so 31.2460 comes back as "31.246".
        address.onMapClick(new LatLng(31.2460, 121.4960));
        waitForToast("你选择的地址是：上海市黄浦区中山东一路");
        click(address, R.id.btn_save);
        AddressBean bean = (AddressBean) shadowOf(address).getResultIntent().getSerializableExtra("extra");
        assertEquals("上海市黄浦区中山东一路", bean.getAdd());
        assertEquals("31.246", bean.getLat());
        assertEquals("121.496", bean.getLng());
        assertTrue(address.isFinishing());
    }
}
