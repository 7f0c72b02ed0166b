/*
 * Drives the join flow end to end. The tests sign in through Host, open the join screen from
 * MainActivity, fill name and ID through their input screens and submit. They then post a verdict
 * to admin/review and deliver a push, after which MainActivity relaunches itself. Results are
 * checked in three places: the screen started, the local prefs value and the user record returned
 * by Host.data.
 */
package com.brivalia.Dogwalker;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.brivalia.Dogwalker.activities.IDCardActivity;
import com.brivalia.Dogwalker.activities.IntoNormalDogWalkerActivity;
import com.brivalia.Dogwalker.activities.MainActivity;
import com.brivalia.Dogwalker.activities.NormalRealNameActivity;
import com.brivalia.Dogwalker.activities.VerifyPhoneActivity;
import com.brivalia.Dogwalker.activities.WaitNormalActivity;
import com.brivalia.Dogwalker.adapter.MyFragmentPagerAdapter;
import com.brivalia.Dogwalker.fragments.FragmentWaitNormalOver;
import com.brivalia.Dogwalker.fragments.FragmentWaitNormaltong;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Becoming a walker, from the walker page or the drawer, through the review's push. */
@RunWith(RobolectricTestRunner.class)
public class BecomeWalkerTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void withoutPhoneTheDrawerRowAsksForSignIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.my_normal).performClick();
        Activity join = Host.next(main, IntoNormalDogWalkerActivity.class);
        // Without a signed-in phone, the join screen sends the user to phone verification and
        // closes itself.
        Host.started(join, VerifyPhoneActivity.class);
        assertTrue(join.isFinishing());
    }

    @Test
    public void applyThenPassedReviewOpensTheWalkerPage() {
        String phone = Host.newPhone();
        // signIn returns the user id that the admin/review call needs later.
        String userId = Host.signIn(phone);
        MainActivity main = open(null);
        main.findViewById(R.id.bt_join_normal_dogwalker).performClick();
        Activity join = Host.next(main, IntoNormalDogWalkerActivity.class);
        join.findViewById(R.id.bt_normal_submit).performClick();
        // Submitting with both fields empty reports the missing name, so the name is checked
        // before the ID.
        assertEquals("请填写真实姓名", ShadowToast.getTextOfLatestToast());

        fill(join, R.id.rl_normal_realname, NormalRealNameActivity.class, R.id.et_your_reallyname,
                R.id.true_name_information, "张三");
        fill(join, R.id.rl_normal_idcard, IDCardActivity.class, R.id.et_getidcard, R.id.idcard_true,
                "110101199001011234");
        join.findViewById(R.id.bt_normal_submit).performClick();
        // The join screen finishes only after the submit completes, so the test idles until then
        // instead of asserting at once.
        Host.idleUntil(join::isFinishing);
        Host.started(join, WaitNormalActivity.class);
        // State "1" lands both in the test prefs and on the user record, together with the name
        // and ID as typed.
        assertEquals("1", Host.prefs("test").getString("dogWalkerState", ""));
        JsonObject user = Host.data("Sys/login", "phone_num", phone);
        assertEquals("1", user.get("dogWalkerState").getAsString());
        assertEquals("张三 110101199001011234", user.get("userName").getAsString() + " " + user.get("idCard").getAsString());

        // In these tests, pass "1" is followed by push status 0 and pass "0" by status 1.
        Host.post("admin/review", "userId", userId, "pass", "1");
        MainActivity next = open(review(main, 0));
        // Index 1 of the pager is the walker page; after approval it holds FragmentWaitNormaltong.
        assertTrue(page(next) instanceof FragmentWaitNormaltong);
        assertEquals(View.VISIBLE, next.findViewById(R.id.tv_oval).getVisibility());
    }

    @Test
    public void failedReviewOffersToApplyAgain() {
        String userId = Host.signIn(Host.newPhone());
        Host.post("Sys/applyDogwalker", "userId", userId, "userName", "李四", "idCard", "110101199202021234");
        MainActivity main = open(null);
        Host.post("admin/review", "userId", userId, "pass", "0");
        MainActivity next = open(review(main, 1));
        assertTrue(page(next) instanceof FragmentWaitNormalOver);
        // A rejection leaves state "3" in prefs, and the walker page's join button leads back to
        // the join screen.
        assertEquals("3", Host.prefs("test").getString("dogWalkerState", ""));
        assertEquals(View.VISIBLE, next.findViewById(R.id.tv_oval).getVisibility());
        next.findViewById(R.id.bt_join_normal_dogwalker).performClick();
        Host.started(next, IntoNormalDogWalkerActivity.class);
    }

    /** Builds MainActivity (from the intent given, if any) and waits for the walker page. */
    private static MainActivity open(Intent intent) {
        // A null intent is allowed. The helper named review supplies the relaunch intent, so the
        // new instance starts exactly as MainActivity's own relaunch would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager);
        // Two attached children means both pager pages exist, so the page and view lookups that
        // follow find real content.
        Host.idleUntil(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
        return main;
    }

    private static Object page(MainActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager);
        return ((MyFragmentPagerAdapter) pager.getAdapter()).getItem(1);
    }

    /** Delivers the review's push; MainActivity restarts itself: returns the intent it started. */
    private static Intent review(MainActivity main, int status) {
        // The status goes in the third argument; the others are 0 here.
        Host.push(JPushInterface.ACTION_MESSAGE_RECEIVED, 0, status, 0);
        Host.idleUntil(main::isFinishing);
        // MainActivity relaunches itself by starting a fresh intent and finishing; that recorded
        // intent is returned to build the replacement.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Opens a row's screen, types the value, saves, and hands the result back to the join screen. */
    private static void fill(Activity join, int row, Class<? extends Activity> screen, int field, int save,
                             String value) {
        join.findViewById(row).performClick();
        Intent request = shadowOf(join).getNextStartedActivity();
        // The row's intent carries "请输入" under realname or idcard, and this is checked before the
        // input screen is built from that intent.
        assertEquals("请输入", request.getStringExtra(row == R.id.rl_normal_realname ? "realname" : "idcard"));
        Activity input = Robolectric.buildActivity(screen, request).setup().get();
        ((EditText) input.findViewById(field)).setText(value);
        input.findViewById(save).performClick();
        // Robolectric does not route results between separately built activities, so the input
        // screen's result code and intent are handed to the join screen by hand.
        shadowOf(join).receiveResult(request, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }
}
