package com.brivalia.Dogwalker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.MapsInitializer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import cn.jpush.android.api.JPushInterface;
import de.greenrobot.event.EventBus;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import platform.PlatformServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The host's part shared by the tests: the platform server, the proxy setting, the main looper. */
public final class Host {

    private static PlatformServer server;
    private static int phones;

    private Host() {
    }

    /** Starts the server once, points the JVM's HTTP proxy at it, and gives each test a fresh EventBus. */
    public static void setUp() throws Exception {
        if (server == null) {
            server = PlatformServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        // the map's tiles and key check come from AMap's servers, which this machine can't reach
        MapsInitializer.setNetworkEnable(false);
        // screens of earlier tests stay registered on the default bus, as their process would be gone
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            sleep(20);
        }
        fail("the app did not get there in ten seconds");
    }

    /** Runs the main looper for a while, for answers that change nothing that can be watched. */
    public static void idleFor(int millis) {
        for (int i = 0; i < millis / 20; i++) {
            shadowOf(getMainLooper()).idle();
            sleep(20);
        }
    }

    private static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the step with the HTTP proxy at a port nothing listens on, so that the app's requests fail. */
    public static void offline(Runnable step) throws ReflectiveOperationException {
        Field client = OkHttpUtils.class.getDeclaredField("client");
        client.setAccessible(true);
        ConnectionPool pool = ((OkHttpClient) client.get(null)).connectionPool();
        // else OkHttp goes on sending on the connections it keeps open to the server
        idleUntil(() -> {
            pool.evictAll();
            return pool.connectionCount() == 0;
        });
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            step.run();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Runs the step while the server holds back its answers, so that they come after it. */
    public static void answerLater(Runnable step) {
        synchronized (server) {
            step.run();
        }
    }

    /** Pulls the list down past the threshold and lets go. */
    public static void pull(View pull) {
        float[] ys = {10, 30, 150, 150};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++) {
            float y = ys[i] * pull.getResources().getDisplayMetrics().density;
            pull.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], 50, y, 0));
        }
    }

    /** A phone number no earlier test has used. */
    public static String newPhone() {
        return String.format("1380013%04d", ++phones);
    }

    /** Posts a form to the server as another phone or the platform's operator would. */
    public static JsonObject post(String path, String... pairs) {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=')
                    .append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(
                    "http://127.0.0.1:" + server.port() + "/api.php/Home/" + path).openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The "data" object of the server's answer to post. */
    public static JsonObject data(String path, String... pairs) {
        return post(path, pairs).getAsJsonObject("data");
    }

    /** Applies for the user as a walker and passes the platform's review. */
    public static void approve(String userId) {
        post("Sys/applyDogwalker", "userId", userId, "userName", "张三", "idCard", "110101199001011234");
        post("admin/review", "userId", userId, "pass", "1");
    }

    /** Signs a new phone in on the server and stores it as VerifyPhoneActivity does; returns the userId. */
    public static String signIn(String phone) {
        JsonObject user = data("Sys/login", "phone_num", phone);
        SharedPreferences.Editor test = prefs("test").edit().putString("phone", phone);
        for (String key : user.keySet()) {
            test.putString(key, user.get(key).getAsString());
        }
        test.putString("giftstatus", user.get("giftStatus").getAsString()).commit();
        return user.get("userId").getAsString();
    }

    public static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Sends a push broadcast as the push service delivers it, with the extra's pushType, status and pushObject. */
    public static void push(String action, int pushType, int status, int pushObject) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).setPackage("com.brivalia.Dogwalker")
                .putExtra(JPushInterface.EXTRA_EXTRA,
                        "{\"pushType\":" + pushType + ",\"status\":" + status + ",\"pushObject\":" + pushObject + "}"));
    }

    /** The next activity that from started, which must be of the given type. */
    public static Intent started(Activity from, Class<? extends Activity> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The next activity that from started, of the given type, built and set up. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** The text of the TextView with the id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the activity's TextView with the id. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
