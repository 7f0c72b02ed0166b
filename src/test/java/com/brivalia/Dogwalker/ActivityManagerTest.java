/*
 * Opens screens through create() only, which is enough for them to enter the ActivityManager
 * stack. It then calls each finishing method and reads the outcome as a string, with x for
 * finishing and - for alive. setUp calls finishAllActivity first so that screens left from an
 * earlier test cannot shift positions or currentActivity.
 */
package com.brivalia.Dogwalker;

import android.app.Activity;

import com.brivalia.Dogwalker.activities.AboutOursActivity;
import com.brivalia.Dogwalker.activities.PetCharityActivity;
import com.brivalia.Dogwalker.activities.SettingActivity;
import com.brivalia.Dogwalker.application.ActivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Which screens ActivityManager finishes and which stay, as BaseActivity registers them. */
@RunWith(RobolectricTestRunner.class)
public class ActivityManagerTest {

    private final ActivityManager manager = ActivityManager.getInstance();

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        manager.finishAllActivity();
    }

    @Test
    public void finishingByClassOrUpToAScreen() {
        Activity a = open(AboutOursActivity.class), b = open(SettingActivity.class),
                c = open(AboutOursActivity.class), d = open(PetCharityActivity.class);
        // Every instance of the class finishes, not only the newest: a and c are marked, b and d
        // stay, and d is still current.
        manager.finishActivity(AboutOursActivity.class);
        assertEquals("x-x-", finished(a, b, c, d));
        assertEquals(d, manager.currentActivity());
        Activity e = open(AboutOursActivity.class);
        // With false the target stays: d and e above b finish, and b becomes current.
        manager.finishToActivity(SettingActivity.class, false);
        assertEquals("-xx", finished(b, d, e));
        assertEquals(b, manager.currentActivity());
        Activity f = open(PetCharityActivity.class), g = open(AboutOursActivity.class);
        // With true, the instance f itself finishes along with g above it.
        manager.finishToActivity(f, true);
        assertEquals("-xx", finished(b, f, g));
        Activity h = open(PetCharityActivity.class), k = open(AboutOursActivity.class);
        // The class form with true finishes from h, the newest PetCharityActivity, upward; b below
        // it stays current.
        manager.finishToActivity(PetCharityActivity.class, true);
        assertEquals("-xx", finished(b, h, k));
        assertEquals(b, manager.currentActivity());
    }

    @Test
    public void finishingFromTheOldestUpToAScreenThenAll() {
        Activity a = open(AboutOursActivity.class), b = open(SettingActivity.class),
                c = open(PetCharityActivity.class), d = open(AboutOursActivity.class);
        // finishToActivity2 works from the oldest entry: with false it finishes a and b below c
        // and keeps c and d.
        manager.finishToActivity2(c, false);
        assertEquals("xx--", finished(a, b, c, d));
        assertEquals(d, manager.currentActivity());
        // With true, c finishes too, leaving d as the only live screen.
        manager.finishToActivity2(c, true);
        assertEquals("xxx-", finished(a, b, c, d));
        Activity e = open(SettingActivity.class);
        // After finishAllActivity the stack is empty, so currentActivity returns null.
        manager.finishAllActivity();
        assertEquals("xx", finished(d, e));
        assertNull(manager.currentActivity());
    }

    private static Activity open(Class<? extends Activity> screen) {
        // create() alone runs onCreate, where registration must happen; these screens are never
        // started or resumed.
        return Robolectric.buildActivity(screen).create().get();
    }

    private static String finished(Activity... screens) {
        StringBuilder marks = new StringBuilder();
        for (Activity screen : screens) {
            marks.append(screen.isFinishing() ? 'x' : '-');
        }
        return marks.toString();
    }
}
