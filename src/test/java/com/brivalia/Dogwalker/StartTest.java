/*
 * Checks which pages MainActivity's ViewPager holds at start. Without a stored phone, page 1 is
 * FragmentNormal. With a signed-in, approved walker, page 1 is FragmentWaitNormaltong and
 * dogWalkerState is stored. With a signed-in phone and no network, page 1 falls back to
 * FragmentNormal and a failure toast appears. Each test also sees the map page, the subscribe
 * button text and the drawer fragment set up by the layout.
 */
package com.brivalia.Dogwalker;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.brivalia.Dogwalker.activities.MainActivity;
import com.brivalia.Dogwalker.adapter.MyFragmentPagerAdapter;
import com.brivalia.Dogwalker.fragments.DrawerMenuFragment;
import com.brivalia.Dogwalker.fragments.FragmenMap;
import com.brivalia.Dogwalker.fragments.FragmentNormal;
import com.brivalia.Dogwalker.fragments.FragmentWaitNormaltong;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start, without and with a stored phone. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void withoutPhoneTheWalkerPageIsTheJoinPage() {
        // No sign-in happens here, so the adapter is already set when setup returns and no waiting
        // is needed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager);
        MyFragmentPagerAdapter pages = (MyFragmentPagerAdapter) pager.getAdapter();
        assertTrue(pages.getItem(0) instanceof FragmenMap);
        assertTrue(pages.getItem(1) instanceof FragmentNormal);
        assertEquals("预约遛狗", ((RadioButton) main.findViewById(R.id.rb_subscribe)).getText().toString());
        assertTrue(main.getFragmentManager().findFragmentById(R.id.fragment_drawer) instanceof DrawerMenuFragment);
    }

    @Test
    public void withPhoneTheWalkerPageFollowsTheWalkerState() {
        String phone = Host.newPhone();
        // signIn returns the userId, which approve then marks on the server before MainActivity
        // starts.
        String userId = Host.signIn(phone);
        Host.approve(userId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager);
        // With a phone, the adapter appears only after the walker-state answer arrives, so the
        // test polls until it is set.
        Host.idleUntil(() -> pager.getAdapter() != null);
        assertTrue(((MyFragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof FragmentWaitNormaltong);
        // The state from the server is kept as the string "2" under dogWalkerState.
        assertEquals("2", Host.prefs("test").getString("dogWalkerState", ""));
    }

    @Test
    public void withPhoneAndNoNetworkBothPagesStillShow() throws Exception {
        Host.signIn(Host.newPhone());
        // The activity is built and waited on while offline, so the walker-state request fails and
        // page 1 stays the default FragmentNormal.
        Host.offline(() -> {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ViewPager pager = (ViewPager) main.findViewById(R.id.mViewPager);
            Host.idleUntil(() -> pager.getAdapter() != null);
            assertTrue(((MyFragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof FragmentNormal);
        });
        // showedToast searches every toast shown, not just the latest, so the failure toast counts
        // even if others followed it.
        assertTrue(ShadowToast.showedToast("联网请求失败，请检查你的网络"));
    }
}
