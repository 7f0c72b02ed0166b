/*
 * Plays the owner's side of a walk against the local server. The owner works through the app's
 * screens, while the walker and the platform act through Host.post and pushes arrive as
 * broadcasts. owner signs in a new phone with dogType 2 on the card, walker logs in another phone
 * only on the server and approves it with a nickname, and order makes an order one hour ahead
 * directly on the server. Most tests then build MainActivity through main, change the order on the
 * server, and use status to wait for the dispatch button's text to follow, either after a pause
 * and resume or after a push.
 */
package com.brivalia.Dogwalker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brivalia.Dogwalker.activities.AppraiseDogwalkerActivity;
import com.brivalia.Dogwalker.activities.CancelIndentActivity;
import com.brivalia.Dogwalker.activities.CancelreasonActivity;
import com.brivalia.Dogwalker.activities.CancelresonInfActivity;
import com.brivalia.Dogwalker.activities.DogBreedActivity;
import com.brivalia.Dogwalker.activities.DogCharacterActivity;
import com.brivalia.Dogwalker.activities.DogInformationActivity;
import com.brivalia.Dogwalker.activities.FirstGetGiftActivity;
import com.brivalia.Dogwalker.activities.MainActivity;
import com.brivalia.Dogwalker.activities.MyChatNameActivity;
import com.brivalia.Dogwalker.activities.PayDogwalkerActivity;
import com.brivalia.Dogwalker.activities.VerifyPhoneActivity;
import com.brivalia.Dogwalker.activities.WantDogGoneActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The owner orders a walk, fills the pet card, follows, cancels, pays and rates. */
@RunWith(RobolectricTestRunner.class)
public class OwnerWalkTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    /** Ordering: phone gate, date and weekday mark, time, card and price, makeOrder, 派 单 中; no date, no time. */
    @Test
    public void orderAWalkFromTheMap() {
        // No phone is stored yet, so the search button sends the guest to phone verification
        // instead of ordering.
        MainActivity guest = main().get();
        guest.findViewById(R.id.iv_searchDogwalker).performClick();
        Host.started(guest, VerifyPhoneActivity.class);
        String owner = owner();
        MainActivity main = main().get();
        // A fresh page for the signed-in owner is built, and the test waits until its address line
        // is filled before ordering.
        Host.idleUntil(() -> !Host.text(main, R.id.tv_getaddress).trim().isEmpty());
        main.findViewById(R.id.iv_searchDogwalker).performClick();
        WantDogGoneActivity want = Host.next(main, WantDogGoneActivity.class);
        // The owner's dogType 2 shows as 大型犬 at a price of 20; compare 15 for the middle size in
        // fillThePetCardForTheOrder.
        assertEquals("大型犬", Host.text(want, R.id.tv_petsize));
        assertEquals("20", Host.text(want, R.id.tv_usemoney));
        want.findViewById(R.id.ture_dogwalker).performClick();
        assertEquals("请选择开始日期", ShadowToast.getTextOfLatestToast());

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        // Tomorrow at 10:30:00. The seconds are set to zero, so the time fits the dialogs exactly
        // and getTimeInMillis()/1000 matches the server's startTime; integer division drops the
        // milliseconds that set leaves.
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE), 10, 30, 0);
        want.findViewById(R.id.start_dog_gone).performClick();
        AlertDialog dates = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dates.findViewById(R.id.date_picker))
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // %tF formats the day as year-month-day with hyphens, which is how the page shows the
        // date.
        Host.idleUntil(() -> String.format("%tF", day).equals(Host.text(want, R.id.tv_dog_datetime)));
        int[] week = {R.id.tv_sunday, R.id.tv_monday, R.id.tv_tuesday, R.id.tv_wednesday, R.id.tv_thursday,
                R.id.tv_friday, R.id.tv_saturday};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes week; a
        // Wednesday, 4, marks index 3. (mark + 1) % 7 checks that the next day stays unmarked,
        // wrapping Saturday round to Sunday.
        int mark = day.get(Calendar.DAY_OF_WEEK) - 1;
        assertEquals(Color.WHITE, ((TextView) want.findViewById(week[mark])).getCurrentTextColor());
        assertNotEquals(Color.WHITE, ((TextView) want.findViewById(week[(mark + 1) % 7])).getCurrentTextColor());
        want.findViewById(R.id.ture_dogwalker).performClick();
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());

        want.findViewById(R.id.rl_timedialog).performClick();
        TimePickerDialog times = (TimePickerDialog) ShadowDialog.getLatestDialog();
        times.updateTime(10, 30);
        times.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time is shown with seconds, so 10:30 reads "10:30:00".
        Host.idleUntil(() -> "10:30:00".equals(Host.text(want, R.id.tv_timedialog)));
        want.findViewById(R.id.ture_dogwalker).performClick();
        // After a successful order the order page finishes, and the earlier map page instance
        // shows dispatching.
        Host.idleUntil(want::isFinishing);
        assertEquals("派 单 中", Host.text(main, R.id.tv_searchDogwalker));
        assertEquals("订单已生成", ShadowToast.getTextOfLatestToast());
        JsonObject order = Host.data("Order/dogHostCurrentOrderInfo", "userId", owner);
        assertEquals(String.valueOf(day.getTimeInMillis() / 1000), order.get("startTime").getAsString());
        assertEquals("20", order.get("totalCost").getAsString());
    }

    /** The card from the order page (666): name, breed, character, sex, age, size, note; result 888. */
    @Test
    public void fillThePetCardForTheOrder() {
        Host.signIn(Host.newPhone());
        WantDogGoneActivity want = Robolectric.buildActivity(WantDogGoneActivity.class,
                new Intent().putExtra("address", "北京市东城区王府井大街")).setup().get();
        assertEquals("去完善", Host.text(want, R.id.tv_wanshan));
        want.findViewById(R.id.rl_overdog_information).performClick();
        // Request code 666 marks the card request, and the card answers with result 888, which
        // receiveResult passes back.
        ShadowActivity.IntentForResult request = shadowOf(want).getNextStartedActivityForResult();
        assertEquals(666, request.requestCode);
        DogInformationActivity card = Robolectric.buildActivity(DogInformationActivity.class, request.intent).setup().get();
        // Each text row opens its own input page; the breed and the character pages share one
        // confirm button id.
        fill(card, R.id.rl_chatname, MyChatNameActivity.class, R.id.et_chatname, R.id.bt_chatage_true, "豆豆");
        fill(card, R.id.rl_chatbreed, DogBreedActivity.class, R.id.et_chatbreed, R.id.bt_chatname_true, "泰迪");
        fill(card, R.id.rl_chatcharacter, DogCharacterActivity.class, R.id.et_chatcharacter, R.id.bt_chatname_true, "活泼");
        card.findViewById(R.id.rb_female).performClick();
        // Choosing rb_middle is what brings the price to 15.
        card.findViewById(R.id.rb_middle).performClick();
        ((EditText) card.findViewById(R.id.et_chatAge)).setText("2");
        ((EditText) card.findViewById(R.id.diary)).setText("怕生");
        card.findViewById(R.id.bt_chat_true).performClick();
        assertEquals(888, shadowOf(card).getResultCode());
        shadowOf(want).receiveResult(request.intent, 888, shadowOf(card).getResultIntent());
        assertEquals("豆豆", Host.text(want, R.id.tv_petname));
        assertEquals("母", Host.text(want, R.id.tv_petsex));
        assertEquals("15", Host.text(want, R.id.tv_usemoney));
        assertEquals(View.VISIBLE, want.findViewById(R.id.tv_usemoney).getVisibility());
        assertEquals("怕生", Host.text(want, R.id.tv_remark));
        assertEquals("去修改", Host.text(want, R.id.tv_wanshan));
        // The breed is stored in the "test" preferences as well as shown.
        assertEquals("泰迪", Host.prefs("test").getString("dogVarieties", ""));
        // The card reaches the server only after a separate request, so the test waits for the
        // character there; rb_middle arrives as dogType "1".
        Host.idleUntil(() -> "活泼".equals(user().get("dogCharacter").getAsString()));
        assertEquals("1", user().get("dogType").getAsString());
    }

    /** The map page follows the server's status 1 to 6 each time it resumes. */
    @Test
    public void followTheOrderOnResume() {
        String owner = owner(), walker = walker(), uid = order(owner);
        ActivityController<MainActivity> c = main();
        MainActivity main = c.get();
        status(main, "派 单 中");
        // The walker accepts by dogUid, made as "d" followed by the owner's id.
        Host.post("Order/orderAccept", "userId", walker, "dogUid", "d" + owner);
        // Pause then resume makes the page ask the server again; c.get() returns the same instance
        // as main.
        status(c.pause().resume().get(), "派单成功");
        assertEquals("李师傅", Host.text(main, R.id.tv_dogwalker_name));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_dogwalker_inf).getVisibility());
        Host.post("Order/doOrder", "orderUid", uid);
        status(c.pause().resume().get(), "遛狗中");
        Host.post("Order/doneOrder", "orderUid", uid);
        status(c.pause().resume().get(), "确认支付");
        main.findViewById(R.id.iv_searchDogwalker).performClick();
        Host.started(main, PayDogwalkerActivity.class);
        Host.post("Order/payOrder", "orderUid", uid);
        // After payment, resuming sends the owner on to the rating page; the start comes from a
        // server answer, so the test waits for it.
        c.pause().resume();
        Host.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Host.started(main, AppraiseDogwalkerActivity.class);
        // A second order cancelled on the server makes the resumed page finish and open the cancel
        // info with that order's uid.
        String cancelled = order(owner);
        Host.post("Order/cancelOrder", "orderUid", cancelled);
        c.pause().resume();
        Host.idleUntil(main::isFinishing);
        assertEquals(cancelled, Host.started(main, CancelresonInfActivity.class).getStringExtra("order_uid_reson"));
    }

    /** Pushes to the owner (2, 3, 4) and to the walker (4) change the map page live. */
    @Test
    public void followTheOrderByPush() {
        String owner = owner(), walker = walker(), uid = order(owner);
        MainActivity main = main().get();
        status(main, "派 单 中");
        Host.post("Order/orderAccept", "userId", walker, "dogUid", "d" + owner);
        // Each push waits for an alert dialog with its message and then for the button text, since
        // the page refreshes after the push.
        push(1, 2, "您的订单已被接受");
        status(main, "派单成功");
        Host.idleUntil(() -> "李师傅".equals(Host.text(main, R.id.tv_dogwalker_name)));
        Host.post("Order/doOrder", "orderUid", uid);
        push(1, 3, "遛狗师已接到宠物");
        status(main, "遛狗中");
        Host.post("Order/doneOrder", "orderUid", uid);
        push(1, 4, "遛狗师已结束遛狗，请支付");
        status(main, "确认支付");
        main.findViewById(R.id.iv_searchDogwalker).performClick();
        Host.started(main, PayDogwalkerActivity.class);
        // A payment push to the walker's side, pushObject 0; the test checks only that the dialog
        // shows its message.
        push(0, 4, "狗主人已支付");
    }

    /** Pushes before the page knows an order or its walker; answers and pushes after it is gone. */
    @Test
    public void pushesBeforeTheOrderIsKnownAndAfterThePageIsGone() throws Exception {
        String owner = owner(), walker = walker();
        ActivityController<MainActivity> c = main();
        // Statuses 2 to 4 are pushed while the page knows no order; the last one alone brings the
        // button to 确认支付.
        for (int s = 2; s <= 4; s++) {
            Host.push(JPushInterface.ACTION_MESSAGE_RECEIVED, 1, s, 1);
        }
        status(c.get(), "确认支付");
        String uid = order(owner);
        Host.post("Order/orderAccept", "userId", walker, "dogUid", "d" + owner);
        Host.post("Order/doOrder", "orderUid", uid);
        status(c.pause().resume().get(), "遛狗中");
        // The test waits until the order's info is shown before taking the page through destroy.
        Host.idleUntil(() -> Host.text(c.get(), R.id.textview).length() > 0);
        // the order's info comes once the page is gone
        Host.answerLater(() -> c.pause().resume().pause().stop().destroy());
        Host.push(JPushInterface.ACTION_MESSAGE_RECEIVED, 1, 4, 1);
        Host.idleFor(1500);
        // The test passes only if no log entry under EventBus's tag carries an exception, covering
        // both the late answer and the push to the destroyed page.
        assertTrue(ShadowLog.getLogsForTag(EventBus.TAG).stream().allMatch(log -> log.throwable == null));
    }

    /** A cancel the server refuses, as the walk began meanwhile, stays on the page. */
    @Test
    public void cancelRefusedOnceTheWalkHasBegun() {
        String owner = owner(), walker = walker(), uid = order(owner);
        MainActivity main = main().get();
        status(main, "派 单 中");
        Host.post("Order/orderAccept", "userId", walker, "dogUid", "d" + owner);
        Host.post("Order/doOrder", "orderUid", uid);
        // The walk has begun on the server, so the cancel is refused with 取消失败 and no screen is
        // started.
        main.findViewById(R.id.tv_dog).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_true).performClick();
        Host.idleUntil(() -> "取消失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Cancel in the dialog while dispatching, with a reason and note after acceptance (a failed one stays). */
    @Test
    public void cancelWhileDispatchingAndAfterAcceptance() throws Exception {
        String owner = owner(), walker = walker(), first = order(owner);
        ActivityController<MainActivity> c = main();
        MainActivity main = c.get();
        status(main, "派 单 中");
        assertEquals("取消订单", Host.text(main, R.id.tv_dog));
        // While dispatching, the dialog cancels directly; on success MainActivity restarts and the
        // server shows dogwalkerStatus "5".
        main.findViewById(R.id.tv_dog).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_true).performClick();
        Host.idleUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        Host.started(main, MainActivity.class);
        assertEquals("5", detail(first).get("dogwalkerStatus").getAsString());

        String second = order(owner);
        Host.post("Order/orderAccept", "userId", walker, "dogUid", "d" + owner);
        status(c.pause().resume().get(), "派单成功");
        // After acceptance, the cancel button opens the reason page instead of the dialog.
        main.findViewById(R.id.tv_dog).performClick();
        CancelIndentActivity indent = Host.next(main, CancelIndentActivity.class);
        // rb_result3 is the 等待太久 reason, which reaches the server as reason "3", matching position
        // 3 in ListRulesTest.
        indent.findViewById(R.id.rb_result3).performClick();
        ((EditText) indent.findViewById(R.id.et_quxiao_text)).setText("临时有事");
        indent.findViewById(R.id.true_reason).performClick();
        CancelreasonActivity reason = Host.next(indent, CancelreasonActivity.class);
        assertEquals("等待太久", Host.text(reason, R.id.tv_quxiao_choose));
        // With the proxy pointed at a dead port, the request fails, the page shows the network
        // toast and stays open.
        Host.offline(() -> {
            reason.findViewById(R.id.cancel_true).performClick();
            Host.idleUntil(() -> "取消失败，请检查你的网络".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertFalse(reason.isFinishing());
        // Back online, the same button succeeds, finishes the page and restarts MainActivity.
        reason.findViewById(R.id.cancel_true).performClick();
        Host.idleUntil(reason::isFinishing);
        Host.started(reason, MainActivity.class);
        // The reason reaches the server after the page is gone, so the test waits for it.
        Host.idleUntil(() -> "3".equals(detail(second).get("reason").getAsString()));
        assertEquals("临时有事", detail(second).get("cancel_explain").getAsString());

        // The info page loads the reason and the note from the server by the uid it is given.
        CancelresonInfActivity info = Robolectric.buildActivity(CancelresonInfActivity.class,
                new Intent().putExtra("order_uid_reson", second)).setup().get();
        Host.idleUntil(() -> "等待太久".equals(Host.text(info, R.id.tv_quxiao_choose)));
        assertEquals("临时有事", Host.text(info, R.id.tv_editext_quxiao));
    }

    /** Pay, rate (none refused), then the first-order gift address (empty refused). */
    @Test
    public void payRateAndClaimTheGift() {
        String owner = owner(), walker = walker(), uid = order(owner);
        Host.post("Order/orderAccept", "userId", walker, "dogUid", "d" + owner);
        Host.post("Order/doOrder", "orderUid", uid);
        Host.post("Order/doneOrder", "orderUid", uid);
        MainActivity main = main().get();
        status(main, "确认支付");
        main.findViewById(R.id.iv_searchDogwalker).performClick();
        PayDogwalkerActivity pay = Host.next(main, PayDogwalkerActivity.class);
        assertEquals("20元", Host.text(pay, R.id.tv_pay_cost));
        pay.findViewById(R.id.bt_pay_true).performClick();
        Host.idleUntil(pay::isFinishing);
        assertEquals("4", detail(uid).get("dogwalkerStatus").getAsString());

        AppraiseDogwalkerActivity rate = Host.next(pay, AppraiseDogwalkerActivity.class);
        // With no rating set, the button is refused.
        rate.findViewById(R.id.bt_appraise_dogwalker).performClick();
        assertEquals("请先完成评分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) rate.findViewById(R.id.room_ratingbar)).setRating(4);
        Host.idleUntil(() -> detail(uid).has("grade"));
        assertEquals("4", detail(uid).get("grade").getAsString());
        rate.findViewById(R.id.bt_appraise_dogwalker).performClick();

        FirstGetGiftActivity gift = Host.next(rate, FirstGetGiftActivity.class);
        // An empty address is refused with a toast.
        gift.findViewById(R.id.bt_firstaddress).performClick();
        assertEquals("请先填写收货地址", ShadowToast.getTextOfLatestToast());
        ((EditText) gift.findViewById(R.id.et_firstaddress)).setText("北京市东城区王府井大街1号");
        gift.findViewById(R.id.bt_firstaddress).performClick();
        Host.idleUntil(gift::isFinishing);
        Host.started(gift, MainActivity.class);
        // Sending the address sets giftStatus "1" on the server.
        assertEquals("1", user().get("giftStatus").getAsString());
    }

    /** The gift page is left before the address's answer comes. */
    @Test
    public void giftAnswerAfterThePageIsGone() {
        Host.signIn(Host.newPhone());
        ActivityController<FirstGetGiftActivity> c = Robolectric.buildActivity(FirstGetGiftActivity.class).setup();
        ((EditText) c.get().findViewById(R.id.et_firstaddress)).setText("北京市东城区王府井大街1号");
        c.get().findViewById(R.id.bt_firstaddress).performClick();
        // The page is destroyed before the address's answer comes; the server still records the
        // gift, and idleFor lets the late answer run against the destroyed page.
        c.pause().stop().destroy();
        Host.idleUntil(() -> "1".equals(user().get("giftStatus").getAsString()));
        Host.idleFor(300);
    }

    /** Signs a new owner in with a large dog on the card. */
    private static String owner() {
        // dogType 2 is the large size, shown as 大型犬 at a price of 20.
        String id = Host.signIn(Host.newPhone());
        Host.post("Sys/modifyUser", "userId", id, "dogName", "旺财", "dogSex", "公", "dogAge", "3",
                "dogVarieties", "柯基", "dogType", "2");
        return id;
    }

    /** A second user, approved as a walker. */
    private static String walker() {
        // Logging in only on the server leaves the stored preferences as the owner's, so the app
        // stays the owner.
        String id = Host.data("Sys/login", "phone_num", Host.newPhone()).get("userId").getAsString();
        Host.approve(id);
        Host.post("Sys/modifyUser", "userId", id, "userNickName", "李师傅");
        return id;
    }

    private static String order(String owner) {
        // The start time is in seconds, one hour from now.
        return Host.data("Order/makeOrder", "userId", owner, "location", "北京市东城区王府井大街",
                "startTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600)).get("orderUid").getAsString();
    }

    private static JsonObject detail(String uid) {
        return Host.data("Order/orderDetail", "orderUid", uid);
    }

    private static JsonObject user() {
        // The signed-in user's record is fetched by logging in again with the stored phone.
        return Host.data("Sys/login", "phone_num", Host.prefs("test").getString("phone", ""));
    }

    /** MainActivity with the map page shown (after the login answer when a phone is stored). */
    private static ActivityController<MainActivity> main() {
        // The map page may appear only after the login answer, so the test waits for its search
        // button.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Host.idleUntil(() -> c.get().findViewById(R.id.iv_searchDogwalker) != null);
        return c;
    }

    private static void status(Activity main, String shown) {
        Host.idleUntil(() -> shown.equals(Host.text(main, R.id.tv_searchDogwalker)));
    }

    /**
     * pushType is always 1. The wait matches the latest alert dialog's message, so an earlier
     * dialog cannot satisfy it.
     */
    private static void push(int pushObject, int status, String message) {
        Host.push(JPushInterface.ACTION_MESSAGE_RECEIVED, 1, status, pushObject);
        Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }

    /**
     * Opens the input page for a card row, types the value, confirms, and requires the input page
     * to finish.
     */
    private static void fill(Activity card, int row, Class<? extends Activity> page, int field, int ok, String value) {
        card.findViewById(row).performClick();
        Activity input = Host.next(card, page);
        ((EditText) input.findViewById(field)).setText(value);
        input.findViewById(ok).performClick();
        assertTrue(input.isFinishing());
    }
}
