/*
 * Drives the drawer fragment inside a real MainActivity. Row clicks are checked by the class name
 * of the next started screen and the username by its TextView. Avatar loading is checked by a
 * local HTTP server that holds its replies until the activity is destroyed. Each test sets main
 * before assertOpens reads it.
 */
package com.brivalia.Dogwalker;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.brivalia.Dogwalker.activities.IntoNormalDogWalkerActivity;
import com.brivalia.Dogwalker.activities.IntoProfessionDogWalkerActivity;
import com.brivalia.Dogwalker.activities.MainActivity;
import com.brivalia.Dogwalker.activities.MyRecordActivity;
import com.brivalia.Dogwalker.activities.PetCharityActivity;
import com.brivalia.Dogwalker.activities.PlatformInformationActivity;
import com.brivalia.Dogwalker.activities.SettingActivity;
import com.brivalia.Dogwalker.activities.VerifyPhoneActivity;
import com.brivalia.Dogwalker.entity.MasterName;
import com.brivalia.Dogwalker.entity.MasterPic;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The drawer menu. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void withoutPhoneRowsOpenTheirScreensAndGatedRowsAskForThePhone() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = main.findViewById(R.id.tv_fdrawer_username);
        // With no phone signed in, the username shows the default "用户名" text.
        assertEquals("用户名", name.getText().toString());
        assertOpens(R.id.my_setting, SettingActivity.class);
        assertOpens(R.id.my_standard, PlatformInformationActivity.class);
        assertOpens(R.id.my_charity, PetCharityActivity.class);
        assertOpens(R.id.my_profession, IntoProfessionDogWalkerActivity.class);
        assertOpens(R.id.my_normal, IntoNormalDogWalkerActivity.class);
        // The record and complaint rows need a phone, so without one they open VerifyPhoneActivity
        // instead.
        assertOpens(R.id.my_record, VerifyPhoneActivity.class);
        assertOpens(R.id.my_complaint, VerifyPhoneActivity.class);
        EventBus.getDefault().post(new MasterName("小白"));
        // This is checked right after post with no idling, so the subscriber must update the text
        // on the posting thread.
        assertEquals("小白", name.getText().toString());
    }

    @Test
    public void withPhoneTheNicknameShowsAndGatedRowsOpen() throws Exception {
        String phone = Host.newPhone();
        Host.post("Sys/modifyUser", "userId", Host.signIn(phone), "userNickName", "阿黄");
        // Signing in again after modifyUser lets the stored profile pick up the new nickname.
        Host.signIn(phone);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("阿黄", ((TextView) main.findViewById(R.id.tv_fdrawer_username)).getText().toString());
        assertOpens(R.id.my_record, MyRecordActivity.class);
    }

    @Test
    public void avatarsArrivingAfterTheDrawerIsGoneAreDropped() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 2×2 PNG gives the server a real image to return.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        CountDownLatch gone = new CountDownLatch(1);
        AtomicInteger served = new AtomicInteger();
        // Port 0 picks a free loopback port, which is read back below to build the URL.
        HttpServer pictures = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        pictures.createContext("/", ex -> {
            try {
                // Each request blocks here until the activity is destroyed, so both replies arrive
                // after the drawer is gone.
                gone.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
            // A reply is counted only after its body is written and the exchange is closed.
            served.incrementAndGet();
        });
        pictures.start();
        try {
            String url = "http://127.0.0.1:" + pictures.getAddress().getPort() + "/a.png";
            // Two requests are expected: one for this saved icon address when the drawer loads,
            // and one for the MasterPic post below.
            Host.prefs("test").edit().putString("userIconUrl", url).commit();
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
            EventBus.getDefault().post(new MasterPic(url));
            // The activity is destroyed before the latch is released, so every reply lands on a
            // dead screen.
            c.pause().stop().destroy();
            gone.countDown();
            Host.idleUntil(() -> served.get() == 2);
            // The extra idle time lets the load callbacks run; the test passes only if nothing
            // they do throws.
            Host.idleFor(300);
        } finally {
            // Counting down again is harmless, and it frees blocked handlers if the try block
            // failed before the first release.
            gone.countDown();
            pictures.stop(0);
        }
    }

    private void assertOpens(int row, Class<? extends Activity> screen) {
        View drawer = main.getFragmentManager().findFragmentById(R.id.fragment_drawer).getView();
        drawer.findViewById(row).performClick();
        // getNextStartedActivity consumes one recorded start, so each click must start exactly one
        // screen for later checks to line up.
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
