/*
 * Tests the walker side of walk orders against the server. Helper methods act as other users
 * through Host: order makes a fresh owner, a pet card and an order, and detail and status read the
 * order back. The app's screens are driven as the walker: NormalNearbyActivity's list,
 * DogwalkerTrueActivity's accept, start and end button, DogwalkerClearActivity's hand-in, and the
 * pages a reopened order redirects to. The dogwalkerStatus values checked are 0 after a refused
 * accept, 1 accepted, 2 started, 3 handed in and 5 cancelled.
 */
package com.brivalia.Dogwalker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivalia.Dogwalker.activities.CancelresonInfActivity;
import com.brivalia.Dogwalker.activities.DogwalkerClearActivity;
import com.brivalia.Dogwalker.activities.DogwalkerClearActivity1;
import com.brivalia.Dogwalker.activities.DogwalkerTrueActivity;
import com.brivalia.Dogwalker.activities.MainActivity;
import com.brivalia.Dogwalker.activities.NormalNearbyActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.ZoneId;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The walker's nearby orders and one order's walk, against orders of other users. */
@RunWith(RobolectricTestRunner.class)
public class WalkOrderTest {

    /**
     * This is the start time shown for every order made by order(), which sends 2030-01-07 09:30
     * in the system zone as epoch seconds. That day is a Monday, hence 星期一.
     */
    private static final String DAY = "2030-01-07 09:30 星期一";

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    /**
     * The list starts empty, fills with two orders ranked by distance from the stored position,
     * keeps its rows when an offline refresh fails, opens an order by tap, and empties again.
     */
    @Test
    public void nearbyOrdersListRefreshAndOpen() throws Exception {
        // Orders left by other tests would appear in the list and change the row count, so all
        // waiting orders are cancelled first.
        cancelWaiting();
        String phone = Host.newPhone();
        Host.signIn(phone);
        Host.prefs("test").edit().putString("userNickName", "小李").putString("vehicle", "电动车").commit();
        // The page measures distances from the geoLat/geoLng stored here, not from a live fix.
        Host.prefs("latlng").edit().putString("geoLat", "39.914083").putString("geoLng", "116.410523").commit();
        Activity nearby = Robolectric.buildActivity(NormalNearbyActivity.class).setup().get();
        // iv_nearby turns visible once the first, empty load finishes, and hides again once rows
        // arrive.
        Host.idleUntil(() -> nearby.findViewById(R.id.iv_nearby).getVisibility() == View.VISIBLE);
        assertEquals("小李", Host.text(nearby, R.id.tv_dogwalker_name));
        assertEquals("电动车", Host.text(nearby, R.id.tv_dogwalker_vehicle));
        assertEquals(phone, Host.text(nearby, R.id.tv_dogwalker_phone));

        order("豆豆", "39.914083", "116.410523");
        String far = order("旺财", "39.903740", "116.397827");
        PullToRefreshBase<?> refresh = nearby.findViewById(R.id.refresh);
        ListView list = (ListView) refresh.getChildAt(0);
        Host.pull(refresh);
        // Two orders give three children: child 0 is not an order row, so orders sit at positions
        // 1 and 2.
        Host.idleUntil(() -> list.getChildCount() == 3);
        assertEquals(View.INVISIBLE, nearby.findViewById(R.id.iv_nearby).getVisibility());
        View row = list.getChildAt(2);
        assertEquals("豆豆", Host.text(list.getChildAt(1), R.id.tv_dog_name));
        // 豆豆's order is at exactly the stored position, so its distance is 0.0m; 旺财's lies 1581.0m
        // away.
        assertEquals("0.0m", Host.text(list.getChildAt(1), R.id.tv_dogarrive_time));
        assertEquals("旺财", Host.text(row, R.id.tv_dog_name));
        assertEquals(DAY, Host.text(row, R.id.tv_dog_day));
        assertEquals("1581.0m", Host.text(row, R.id.tv_dogarrive_time));
        Host.offline(() -> {
            Host.pull(refresh);
            Host.idleUntil(() -> !refresh.isRefreshing());
        });
        assertEquals("加载失败，请检查你的网络", ShadowToast.getTextOfLatestToast());
        // The tap uses position 2, the same index as the child, which is how the list maps the row
        // to 旺财's order.
        list.performItemClick(row, 2, 0);
        Intent next = Host.started(nearby, DogwalkerTrueActivity.class);
        assertEquals(far, next.getStringExtra("orderid"));

        // With both orders cancelled, only the non-order child remains after the refresh.
        cancelWaiting();
        Host.pull(refresh);
        Host.idleUntil(() -> list.getChildCount() == 1);
    }

    /**
     * Covers the full path through one order: accept (status 1), start through the confirm dialog
     * (status 2), then end, which opens DogwalkerClearActivity.
     */
    @Test
    public void acceptThenStartTheWalk() {
        String uid = order("豆豆", "39.903740", "116.397827");
        Host.approve(Host.signIn(Host.newPhone()));
        Activity walk = open(uid);
        assertEquals("柯基", Host.text(walk, R.id.tv_dogarieties));
        assertEquals(DAY, Host.text(walk, R.id.tv_starttime));
        assertTrue(Host.text(walk, R.id.tv_time_getdog).matches("\\d+小时\\d\\d分\\d\\d秒"));
        // Opening the page stores the order id under the key "oderid" in the "doginf" preferences.
        assertEquals(uid, Host.prefs("doginf").getString("oderid", ""));

        accept(walk);
        // The phone icon gets its listener only after the accept answer arrives, so this wait
        // marks the accept as done.
        Host.idleUntil(() -> walk.findViewById(R.id.iv_phone).hasOnClickListeners());
        assertEquals(1, status(uid));
        assertEquals("确 认 开 始", Host.text(walk, R.id.tv_dogwalker_true));
        walk.findViewById(R.id.iv_dogwalker_true).performClick();
        // Starting uses a custom dialog with a tv_true view, not the AlertDialog that accept
        // confirms with.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_true).performClick();
        // The used-time label fills only once the walk has started, so it marks the start answer.
        Host.idleUntil(() -> Host.text(walk, R.id.tv_dogwalkeruse_time).length() > 0);
        assertEquals(2, status(uid));
        assertEquals("确 认 结 束", Host.text(walk, R.id.tv_dogwalker_true));
        walk.findViewById(R.id.iv_dogwalker_true).performClick();
        Activity clear = Host.next(walk, DogwalkerClearActivity.class);
        Host.idleUntil(() -> Host.text(clear, R.id.useTime).length() > 0);
    }

    /**
     * Without approval the accept is refused and the order stays at status 0. Once approved, the
     * accept is refused again because another approved walker took the order first through the
     * server.
     */
    @Test
    public void acceptIsRefusedToAnUnapprovedWalkerAndForATakenOrder() {
        String uid = order("豆豆", "39.903740", "116.397827");
        String me = Host.signIn(Host.newPhone());
        Activity walk = open(uid);
        accept(walk);
        Host.idleUntil(() -> "您还不是认证遛狗师，不能接单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, status(uid));
        assertEquals("抢 单", Host.text(walk, R.id.tv_dogwalker_true));

        Host.approve(me);
        String other = Host.data("Sys/login", "phone_num", Host.newPhone()).get("userId").getAsString();
        Host.approve(other);
        // The rival accepts by dogUid read from the order's detail, as the app's own accept does
        // not apply here.
        Host.post("Order/orderAccept", "userId", other, "dogUid", detail(uid).get("dogUid").getAsString());
        accept(walk);
        Host.idleUntil(() -> "该订单已被接走或已取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The order is accepted and started on the server before the page opens, so the page opens
     * ready to end.
     */
    @Test
    public void endTheWalkThenShowTheHandedInOrder() {
        String uid = order("豆豆", "39.903740", "116.397827");
        String me = Host.signIn(Host.newPhone());
        Host.approve(me);
        Host.post("Order/orderAccept", "userId", me, "dogUid", detail(uid).get("dogUid").getAsString());
        Host.post("Order/doOrder", "orderUid", uid);
        Activity walk = open(uid);
        assertEquals("确 认 结 束", Host.text(walk, R.id.tv_dogwalker_true));
        Host.idleUntil(() -> Host.text(walk, R.id.tv_dogwalkeruse_time).length() > 0);
        walk.findViewById(R.id.iv_dogwalker_true).performClick();
        // Ending from an already started order finishes the walk page at once and opens the
        // hand-in page.
        assertTrue(walk.isFinishing());
        Activity clear = Host.next(walk, DogwalkerClearActivity.class);
        assertEquals("豆豆", Host.text(clear, R.id.tv_dogname));
        assertEquals("15元", Host.text(clear, R.id.tv_cost_money));
        Host.idleUntil(() -> Host.text(clear, R.id.useTime).length() > 0);
        clear.findViewById(R.id.bt_tijiao).performClick();
        Host.idleUntil(clear::isFinishing);
        Host.started(clear, MainActivity.class);
        assertEquals(3, status(uid));

        // Reopening a handed-in order starts DogwalkerClearActivity1 with the order id in
        // order_clear. Robolectric does not launch started activities, so the test builds it from
        // that intent.
        Activity again = open(uid);
        Intent cleared = shadowOf(again).getNextStartedActivity();
        assertEquals(uid, cleared.getStringExtra("order_clear"));
        Activity done = Robolectric.buildActivity(DogwalkerClearActivity1.class, cleared).setup().get();
        Host.idleUntil(() -> Host.text(done, R.id.tv_cost_money).equals("15元"));
        assertEquals(DAY, Host.text(done, R.id.tv_starttime));
    }

    /**
     * The owner cancels through the server after the page has opened, so the page still shows the
     * accepted order when start is tapped.
     */
    @Test
    public void ownerCancelsWhileAcceptedThenTheReasonShows() {
        String uid = order("豆豆", "39.903740", "116.397827");
        String me = Host.signIn(Host.newPhone());
        Host.approve(me);
        Host.post("Order/orderAccept", "userId", me, "dogUid", detail(uid).get("dogUid").getAsString());
        Activity walk = open(uid);
        Host.post("Order/cancelOrder", "orderUid", uid, "reason", "3", "description", "下雨了");
        walk.findViewById(R.id.iv_dogwalker_true).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_true).performClick();
        Host.idleUntil(() -> "该订单不能开始遛狗".equals(ShadowToast.getTextOfLatestToast()));
        // After the refused start, the button still offers start.
        assertEquals("确 认 开 始", Host.text(walk, R.id.tv_dogwalker_true));
        // A simulated push message arrives as a broadcast; the page answers it with the cancel
        // alert checked below.
        Host.push(JPushInterface.ACTION_MESSAGE_RECEIVED, 1, 5, 0);
        Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("狗主人已取消遛狗", shadowOf(dialog).getMessage().toString());
        dialog.getButton(BUTTON_POSITIVE).performClick();
        Host.idleUntil(walk::isFinishing);
        Host.started(walk, MainActivity.class);
        assertEquals(5, status(uid));

        Activity again = open(uid);
        // A cancelled order opens CancelresonInfActivity, where the reason code "3" sent at cancel
        // time is expected as 等待太久, next to the description as given.
        Activity reason = Host.next(again, CancelresonInfActivity.class);
        assertEquals("等待太久", Host.text(reason, R.id.tv_quxiao_choose));
        assertEquals("下雨了", Host.text(reason, R.id.tv_editext_quxiao));
    }

    /** Pages left before their answer or while their timers run take no more ticks, answers or pushes. */
    @Test
    public void leftWalkPagesStayQuiet() throws Exception {
        // The order is accepted and started up front, so both walk pages open with their use-time
        // timer running.
        String uid = order("豆豆", "39.903740", "116.397827");
        String me = Host.signIn(Host.newPhone());
        Host.approve(me);
        Host.post("Order/orderAccept", "userId", me, "dogUid", detail(uid).get("dogUid").getAsString());
        Host.post("Order/doOrder", "orderUid", uid);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DogwalkerTrueActivity.class).putExtra("orderid", uid);
        // the server answers once the page is gone
        Host.answerLater(() -> Robolectric.buildActivity(DogwalkerTrueActivity.class, intent).setup().pause().stop().destroy());
        ActivityController<DogwalkerTrueActivity> walk = Robolectric.buildActivity(DogwalkerTrueActivity.class, intent).setup();
        Host.idleUntil(() -> Host.text(walk.get(), R.id.tv_dogwalkeruse_time).length() > 0);
        // The page is destroyed only after its timer has shown a value, so any later tick would
        // have to come from the destroyed page.
        walk.pause().stop().destroy();
        ActivityController<DogwalkerClearActivity> clear = Robolectric.buildActivity(DogwalkerClearActivity.class).setup();
        TextView used = clear.get().findViewById(R.id.useTime);
        Host.idleUntil(() -> used.length() > 0);
        clear.pause().stop().destroy();
        // The label is read after the page is destroyed; a push plus 1.5 s of idle time must leave
        // it unchanged.
        String shown = used.getText().toString();
        Host.push(JPushInterface.ACTION_MESSAGE_RECEIVED, 1, 5, 0);
        Host.idleFor(1500);
        assertEquals(shown, used.getText().toString());
        // EventBus logs subscriber failures under its tag, so no log there may carry an exception.
        assertTrue(ShadowLog.getLogsForTag(EventBus.TAG).stream().allMatch(log -> log.throwable == null));
    }

    /** Cancels every order still waiting for a walker. */
    private static void cancelWaiting() {
        // Order/allOrder's data array lists the orders, and each one is cancelled by its
        // order_uid.
        for (JsonElement row : Host.post("Order/allOrder").getAsJsonArray("data")) {
            Host.post("Order/cancelOrder", "orderUid", row.getAsJsonObject().get("order_uid").getAsString());
        }
    }

    /** Another user fills a pet card and orders a walk at the given place; returns the order's id. */
    private static String order(String dog, String lat, String lng) {
        // A fresh phone number gives a new owner, so each order belongs to a different user than
        // the walker under test.
        String owner = Host.data("Sys/login", "phone_num", Host.newPhone()).get("userId").getAsString();
        // 柯基 here is the breed that acceptThenStartTheWalk expects on the walk page.
        Host.post("Sys/modifyUser", "userId", owner, "dogName", dog, "dogType", "1", "dogVarieties", "柯基",
                "dogAge", "3岁", "dogSex", "公", "dogCharacter", "活泼", "dogNote", "怕猫");
        String start = String.valueOf(LocalDateTime.of(2030, 1, 7, 9, 30).atZone(ZoneId.systemDefault()).toEpochSecond());
        return Host.data("Order/makeOrder", "userId", owner, "location", "北京市东城区天安门广场", "latitude", lat,
                "longitude", lng, "startTime", start).get("orderUid").getAsString();
    }

    /** Opens the order as NormalNearbyActivity does and waits for its dog card. */
    private static Activity open(String uid) {
        // orderid is the extra that NormalNearbyActivity puts on its intent, as the nearby test
        // checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DogwalkerTrueActivity.class).putExtra("orderid", uid);
        Activity walk = Robolectric.buildActivity(DogwalkerTrueActivity.class, intent).setup().get();
        // The wait matches the dog name 豆豆, so this helper only returns for orders made with that
        // name, as every caller uses.
        Host.idleUntil(() -> Host.text(walk, R.id.tv_dogname).equals("豆豆"));
        return walk;
    }

    /**
     * Accepting takes two clicks, the main button and then the positive button of the AlertDialog
     * it shows.
     */
    private static void accept(Activity walk) {
        walk.findViewById(R.id.iv_dogwalker_true).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
    }

    /**
     * Returns the data object of the server's order detail, read fresh on each call.
     */
    private static JsonObject detail(String uid) {
        return Host.data("Order/orderDetail", "orderUid", uid);
    }

    private static int status(String uid) {
        return detail(uid).get("dogwalkerStatus").getAsInt();
    }
}
