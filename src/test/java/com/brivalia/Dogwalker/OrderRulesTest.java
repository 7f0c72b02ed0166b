/*
 * Checks the start-time rules of WantDogGoneActivity against the server. order fills the date and
 * time dialogs with now shifted by an amount, confirms, and returns the toast. startTime asks the
 * server for the owner's current order, to see whether one was made. setUp signs in a new owner,
 * posts a dog to their card and signs in again, then stores a position. picked holds the expected
 * start time of the last pick, so order must run before picked is compared.
 */
package com.brivalia.Dogwalker;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.widget.DatePicker;

import com.brivalia.Dogwalker.activities.MainActivity;
import com.brivalia.Dogwalker.activities.WantDogGoneActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The order date rules: no day in the past, at least 20 whole minutes ahead. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    /**
     * The owner signed in by setUp; startTime reads this user's current order.
     */
    private String userId;
    /**
     * The picked minute in whole seconds since the epoch, as the server reports startTime.
     */
    private String picked;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        String phone = Host.newPhone();
        userId = Host.signIn(phone);
        Host.post("Sys/modifyUser", "userId", userId, "dogName", "豆豆", "dogSex", "公", "dogAge", "2",
                "dogVarieties", "柯基", "dogType", "1");
        // Signing in again copies the dog fields just posted into the "test" preferences, which
        // signIn fills from the login answer.
        Host.signIn(phone);
        Host.prefs("latlng").edit().putString("geoLat", "39.914083").putString("geoLng", "116.410523").commit();
    }

    @Test
    public void yesterdayIsRefusedTomorrowIsOrdered() throws Exception {
        assertEquals("请您不要填写过去时间", order(Calendar.DATE, -1));
        // "" is startTime's value when the server has no current order, so the refused order was
        // never made.
        assertEquals("", startTime());
        assertEquals("订单已生成", order(Calendar.DATE, 1));
        assertEquals(picked, startTime());
    }

    @Test
    public void nineteenMinutesAheadIsRefusedTwentyOneAreOrdered() throws Exception {
        // The map page is built first, so the test can check that a refused order does not switch
        // it to dispatching.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("请您为遛狗师预留20分钟赶路～", order(Calendar.MINUTE, 19));
        assertNotEquals("派 单 中", Host.text(main, R.id.tv_searchDogwalker));
        assertEquals("", startTime());
        assertEquals("订单已生成", order(Calendar.MINUTE, 21));
        assertEquals(picked, startTime());
    }

    /** Picks now plus the amount in the date and time dialogs, confirms, and returns the toast. */
    private String order(int field, int amount) {
        WantDogGoneActivity screen = Robolectric.buildActivity(WantDogGoneActivity.class,
                new Intent().putExtra("address", "北京市东城区王府井大街")).setup().get();
        // The dialogs carry only hours and minutes. Picking 21 minutes ahead at 10:00:58 gives
        // 10:21, but a check made at 10:01:03 would see under 20 minutes. Waiting out seconds 55
        // to 59 keeps the minute from rolling over during one call.
        while (Calendar.getInstance().get(Calendar.SECOND) >= 55) {
            Host.idleFor(100);
        }
        Calendar at = Calendar.getInstance();
        // field is DATE or MINUTE, and a negative amount moves into the past.
        at.add(field, amount);
        screen.findViewById(R.id.start_dog_gone).performClick();
        AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) date.findViewById(R.id.date_picker))
                .updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DATE));
        date.getButton(BUTTON_POSITIVE).performClick();
        // Idling runs the date listener, so the screen has the date before the time dialog opens.
        shadowOf(getMainLooper()).idle();
        screen.findViewById(R.id.rl_timedialog).performClick();
        // The cast holds because the latest alert dialog is the time picker opened by
        // rl_timedialog.
        TimePickerDialog time = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        time.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        time.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Dividing by 60000 keeps whole minutes and multiplying by 60 gives seconds; 125000 ms
        // becomes 2 minutes, then "120".
        picked = String.valueOf(at.getTimeInMillis() / 60000 * 60);
        // Clearing the toasts means the wait below sees only the answer to this confirm.
        ShadowToast.reset();
        screen.findViewById(R.id.ture_dogwalker).performClick();
        Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private String startTime() throws Exception {
        JsonObject current = Host.post("Order/dogHostCurrentOrderInfo", "userId", userId);
        // Without a current order the answer has no "data" member, and "" stands for none.
        return current.has("data") ? current.getAsJsonObject("data").get("startTime").getAsString() : "";
    }
}
