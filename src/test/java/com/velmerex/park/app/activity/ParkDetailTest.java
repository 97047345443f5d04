/*
 * Robolectric tests of the park detail screen, mostly on park 1 in Beijing. openDetail stores the
 * user name and id in shared data and opens the detail with the park id, name and city index as
 * extras. loaded and loadedWithoutComments wait for the asynchronous data: the uploader, the
 * reason and the three state labels, then the comment rows. Further helpers read the state labels,
 * comment row fields and the collect icon's resource. The tests cover entry from a map card,
 * state-label votes, collecting, commenting with its interval limit, replying, editing and
 * deleting one's own comment, choosing labels, reporting a share and the panorama screen.
 */
package com.velmerex.park.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.velmerex.park.AppTestCase;
import com.velmerex.park.R;
import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.core.Controller;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

public class ParkDetailTest extends AppTestCase {

    /** Opens park 1 (南池子大街停车场, 北京) as the user. */
    ParkDetailActivity openDetail(String user, String userId) {
        SharedUtil.writeData(app, "username", user);
        SharedUtil.writeData(app, "userid", userId);
        return loaded(open(ParkDetailActivity.class, new Intent(app, ParkDetailActivity.class)
                .putExtra("extra", "1").putExtra("extra1", "南池子大街停车场").putExtra("cityIndex", "0")));
    }

    static ParkDetailActivity loaded(ParkDetailActivity detail) {
        loadedWithoutComments(detail);
        // Comments are waited for separately because a park may have none; loadedWithoutComments
        // serves that case.
        waitFor(() -> comments(detail).getChildCount() > 0);
        return detail;
    }

    static ParkDetailActivity loadedWithoutComments(ParkDetailActivity detail) {
        // The screen counts as loaded once the uploader and the reason are filled in and the flow
        // holds exactly the three state labels.
        waitFor(() -> !text(detail, R.id.txt_userid).isEmpty() && !text(detail, R.id.txt_reason).isEmpty()
                && flow(detail).getChildCount() == 3);
        return detail;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static ViewGroup flow(ParkDetailActivity detail) {
        return detail.findViewById(R.id.layout_flow);
    }

    static ListView comments(ParkDetailActivity detail) {
        return detail.findViewById(R.id.listView);
    }

    static String labels(ParkDetailActivity detail) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < flow(detail).getChildCount(); i++) {
            s.append(((TextView) flow(detail).getChildAt(i)).getText()).append(' ');
        }
        // Each label reads as name plus count, joined by single spaces; trim drops the trailing
        // space.
        return s.toString().trim();
    }

    static String row(ParkDetailActivity detail, int i, int id) {
        return ((TextView) comments(detail).getChildAt(i).findViewById(id)).getText().toString();
    }

    static int collectIcon(ParkDetailActivity detail) {
        // The shadow gives the resource id the drawable was built from, so the icon can be
        // compared with R.mipmap ids.
        return shadowOf(((ImageView) detail.findViewById(R.id.btn_collect)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void cardOpensTheDetailOfItsPark() {
        ParkActivity map = ParkMapTest.openMap();
        ParkMapTest.card(map, "南池子大街停车场").findViewById(R.id.layout_detail).performClick();
        // The detail is opened with the very intent the card started, so its extras come from the
        // card.
        ParkDetailActivity detail = loaded(open(ParkDetailActivity.class, started(ParkDetailActivity.class)));
        assertEquals("南池子大街停车场", text(detail, R.id.txt_addr));
        assertEquals("　　南池子大街路东，晚上和周末车位较多。", text(detail, R.id.txt_detail));
        assertEquals("0元/小时", text(detail, R.id.txt_price));
        // The expected date is formatted locally from the park's stored millis, so the check holds
        // in any default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(1735000000000L), text(detail, R.id.txt_time));
        assertEquals("张三", text(detail, R.id.txt_userid));
        assertEquals("离故宫近，晚上免费", text(detail, R.id.txt_reason));
        Marker marker = (Marker) ((MapView) detail.findViewById(R.id.bmapView)).getMap().getOverlays().get(0);
        assertEquals(39.9120, marker.getPosition().latitude, 1e-9);
        assertEquals(116.4010, marker.getPosition().longitude, 1e-9);
        assertEquals("极其紧张+0 少量空位+0 车位充裕+0", labels(detail));
        assertEquals(1, comments(detail).getChildCount());
        assertTrue(row(detail, 0, R.id.txt_comment).contains("晚上八点后基本都有位。"));
        assertTrue(row(detail, 0, R.id.txt_comment).contains("lisi"));
    }

    @Test
    public void stateLabelVoteIsTakenBackOrMoved() {
        ParkDetailActivity detail = openDetail("张三", "1");
        // Votes toggle and move. Clicking label 0 gives +1, clicking it again withdraws the vote
        // to +0, clicking it once more gives +1, and clicking label 2 moves the vote, leaving 0, 0
        // and 1.
        flow(detail).getChildAt(0).performClick();
        waitFor(() -> labels(detail).startsWith("极其紧张+1"));
        flow(detail).getChildAt(0).performClick();
        waitFor(() -> labels(detail).startsWith("极其紧张+0"));
        flow(detail).getChildAt(0).performClick();
        waitFor(() -> labels(detail).startsWith("极其紧张+1"));
        flow(detail).getChildAt(2).performClick();
        waitFor(() -> labels(detail).equals("极其紧张+0 少量空位+0 车位充裕+1"));
        // the server kept 张三's vote: lisi sees it
        assertEquals("极其紧张+0 少量空位+0 车位充裕+1", labels(openDetail("lisi", "2")));
    }

    @Test
    public void collectTurnsTheIconBlueAndListsThePark() {
        ParkDetailActivity detail = openDetail("张三", "1");
        // Before collecting, the icon must not be the blue one.
        assertNotEquals(R.mipmap.park_collect_blue, collectIcon(detail));
        click(detail, R.id.btn_collect);
        waitFor(() -> collectIcon(detail) == R.mipmap.park_collect_blue);
        MyCollectActivity mine = open(MyCollectActivity.class);
        ListView list = mine.findViewById(R.id.listView);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("南池子大街停车场",
                ((TextView) list.getChildAt(0).findViewById(R.id.txt_address)).getText().toString());
        // A freshly opened detail shows the blue icon too, so the collected state comes from the
        // server and not from the old screen.
        assertEquals(R.mipmap.park_collect_blue, collectIcon(openDetail("张三", "1")));
    }

    @Test
    public void commentIsCheckedSavedAndListed() {
        ParkDetailActivity detail = openDetail("张三", "1");
        click(detail, R.id.btn_comment);
        CommentActivity comment = open(CommentActivity.class, started(CommentActivity.class));
        // Sending an empty comment only shows a toast and keeps the screen open.
        click(comment, R.id.title_right);
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        type(comment, R.id.edit_comment, "入口在路东，很好找。");
        click(comment, R.id.title_right);
        waitForToast("点评成功");
        assertTrue(comment.isFinishing());
        // The new comment appears as row 0, above lisi's older comment.
        waitFor(() -> comments(detail).getChildCount() == 2);
        assertTrue(row(detail, 0, R.id.txt_comment).contains("入口在路东，很好找。"));

        // A second comment right after the first is refused by the interval rule, and the comment
        // screen stays open.
        CommentActivity again = open(CommentActivity.class, started(CommentActivity.class, detail, R.id.btn_comment));
        type(again, R.id.edit_comment, "再补充一句。");
        click(again, R.id.title_right);
        waitForToast("点评的间隔太短，请休息一下再点评");
        assertFalse(again.isFinishing());
    }

    /**
     * Clicks the view that launches the screen, then returns the intent that was started.
     */
    Intent started(Class<? extends android.app.Activity> type, android.app.Activity from, int id) {
        click(from, id);
        return started(type);
    }

    @Test
    public void replyToAnotherUsersComment() {
        ParkDetailActivity detail = openDetail("张三", "1");
        // Another user's comment shows 回复. After 张三's reply, row 0 is his own reply and shows 更多
        // instead.
        assertEquals("回复", row(detail, 0, R.id.btn_reply));
        comments(detail).getChildAt(0).findViewById(R.id.btn_reply).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.reply)).setText("谢谢提醒");
        dialog.findViewById(R.id.send).performClick();
        waitForToast("回复成功");
        waitFor(() -> comments(detail).getChildCount() == 2);
        assertTrue(row(detail, 0, R.id.txt_comment).contains("谢谢提醒"));
        assertEquals("更多", row(detail, 0, R.id.btn_reply));
    }

    @Test
    public void ownCommentIsEditedThenDeletedFromItsMenu() {
        ParkDetailActivity detail = openDetail("lisi", "2");
        // lisi owns the only comment, so its button opens the 更多 menu rather than the reply
        // dialog.
        assertEquals("更多", row(detail, 0, R.id.btn_reply));
        menu(detail, R.id.widget_menu_edit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog.findViewById(R.id.reply);
        assertEquals("晚上八点后基本都有位。", text.getText().toString());
        text.setText("晚上九点后基本都有位。");
        dialog.findViewById(R.id.send).performClick();
        waitForToast("修改成功");
        waitFor(() -> row(detail, 0, R.id.txt_comment).contains("晚上九点后"));

        menu(detail, R.id.widget_menu_delete);
        waitForToast("删除成功");
        waitFor(() -> comments(detail).getChildCount() == 0);
    }

    @Test
    public void replyAndEditDialogsRefuseEmptyTextAndAreRebuiltForTheirMode() {
        Reply<String> posted = new Reply<>();
        // Adds 张三's comment, so lisi sees two rows: row 0 is 张三's, answered through the reply
        // dialog, and row 1 is lisi's own, edited through the menu.
        new Controller(app).postComment("0", "1", "张三", "南池子大街停车场", "白天也有位。", posted);
        posted.await();
        ParkDetailActivity detail = openDetail("lisi", "2");
        waitFor(() -> comments(detail).getChildCount() == 2);
        comments(detail).getChildAt(0).findViewById(R.id.btn_reply).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        // The reply and edit modes share one dialog layout; only the title and the empty-text
        // message tell them apart.
        assertEquals("写跟帖", ((TextView) reply.findViewById(R.id.title)).getText().toString());
        reply.findViewById(R.id.send).performClick();
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        assertTrue(reply.isShowing());
        reply.findViewById(R.id.cancel).performClick();

        menu(detail, 1, R.id.widget_menu_edit);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("修改点评", ((TextView) edit.findViewById(R.id.title)).getText().toString());
        ((TextView) edit.findViewById(R.id.reply)).setText("");
        edit.findViewById(R.id.send).performClick();
        assertEquals("修改的内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isShowing());
    }

    static void menu(ParkDetailActivity detail, int item) {
        menu(detail, 0, item);
    }

    static void menu(ParkDetailActivity detail, int row, int item) {
        // The row's button opens a popup window, and the item is looked up in that popup's content
        // view.
        comments(detail).getChildAt(row).findViewById(R.id.btn_reply).performClick();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(item).performClick();
    }

    @Test
    public void labelsAreDrawnRefreshedCheckedAndSaved() {
        ParkDetailActivity detail = openDetail("张三", "1");
        click(detail, R.id.btn_label);
        LabelActivity label = open(LabelActivity.class, started(LabelActivity.class));
        ViewGroup flow = label.findViewById(R.id.layout_flow);
        // The label screen draws eight labels, and refresh replaces them with a different set of
        // eight.
        waitFor(() -> flow.getChildCount() == 8);
        String first = labelsOf(flow);
        click(label, R.id.refresh);
        waitFor(() -> !labelsOf(flow).equals(first));
        assertEquals(8, flow.getChildCount());
        click(label, R.id.title_right);
        assertEquals("请选择标签", ShadowToast.getTextOfLatestToast());
        // The text is read before the click so it can be matched against what the server saved.
        String chosen = ((TextView) flow.getChildAt(3)).getText().toString();
        flow.getChildAt(3).performClick();
        click(label, R.id.title_right);
        waitForToast("贴标签成功");
        assertTrue(label.isFinishing());
        Reply<java.util.List<com.velmerex.park.model.LabelInfo>> saved = new Reply<>();
        new Controller(app).getParkLabel("0", "1", saved);
        // After saving, the park's first label is the chosen one with a count of 1.
        assertEquals(chosen, saved.await().value.get(0).getLabelName());
        assertEquals(1, saved.value.get(0).getCount());
    }

    static String labelsOf(ViewGroup flow) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < flow.getChildCount(); i++) {
            s.append(((TextView) flow.getChildAt(i)).getText()).append(' ');
        }
        return s.toString();
    }

    @Test
    public void sharingTheDetailIsReported() {
        ParkDetailActivity detail = openDetail("张三", "1");
        click(detail, R.id.btn_share);
        // Polls the server with isShare, waiting on a new Reply each time, until it reports 张三's
        // share.
        waitFor(() -> {
            Reply<Boolean> shared = new Reply<>();
            new Controller(app).isShare("张三", shared);
            return shared.await().value;
        });
    }

    @Test
    public void panoramaLoadsInChinaAndClosesOutside() {
        ParkActivity map = ParkMapTest.openMap();
        ParkMapTest.card(map, "南池子大街停车场").findViewById(R.id.img_panoramic).performClick();
        PanoramaActivity inside = open(PanoramaActivity.class, started(PanoramaActivity.class));
        waitFor(() -> true);
        assertFalse(inside.isFinishing());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);

        // extra and extra1 carry latitude and longitude; for this test they lie outside China, so
        // the screen shows a no-street-view alert.
        PanoramaActivity outside = open(PanoramaActivity.class, new Intent(app, PanoramaActivity.class)
                .putExtra("extra", "48.8584").putExtra("extra1", "2.2945"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("该地区没有街景", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Confirming the alert closes the panorama screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(outside::isFinishing);
    }
}
