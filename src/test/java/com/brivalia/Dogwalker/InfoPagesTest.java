/*
 * Builds three info screens with Robolectric and checks what their controls do. The back buttons
 * of the platform and charity pages finish their activity. On the profession intro, turning the
 * ViewPager moves a marker dot along a row of three dots and swaps the images above, below and
 * inside the page. Host.setUp runs before each test so that every screen registers on a fresh
 * EventBus.
 */
package com.brivalia.Dogwalker;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivalia.Dogwalker.activities.IntoProfessionDogWalkerActivity;
import com.brivalia.Dogwalker.activities.PetCharityActivity;
import com.brivalia.Dogwalker.activities.PlatformInformationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The info pages. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    @Before
    public void setUp() throws Exception {
        // Resets the default EventBus, so screens built by earlier tests receive no events here.
        Host.setUp();
    }

    @Test
    public void backButtonsClose() {
        // Each page is built, started and resumed by setup(), then its back control is clicked;
        // isFinishing turns true once the activity has called finish().
        PlatformInformationActivity platform = Robolectric.buildActivity(PlatformInformationActivity.class).setup().get();
        platform.findViewById(R.id.ib_back).performClick();
        assertTrue(platform.isFinishing());
        PetCharityActivity charity = Robolectric.buildActivity(PetCharityActivity.class).setup().get();
        charity.findViewById(R.id.back_charity).performClick();
        assertTrue(charity.isFinishing());
    }

    @Test
    public void professionPagesMoveTheDotAndImages() {
        // The adapter's count and the dot row's child count must agree at three, or the margin
        // arithmetic below would measure the wrong dots.
        IntoProfessionDogWalkerActivity intro = Robolectric.buildActivity(IntoProfessionDogWalkerActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.myViewPager);
        ViewGroup dots = intro.findViewById(R.id.ll_point_group);
        View dot = intro.findViewById(R.id.view_yellow_point);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // The gap between two neighbouring dots is measured from the laid-out views rather than
        // fixed, so the check holds at any screen density; page 2 must then put the dot at twice
        // that gap.
        int step = dots.getChildAt(1).getLeft() - dots.getChildAt(0).getLeft();
        // Passing false jumps without a scroll animation, so the page-change listener has already
        // moved the dot and swapped the images when the next lines read them.
        pager.setCurrentItem(2, false);
        assertEquals(2 * step, ((RelativeLayout.LayoutParams) dot.getLayoutParams()).leftMargin);
        assertEquals(R.mipmap.profession3_shang, imageOf(intro.findViewById(R.id.iv_fragment_shang)));
        assertEquals(R.mipmap.profession3_xia, imageOf(intro.findViewById(R.id.iv_fragment_xia)));
        // The middle image belongs to the page's fragment, not to the activity, so it is read from
        // the adapter's item view for page 2.
        assertEquals(R.mipmap.profession3_zhong, imageOf(((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView()));
        // Going back to page 1 shows the images follow each selection, not only the first change.
        pager.setCurrentItem(1, false);
        assertEquals(R.mipmap.profession2_shang, imageOf(intro.findViewById(R.id.iv_fragment_shang)));
    }

    private static int imageOf(View image) {
        // Robolectric's drawable shadow records the resource the drawable was created from, so an
        // image can be compared by its resource id.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }
}
