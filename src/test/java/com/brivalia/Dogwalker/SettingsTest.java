/*
 * Tests the settings screen under Robolectric. The first test places a 2048-byte file in the app's
 * ImageCache folder and checks that the cache row shows its size, that tapping the row clears it,
 * and that the about row opens AboutOursActivity showing the version. The second test removes the
 * whole LOCAL_PATH tree first, so the screen must show and clear a cache whose folder is missing.
 */
package com.brivalia.Dogwalker;

import android.widget.TextView;

import com.brivalia.Dogwalker.activities.AboutOursActivity;
import com.brivalia.Dogwalker.activities.SettingActivity;
import com.brivalia.Dogwalker.application.Myapplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Comparator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Settings, the cache and the about page. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void cacheIsShownAndClearedAndAboutShowsTheVersion() throws Exception {
        File cached = new File(((Myapplication) RuntimeEnvironment.getApplication()).LOCAL_PATH, "ImageCache/dog.jpg");
        // The file holds 2048 zero bytes, so the label below must read 2048 / 1024 = 2.00 with two
        // decimals and a KB unit.
        Files.write(cached.toPath(), new byte[2048]);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = setting.findViewById(R.id.tv_cache_size);
        assertEquals("2.00KB", size.getText().toString());
        setting.findViewById(R.id.rl_cache).performClick();
        // The same TextView is read again, so the click must update the label in place to the
        // empty size.
        assertEquals("0B", size.getText().toString());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        setting.findViewById(R.id.rl_about).performClick();
        AboutOursActivity about = Host.next(setting, AboutOursActivity.class);
        assertEquals("1.0", Host.text(about, R.id.version_name));
    }

    @Test
    public void cacheIsShownAndClearedWithoutTheAppFolder() throws Exception {
        // Reverse order puts each path after its children, so files are deleted before the folders
        // that hold them; a folder only deletes once it is empty.
        Files.walk(Paths.get(((Myapplication) RuntimeEnvironment.getApplication()).LOCAL_PATH))
                .sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With no folder at all, the size reads as the empty "0B" rather than failing.
        assertEquals("0B", Host.text(setting, R.id.tv_cache_size));
        setting.findViewById(R.id.rl_cache).performClick();
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
    }
}
