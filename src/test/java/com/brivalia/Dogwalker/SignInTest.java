/*
 * Drives VerifyPhoneActivity through a phone sign-in. It checks the phone field's empty and
 * bad-format toasts, then runs the code button's countdown on the main looper. It reads the code
 * the activity received, enters a wrong code and then the right one, and expects MainActivity to
 * start. The phone and userId must end up in the "test" preferences.
 */
package com.brivalia.Dogwalker;

import android.content.Intent;
import android.widget.TextView;

import com.brivalia.Dogwalker.activities.MainActivity;
import com.brivalia.Dogwalker.activities.VerifyPhoneActivity;
import com.brivalia.Dogwalker.entity.CodeNum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in by phone and code. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    /**
     * Both bad inputs are checked before any valid number, so each toast comes from a click that
     * must not start the countdown.
     */
    @Test
    public void codeCountdownAndLogin() throws Exception {
        VerifyPhoneActivity verify = Robolectric.buildActivity(VerifyPhoneActivity.class).setup().get();
        TextView phone = verify.findViewById(R.id.mETPhone);
        TextView send = verify.findViewById(R.id.mObtainVerifyCodeText);
        TextView code = verify.findViewById(R.id.et_code);
        send.performClick();
        assertEquals("请输入电话号码!", ShadowToast.getTextOfLatestToast());
        phone.setText("12345");
        send.performClick();
        assertEquals("请检查电话格式是否正确!", ShadowToast.getTextOfLatestToast());

        String number = Host.newPhone();
        phone.setText(number);
        send.performClick();
        // The button turning disabled is the sign that a valid request went out; the label then
        // starts at "59s".
        Host.idleUntil(() -> !send.isEnabled());
        assertEquals("59s", send.getText().toString());
        // Sixty seconds of main-looper time runs the countdown past zero, so the label resets and
        // the button works again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取", send.getText().toString());
        assertTrue(send.isEnabled());

        // the server keeps no copy of the code it sent: read what the app received
        Field received = VerifyPhoneActivity.class.getDeclaredField("codeNum");
        // codeNum is private, so reflection is the only way to read the reply the activity stored.
        received.setAccessible(true);
        String sent = ((CodeNum) received.get(verify)).getData().getCode_num();
        // Appending a digit gives a code that cannot equal the one received, so the next click
        // must be refused with the wrong-code toast.
        code.setText(sent + "1");
        verify.findViewById(R.id.mBtnNextStep).performClick();
        assertEquals("你的验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        code.setText(sent);
        phone.setText(Host.newPhone()); // edited after the code came: the login stays with number
        verify.findViewById(R.id.mBtnNextStep).performClick();
        // Login ends with the activity finishing, so the test waits for that before asking which
        // activity was started.
        Host.idleUntil(verify::isFinishing);
        Intent next = shadowOf(verify).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(number, Host.prefs("test").getString("phone", ""));
        // A second login with the same number is expected to return the same userId that the app
        // stored after its own login.
        assertEquals(Host.post("Sys/login", "phone_num", number).getAsJsonObject("data").get("userId").getAsString(),
                Host.prefs("test").getString("userId", ""));
    }
}
