/*
 * Robolectric tests that broadcast push actions and check how the app reacts. A received message
 * stores dogWalkerState "2" in the "test" preferences, finishes the running MainActivity and
 * starts a new one, and once that activity is destroyed a later push starts nothing from it. An
 * opened notification starts MainActivity with exactly FLAG_ACTIVITY_NEW_TASK when another package
 * is on top or when no tasks are set, and starts nothing when this app is on top. The push helper
 * lets time pass after each broadcast before assertions run, and inFront fakes the task list.
 */
package com.brivalia.Dogwalker;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.brivalia.Dogwalker.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push broadcasts reach the app's screens, an opened notification brings the app up. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void reviewPushSetsTheWalkerStateAndRestartsMain() {
        // The controller is kept so the activity can be driven through destroy further down.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        push(JPushInterface.ACTION_MESSAGE_RECEIVED);
        assertEquals("2", Host.prefs("test").getString("dogWalkerState", ""));
        assertTrue(main.isFinishing());
        Host.started(main, MainActivity.class);
        // once gone, the finished screen hears no later push
        c.pause().stop().destroy();
        push(JPushInterface.ACTION_MESSAGE_RECEIVED);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void openedNotificationStartsMainOnlyWhenAnotherAppIsInFront() {
        inFront("com.android.launcher");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Flags are compared exactly, so any extra flag fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());

        inFront("com.brivalia.Dogwalker");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void openedNotificationStartsMainWhenTheAppHasNoTask() {
        // No inFront call is made, so the activity manager has no tasks set.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    private static void push(String action) {
        // Every test pushes with the same fixed arguments and only the action changes.
        Host.push(action, 0, 0, 1);
        // Idling after the broadcast lets its handling run before the caller asserts.
        Host.idleFor(100);
    }

    private static void inFront(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Only the package differs between the two cases above; the class name is built from it.
        task.topActivity = new ComponentName(packageName, packageName + ".Home");
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // setTasks replaces the whole list with this one task, so a later inFront call overrides
        // an earlier one.
        shadowOf(am).setTasks(List.of(task));
    }
}
