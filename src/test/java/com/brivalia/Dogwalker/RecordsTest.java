/*
 * Robolectric tests of the order and walk records, the balance history and a withdrawal, run
 * against data built through Host server calls. user turns a phone into a user id, walker also
 * approves that id, and order sets the owner's profile, makes an order, optionally has a walker
 * accept it, then posts each named step. Each test signs in, builds a screen, waits for its
 * adapters, then builds row views straight from the adapter. Positions start at 1 below the pull
 * header, and the newest order is at position 1.
 */
package com.brivalia.Dogwalker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.brivalia.Dogwalker.activities.AppraiseActivity;
import com.brivalia.Dogwalker.activities.CancelresonInfActivity;
import com.brivalia.Dogwalker.activities.DogwalkerClearActivity1;
import com.brivalia.Dogwalker.activities.DogwalkerTrueActivity;
import com.brivalia.Dogwalker.activities.GetMoneyActivity;
import com.brivalia.Dogwalker.activities.MainActivity;
import com.brivalia.Dogwalker.activities.MyBalaceActivity;
import com.brivalia.Dogwalker.activities.MyRecordActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The records of my orders and walks, the balance and a withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void ownerAndWalkerRowsOpenTheScreenOfTheirStatus() {
        String phone = Host.newPhone(), other = walker(Host.newPhone()), owner = user(Host.newPhone());
        String me = walker(phone);
        // Three orders of mine follow: paid with a comment, cancelled, and left waiting. They
        // appear at positions 3, 2 and 1.
        order(me, other, "Order/doOrder", "Order/doneOrder", "Order/payOrder", "Sys/buildComment");
        order(me, other, "Order/cancelOrder");
        order(me, null);
        // The same three states follow with me as the walker, shown in the walks list.
        order(owner, me, "Order/doOrder", "Order/doneOrder", "Order/payOrder");
        order(owner, me, "Order/cancelOrder");
        String accepted = order(owner, me);
        Host.signIn(phone);
        MyRecordActivity records = Robolectric.buildActivity(MyRecordActivity.class).setup().get();
        ListView mine = list(records, R.id.mRecordListview1), walks = list(records, R.id.mRecordListview2);
        // Both lists must have adapters before any row can be built or clicked.
        Host.idleUntil(() -> mine.getAdapter() != null && walks.getAdapter() != null);

        assertEquals("已支付", Host.text(click(mine, 3), R.id.tv_status_doghost));
        Activity appraise = Host.next(records, AppraiseActivity.class);
        RatingBar stars = (RatingBar) appraise.findViewById(R.id.room_ratingbar);
        // The comment step in order() posted grade 4, which the appraise screen loads into the
        // stars.
        Host.idleUntil(() -> stars.getRating() == 4);
        assertEquals("已取消", Host.text(click(mine, 2), R.id.tv_status_doghost));
        Activity reason = Host.next(records, CancelresonInfActivity.class);
        // The cancel step posted reason "3" and the description checked on the next line.
        Host.idleUntil(() -> "等待太久".equals(Host.text(reason, R.id.tv_quxiao_choose)));
        assertEquals("狗狗生病了", Host.text(reason, R.id.tv_editext_quxiao));
        // A waiting order opens MainActivity rather than a detail screen.
        assertEquals("派单中", Host.text(click(mine, 1), R.id.tv_status_doghost));
        Host.started(records, MainActivity.class);

        View row = click(walks, 3);
        assertEquals("已完成", Host.text(row, R.id.tv_status));
        // The walk row shows the owner nickname that order() set through Sys/modifyUser.
        assertEquals("小明", Host.text(row, R.id.tv_dogwalker_name2));
        Activity clear = Host.next(records, DogwalkerClearActivity1.class);
        // The fee here is 20元; the balance test sees the same 20 credited for a paid walk.
        Host.idleUntil(() -> "20元".equals(Host.text(clear, R.id.tv_cost_money)));
        assertEquals("豆豆", Host.text(clear, R.id.tv_dogname));
        assertEquals("订单被取消", Host.text(click(walks, 2), R.id.tv_status));
        Host.started(records, CancelresonInfActivity.class);
        assertEquals("待取狗", Host.text(click(walks, 1), R.id.tv_status));
        Intent walk = Host.started(records, DogwalkerTrueActivity.class);
        assertEquals(accepted, walk.getStringExtra("orderid"));
    }

    @Test
    public void emptyListsShowTheirImageAndAPullReloads() {
        String me = Host.signIn(Host.newPhone());
        MyRecordActivity records = Robolectric.buildActivity(MyRecordActivity.class).setup().get();
        View empty1 = records.findViewById(R.id.iv_record1), empty2 = records.findViewById(R.id.iv_record2);
        // With no orders both lists show their empty image.
        Host.idleUntil(() -> empty1.getVisibility() == View.VISIBLE && empty2.getVisibility() == View.VISIBLE);
        // The order is made after the screen has loaded, so only the pull below can bring it in.
        order(me, null);
        Host.pull(records.findViewById(R.id.mRecordListview1));
        // The empty image becomes INVISIBLE, not GONE.
        Host.idleUntil(() -> empty1.getVisibility() == View.INVISIBLE);
        ListView mine = list(records, R.id.mRecordListview1);
        assertEquals("派单中", Host.text(mine.getAdapter().getView(1, null, mine), R.id.tv_status_doghost));
    }

    @Test
    public void aPullStillPendingKeepsItsRowsAFailedOneEndsWithAMessage() throws Exception {
        String phone = Host.newPhone(), me = walker(phone);
        order(me, null);
        order(user(Host.newPhone()), me);
        Host.signIn(phone);
        MyRecordActivity records = Robolectric.buildActivity(MyRecordActivity.class).setup().get();
        int[] ids = {R.id.mRecordListview1, R.id.mRecordListview2};
        // The waiting order in my list opens MainActivity, and the accepted walk opens
        // DogwalkerTrueActivity.
        List<Class<? extends Activity>> opened = List.of(MainActivity.class, DogwalkerTrueActivity.class);
        for (int i = 0; i < 2; i++) {
            PullToRefreshListView pull = (PullToRefreshListView) records.findViewById(ids[i]);
            ListView rows = list(records, ids[i]);
            Host.idleUntil(() -> rows.getAdapter() != null);
            Host.pull(pull);
            // Clicking while the pull is still refreshing must still open the row, so the old rows
            // stay in the adapter.
            click(rows, 1);
            Host.started(records, opened.get(i));
            // The first refresh must finish before the offline pull, or its result could clear the
            // failure.
            Host.idleUntil(() -> !pull.isRefreshing());
            ShadowToast.reset();
            Host.offline(() -> {
                Host.pull(pull);
                Host.idleUntil(() -> !pull.isRefreshing());
            });
            assertEquals("加载失败，请检查你的网络", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void paidWalkIsInTheHistoryAndWithdrawalsWithinTheBalancePass() {
        String phone = Host.newPhone();
        String me = walker(phone);
        // The paid walk credits 20 to me, which is the only history row and the whole balance.
        order(user(Host.newPhone()), me, "Order/doOrder", "Order/doneOrder", "Order/payOrder");
        Host.signIn(phone);
        MyBalaceActivity balance = Robolectric.buildActivity(MyBalaceActivity.class).setup().get();
        ListView history = list(balance, R.id.pull_to_refresh_listView);
        Host.idleUntil(() -> history.getAdapter() != null);
        View row = history.getAdapter().getView(1, null, history);
        assertEquals("遛狗费", Host.text(row, R.id.tv_get));
        assertEquals("+20", Host.text(row, R.id.tv_balace));
        assertEquals("20", Host.text(balance, R.id.tv_balace_all));

        balance.findViewById(R.id.ll_get_money).performClick();
        GetMoneyActivity get = Host.next(balance, GetMoneyActivity.class);
        // The amount field appears twice: after "余额不足" for 30 against a balance of 20, the field
        // is overwritten with 5.
        int[] fields = {R.id.et_yourname, R.id.et_number, R.id.et_getmoney, R.id.et_getmoney};
        String[] typed = {"张三", "6222020200112233445", "30", "5"};
        String[] toasts = {"请输入你的开户名称~", "请输入你的银行卡号~", "请输入你的提取金额~", "余额不足"};
        // Each click fails on the first empty or invalid field and its toast is awaited before
        // that field is filled. For example, the third click has name and card filled and stops at
        // the amount.
        for (int i = 0; i < 4; i++) {
            get.findViewById(R.id.btn_quick_money1).performClick();
            String toast = toasts[i];
            Host.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
            ((EditText) get.findViewById(fields[i])).setText(typed[i]);
        }
        // With 5 typed, the submit passes and shows a dialog instead of a toast.
        get.findViewById(R.id.btn_quick_money1).performClick();
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.bt_quickly).performClick();
        assertFalse(done.isShowing());
        assertTrue(get.isFinishing());
        // The balance drops from 20 by the 5 withdrawn, leaving 15.
        assertEquals("15", Host.data("Sys/login", "phone_num", phone).get("accountBalance").getAsString());
    }

    private static String user(String phone) {
        return Host.data("Sys/login", "phone_num", phone).get("userId").getAsString();
    }

    private static String walker(String phone) {
        String id = user(phone);
        // An approved id can accept orders through Order/orderAccept.
        Host.approve(id);
        return id;
    }

    /** An order of the owner's big dog, accepted by the walker if one is given, then moved by the steps. */
    private static String order(String owner, String walker, String... steps) {
        // The profile is set before every order, so rows and detail screens show nickname 小明 and
        // dog name 豆豆.
        Host.post("Sys/modifyUser", "userId", owner, "userNickName", "小明", "dogName", "豆豆", "dogType", "2");
        String uid = Host.data("Order/makeOrder", "userId", owner, "location", "王府井大街",
                "startTime", "1767232800").get("orderUid").getAsString();
        if (walker != null) {
            // Acceptance names the owner through a "d"-prefixed id, not the order uid.
            Host.post("Order/orderAccept", "userId", walker, "dogUid", "d" + owner);
        }
        for (String step : steps) {
            // Every step gets the same fields, so the grade, reason and description seen by later
            // screens come from here.
            Host.post(step, "orderUid", uid, "grade", "4", "reason", "3", "description", "狗狗生病了");
        }
        return uid;
    }

    private static ListView list(Activity activity, int id) {
        // The id points at the pull-to-refresh container, and its first child is the ListView
        // holding the adapter.
        return (ListView) ((ViewGroup) activity.findViewById(id)).getChildAt(0);
    }

    /** Clicks the row at the position, counted from 1 below the pull header, and returns its view. */
    private static View click(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // The row's position is passed as is, and the id is one less, which makes up for the
        // header row.
        list.performItemClick(row, position, position - 1);
        return row;
    }
}
