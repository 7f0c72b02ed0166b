/*
 * Turns hand-written server answers into the app's entity classes with Gson and feeds them to the
 * app's list adapters. It then reads each row's texts back as one string, so a whole code table or
 * distance rule fits in a single assertEquals. rows builds an answer of n rows from one format.
 * shown asks the adapter for every row and marks any text drawn in R.color.yellow with "*". The
 * cancel-reason test builds CancelreasonActivity once per position and joins the label with the
 * note whenever the note is visible.
 */
package com.brivalia.Dogwalker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivalia.Dogwalker.activities.CancelreasonActivity;
import com.brivalia.Dogwalker.activities.MyRecordActivity;
import com.brivalia.Dogwalker.adapter.CashHistoryAdapter;
import com.brivalia.Dogwalker.adapter.DogHostDDAdapter;
import com.brivalia.Dogwalker.adapter.DogwalkerDDAdapter;
import com.brivalia.Dogwalker.adapter.NormalNearbyApater;
import com.brivalia.Dogwalker.entity.CashHistory;
import com.brivalia.Dogwalker.entity.GetNearMenu;
import com.brivalia.Dogwalker.entity.MyIsDoghost;
import com.brivalia.Dogwalker.entity.MyIsDogwalker;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The code tables and the distance of the lists, and the cancel reason's labels. */
@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        // The activity is only created, not resumed; it is needed just as the Context and resource
        // source for the adapters and the ListView.
        activity = Robolectric.buildActivity(MyRecordActivity.class).create().get();
    }

    @Test
    public void eachStatusCodeShowsItsLabelTheOpenOnesInYellow() {
        // "%<d" reuses the previous argument, so row i gets order_uid "o" followed by i and also
        // status i; with n = 6 the statuses run 1 to 6.
        String owner = rows("{\"order_uid\":\"o%d\",\"totalcost\":\"15\",\"start_time\":\"1700000000\",\"status\":\"%<d\"}", 6);
        // Every label is followed by "* " when yellow and " " otherwise, which is why the expected
        // string ends in a space; here the first three statuses are shown in yellow.
        assertEquals("派单中* 派单成功* 遛狗中* 待支付 已支付 已取消 ", shown(new DogHostDDAdapter(
                new Gson().fromJson(owner, MyIsDoghost.class).getData(), activity, R.layout.item_myrecord1), R.id.tv_status_doghost));
        String walker = rows("{\"order_uid\":\"o%d\",\"nickname\":\"小明\",\"totalcost\":\"15\",\"start_time\":\"1700000000\",\"status\":\"%<d\"}", 5);
        // The walker's table has five codes: the first three are yellow and the last reads as the
        // cancelled label.
        assertEquals("待取狗* 遛狗中* 待支付* 已完成 订单被取消 ", shown(new DogwalkerDDAdapter(
                new Gson().fromJson(walker, MyIsDogwalker.class).getData(), activity, R.layout.item_myrecord2), R.id.tv_status));
        // stu 0 is a withdrawal shown with a minus sign, and stu 1 is a walk fee shown with a plus
        // sign. Two ids per row give label then amount, and only the fee's amount is yellow.
        String cash = "{\"code\":\"201\",\"message\":\"get success\",\"data\":[{\"stu\":0,\"add_time\":\"2024-05-01 10:00:00\",\"amount\":\"5\"},"
                + "{\"stu\":1,\"add_time\":\"2024-05-01 09:00:00\",\"amount\":\"15\"}]}";
        assertEquals("提现 -5 遛狗费 +15* ", shown(new CashHistoryAdapter(
                new Gson().fromJson(cash, CashHistory.class).getData(), activity, R.layout.item_mybalace), R.id.tv_get, R.id.tv_balace));
    }

    @Test
    public void theDistanceIsTheWholeMetresFromTheStoredPosition() {
        // The stored position is the same point as o1, so o1's distance must come out as 0.0m.
        Host.prefs("latlng").edit().putString("geoLat", "39.914083").putString("geoLng", "116.410523").commit();
        String near = "{\"message\":\"get success\",\"data\":["
                + "{\"order_uid\":\"o1\",\"dog_name\":\"豆豆\",\"dog_headimgurl\":\"\",\"start_time\":\"1700000000\",\"longitude\":\"116.410523\",\"latitude\":\"39.914083\"},"
                + "{\"order_uid\":\"o2\",\"dog_name\":\"豆豆\",\"dog_headimgurl\":\"\",\"start_time\":\"1700000000\",\"longitude\":\"116.410523\",\"latitude\":\"39.924083\"},"
                + "{\"order_uid\":\"o3\",\"dog_name\":\"豆豆\",\"dog_headimgurl\":\"\",\"start_time\":\"1700000000\",\"longitude\":\"116.420523\",\"latitude\":\"39.914083\"}]}";
        // o2 lies 0.01 degree of latitude north and shows 1113.0m, while o3 lies 0.01 degree of
        // longitude east and shows 853.0m, shorter at this latitude. The ".0" suffix shows that
        // whole metres are printed from a floating value.
        assertEquals("0.0m 1113.0m 853.0m ", shown(new NormalNearbyApater(new Gson().fromJson(near, GetNearMenu.class).getData(),
                activity, R.layout.item_normal_nearby, R.id.dog_picture), R.id.tv_dogarrive_time));
    }

    @Test
    public void eachCancelReasonShowsItsLabelAndTheNoteOnlyWhenGiven() {
        StringBuilder shown = new StringBuilder();
        // "-1" lies outside the six known positions; its label and its note are both empty, which
        // yields the final "||" in the expected string.
        for (String position : new String[]{"1", "2", "3", "4", "5", "6", "-1"}) {
            // Only position 2 gets a note; every other position passes "", which the screen must
            // keep from showing.
            Activity screen = Robolectric.buildActivity(CancelreasonActivity.class, new Intent().putExtra("position", position)
                    .putExtra("et_quxiao_text", position.equals("2") ? "临时有事" : "")).setup().get();
            TextView note = (TextView) screen.findViewById(R.id.tv_editext_quxiao);
            // A visible note is appended as "+" plus its text, so "不想溜了+临时有事" proves position 2
            // shows its note and no other position does.
            shown.append(((TextView) screen.findViewById(R.id.tv_quxiao_choose)).getText())
                    .append(note.getVisibility() == View.VISIBLE ? "+" + note.getText() : "").append('|');
        }
        assertEquals("狗狗太懒|不想溜了+临时有事|等待太久|信息填错|改变计划|重新下单||", shown.toString());
    }

    /** The server's answer with rows 1 to n made from the format. */
    private static String rows(String format, int n) {
        // The wrapper carries code "201", as the cash answer in this file does.
        StringBuilder rows = new StringBuilder("{\"code\":\"201\",\"data\":[");
        for (int i = 1; i <= n; i++) {
            // No comma goes before the first row, giving valid JSON for any n of 1 or more; with n
            // = 0 the data array is empty.
            rows.append(i == 1 ? "" : ",").append(String.format(format, i));
        }
        return rows.append("]}").toString();
    }

    /** The texts of the given views in every row as a list shows them, a yellow one marked with "*". */
    private String shown(BaseAdapter adapter, int... ids) {
        // A ListView is passed as the parent that rows get in a list; passing null as the
        // convertView makes the adapter inflate a fresh row each time.
        ListView list = new ListView(activity);
        // The colour is resolved once, and a text counts as yellow only on an exact match with its
        // current colour.
        int yellow = activity.getResources().getColor(R.color.yellow);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            for (int id : ids) {
                TextView view = (TextView) row.findViewById(id);
                shown.append(view.getText()).append(view.getCurrentTextColor() == yellow ? "* " : " ");
            }
        }
        return shown.toString();
    }
}
