/*
 * Two-page record screen: a ViewPager with FragmentRecord1 at index 0 and FragmentRecord2 at index
 * 1, kept in step with a RadioGroup. Checking a radio button moves the pager, and swiping the
 * pager checks the matching button. onCreate order matters: views are found first, then the
 * adapter is set, then the group listener is added, and only after that is rb_dogmaster checked,
 * so that check goes through the listener to page 0.
 */
package com.brivalia.Dogwalker.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.adapter.MyFragmentPagerAdapter;
import com.brivalia.Dogwalker.fragments.FragmentRecord1;
import com.brivalia.Dogwalker.fragments.FragmentRecord2;

import java.util.ArrayList;
import java.util.List;

public class MyRecordActivity extends BaseActivity {

    private RadioButton dogmaster;
    private RadioButton normal_dogwalker;
    private ViewPager RecordViewPager;
    private RadioGroup record_dogwalker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_record);

        initTongzhi();
        initView();
        initViewPager();
        initRadiobutton();

        // Done after initRadiobutton so that the listener runs and asks for page 0, the page the
        // pager already shows.
        dogmaster.setChecked(true);
    }

    /**
     * 这是实现RadioButton 实现了ViewPager跳转的效果
     */

    private void initRadiobutton() {
        // A check() from onPageSelected also fires this listener, which then asks for the page
        // that was just selected.
        record_dogwalker.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.normal_dogwalker:
                        // The ids map to pages as normal_dogwalker to 1 and rb_dogmaster to 0.
                        // This must match the fragment order in initViewPager and the reverse
                        // switch in onPageSelected.
                        RecordViewPager.setCurrentItem(1,true);
                        break;
                    case R.id.rb_dogmaster:
                        RecordViewPager.setCurrentItem(0,true);
                        break;
                    default:
                        break;
                }


            }
        });
    }

    private void initViewPager() {
        // The order in which fragments are added sets each page's index: FragmentRecord1 is 0 and
        // FragmentRecord2 is 1.
        List<Fragment> fragment =new ArrayList<>();
        fragment.add(new FragmentRecord1());
        fragment.add(new FragmentRecord2());
        RecordViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragment,this));
        RecordViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reverse of the radio mapping. There are only two pages, so the default case
                // matches no position.
                switch (position) {
                    case 1:
                        record_dogwalker.check(R.id.normal_dogwalker);
                        break;
                    case 0:
                        record_dogwalker.check(R.id.rb_dogmaster);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView() {
        dogmaster = (RadioButton) findViewById(R.id.rb_dogmaster);
        normal_dogwalker = (RadioButton) findViewById(R.id.normal_dogwalker);
        RecordViewPager = (ViewPager) findViewById(R.id.RecordViewPager);
        record_dogwalker = (RadioGroup) findViewById(R.id.record_dogwalker);


    }

    /**
     * Only the back control is handled; any other id does nothing.
     */
    public void sendrecordmenu(View v) {
        switch (v.getId()) {
            case R.id.record_back_menu:
                finish();
                break;
        }
    }

}
