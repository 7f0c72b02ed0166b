/*
 * Presents a three-page introduction in a ViewPager, with a row of gray dots, a yellow dot that
 * slides along them as the user swipes, and a pair of top and bottom images that change with the
 * selected page. initView finds the views, adds one gray dot per entry of mImageIds, and waits for
 * the first layout pass to measure the dot spacing into mPointWidth. initViewPager must run after
 * initView because it uses myViewPager; it installs the page adapter and the listener that reads
 * mPointWidth to move the yellow dot.
 */
package com.brivalia.Dogwalker.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.adapter.MyFragmentPagerAdapter;
import com.brivalia.Dogwalker.fragments.FragmentProfession1;
import com.brivalia.Dogwalker.fragments.FragmentProfession2;
import com.brivalia.Dogwalker.fragments.FragmentProfession3;

import java.util.ArrayList;
import java.util.List;

/**
 * 走狗入口的介绍
 */
public class IntoProfessionDogWalkerActivity extends BaseActivity {
    private ViewPager   myViewPager;
    private ImageView fragment_shang, fragment_xia;
    /**
     * Only the array length is read here: it sets how many gray dots initView adds, three, one for
     * each page that initViewPager creates.
     */
    private static final int[] mImageIds = new int[]{
            R.mipmap.profession1_zhong, R.mipmap.profession2_zhong, R.mipmap.profession3_zhong
    };
    private LinearLayout llPointGroup;
    private View viewYellowPoint;
    /**
     * Pixel distance between the left edges of two neighbouring dots; it stays 0 until the first
     * layout pass, so a scroll before then leaves the yellow dot at margin 0.
     */
    private int               mPointWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_into_profession_dog_walker);
        initTongzhi();
        initView();
        initViewPager();
    }

    /**
     * 初始化第一个ViewPager的Fragment
     */
    private void initViewPager() {

        List<Fragment> fragment_profession = new ArrayList<Fragment>();
        fragment_profession.add(new FragmentProfession1());
        fragment_profession.add(new FragmentProfession2());
        fragment_profession.add(new FragmentProfession3());
        myViewPager.setAdapter(new MyFragmentPagerAdapter(
                getSupportFragmentManager(), fragment_profession,
                IntoProfessionDogWalkerActivity.this));
        myViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the yellow dot in proportion to the swipe: with a spacing of 27 px,
                // position 1 and offset 0.5 give 27 + 13.5 = 40.5, which is truncated to a margin
                // of 40.
                int leftMargin = (int) (position * mPointWidth + positionOffset * mPointWidth);
                // The cast requires the yellow dot's parent to be a RelativeLayout, and
                // setLayoutParams is called again so that the changed margin is laid out.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewYellowPoint.getLayoutParams();
                params.leftMargin = leftMargin;
                viewYellowPoint.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 to 2 have images; any other position leaves the current images
                // in place.
                switch (position) {
                    case 0:
                        fragment_shang.setImageResource(R.mipmap.profession1_shang);
                        fragment_xia.setImageResource(R.mipmap.profession1_xia);
                        break;

                    case 1:
                        fragment_shang.setImageResource(R.mipmap.profession2_shang);
                        fragment_xia.setImageResource(R.mipmap.profession2_xia);
                        break;

                    case 2:
                        fragment_shang.setImageResource(R.mipmap.profession3_shang);
                        fragment_xia.setImageResource(R.mipmap.profession3_xia);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void initView() {
        myViewPager = (ViewPager) findViewById(R.id.myViewPager);

        fragment_shang = (ImageView) findViewById(R.id.iv_fragment_shang);

        fragment_xia = (ImageView) findViewById(R.id.iv_fragment_xia);
        llPointGroup = (LinearLayout) findViewById(R.id.ll_point_group);
        viewYellowPoint = findViewById(R.id.view_yellow_point);
        for (int i = 0; i < mImageIds.length; i++) {
            View point = new View(this);
            point.setBackgroundResource(R.drawable.shape_point_gray);
            // Size and margin are raw pixels, not dp, so if the group lays the dots out in a row,
            // the measured spacing comes to 12 + 15 = 27 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
            // The first dot gets no left margin, so margins only fall between dots.
            if (i > 0) {
                params.leftMargin = 15;
            }
            point.setLayoutParams(params);
            llPointGroup.addView(point);
        }
        /**

         * 动态计算圆点距离   根据layout方法执行结果

         */

        llPointGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")

            @Override

            public void onGlobalLayout() {

                System.out.println("layout 结束");

                // The listener removes itself on its first call, so the spacing is measured once
                // rather than on every later layout.
                llPointGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Needs at least two dots; with three it takes the second dot's left edge minus
                // the first's, for example 27 - 0 = 27.
                mPointWidth = llPointGroup.getChildAt(1).getLeft() - llPointGroup.getChildAt(0).getLeft();

                System.out.println("圆点距离:" + mPointWidth);

            }

        });
    }

    public void normal_click(View view) {
        // Only the back_main id is handled; clicks from any other view do nothing.
        switch (view.getId()) {
            case R.id.back_main:
                finish();
                break;
        }
    }
}
