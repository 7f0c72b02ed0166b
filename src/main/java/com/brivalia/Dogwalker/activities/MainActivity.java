/*
 * Main screen: a two-page ViewPager whose first page is always the map fragment and whose second
 * page depends on the stored dog walker state, a radio group kept in step with the pager in both
 * directions, and a side drawer with a scaling slide animation. checkVerifyCode registers the
 * saved user id as the JPush alias. When a phone number is saved, it posts a login request and
 * only builds the second page, the listeners and the red-dot state once the response or an error
 * arrives; otherwise it builds them at once. dogWalkerState and isRead are shared by the radio
 * listener, initJpush and the EventBus push handler, and are mirrored in the "test" preferences
 * file.
 */
package com.brivalia.Dogwalker.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.adapter.MyFragmentPagerAdapter;
import com.brivalia.Dogwalker.application.Myapplication;
import com.brivalia.Dogwalker.entity.JPushBean;
import com.brivalia.Dogwalker.entity.LoadInformation;
import com.brivalia.Dogwalker.fragments.DrawerMenuFragment;
import com.brivalia.Dogwalker.fragments.FragmenMap;
import com.brivalia.Dogwalker.fragments.FragmentNormal;
import com.brivalia.Dogwalker.fragments.FragmentWaitNormal;
import com.brivalia.Dogwalker.fragments.FragmentWaitNormalOver;
import com.brivalia.Dogwalker.fragments.FragmentWaitNormaltong;
import com.brivalia.Dogwalker.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.kymjs.kjframe.widget.ViewHelper;

/**
 * 主界面
 */
public class MainActivity extends FragmentActivity {
    @Bind(R.id.rb_subscribe)
    RadioButton subscribe;
    @Bind(R.id.rb_normal_dogwalker)
    RadioButton normal_dogwalker;

    @Bind(R.id.rg_dogwalker)
    RadioGroup dogwalker;
    @Bind(R.id.mViewPager)
    ViewPager mViewPager;
    //滑动控件
    @Bind(R.id.id_drawerLayout)
    DrawerLayout mDrawerLayout;
    /**
     * Taken from the platform fragment manager, not the support one, and only available after
     * setContentView has inflated the layout.
     */
    DrawerMenuFragment drawerMenuFragment;
    @Bind(R.id.main_dogwalker)
    ImageView main_dogwalker;
    /**
     * Page list for the pager: index 0 is FragmenMap and index 1 is the page chosen in
     * checkVerifyCode or loginFailed.
     */
    private ArrayList<Fragment> fragments;
    private MyFragmentPagerAdapter viewpagerAdapter;
    @Bind(R.id.tv_oval) TextView tv_oval;
    private SharedPreferences preferences;
    private RequestQueue requestQueue;
    /**
     * Starts as "0", so when no phone is saved, tapping the second tab simply shows page 1.
     */
    private String dogWalkerState="0";
    /**
     * Null until the login response or a push event assigns it, and both initJpush and the
     * second-tab branch for state "2" read it.
     */
    private String isRead;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; the platform rejects window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

//       注册到EventBus上
        EventBus.getDefault().register(this);
        // Each new instance joins the shared list, and when an earlier one is already there, the
        // oldest is finished and dropped, so a restart from onEventMainThread leaves only the
        // newest main screen in the list.
        Myapplication.listMain.add(this);
        if (Myapplication.listMain.size() > 1) {
            Myapplication.listMain.get(0).finish();
            Myapplication.listMain.remove(0);
            Myapplication.mainCount--;
        }
        setContentView(R.layout.activity_main);
        // The drawer fragment lookup and ButterKnife.bind both depend on the layout set just
        // above.
        drawerMenuFragment = (DrawerMenuFragment) getFragmentManager().findFragmentById(R.id.fragment_drawer);
        ButterKnife.bind(this);
        Myapplication myApplication= (Myapplication) getApplication();
        myApplication.doSomething();
        // Checked before any radio listener exists, so this does not move the pager.
        subscribe.setChecked(true);
        initEvents();
        // Runs after bind because it configures mViewPager and, on the no-phone path, the radio
        // group.
        checkVerifyCode();
        //极光推送 产生user的id
        String registrationId = JPushInterface.getRegistrationID(this);
        Log.i("999999=====", registrationId);

        initFirst();


    }

    private void initFirst() {
        Intent intent=getIntent();
        String main=intent.getStringExtra("main");
    }
    /**
     * Sets the red dot next to the second tab from isRead: "0" shows it, "1" and "-1" hide it, and
     * any other value leaves it unchanged. It is called once the login response is handled and
     * again after a push event.
     */
    private void initJpush() {
        if (isRead.equals("0")) {
            // 表示有了极光通知
            // 显示小图标
            tv_oval.setVisibility(View.VISIBLE);
            // 点击少年狗图标
            normal_dogwalker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 关闭小图标
                    tv_oval.setVisibility(View.INVISIBLE);

                }
            });
        }else if (isRead.equals("1")) {
            // 不显示
            tv_oval.setVisibility(View.GONE);
            if (dogWalkerState.equals("2")) {
            }
        }else if (isRead.equals("-1")) {
            // 第一次收推送
            tv_oval.setVisibility(View.GONE);
        }
    }

    private void initRadiobutton() {

        // Drives the pager from the tabs. The first tab always goes to page 0. The second tab goes
        // to page 1, except when the state is "2" and isRead is "1": then it jumps back to page 0,
        // re-checks the first tab (which re-enters this listener with rb_subscribe) and opens
        // NormalNearbyActivity.
        dogwalker.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_subscribe:
                        mViewPager.setCurrentItem(0, true);
                        break;

                    case R.id.rb_normal_dogwalker:
                        if (dogWalkerState.equals("2")) {
                            if(isRead.equals("1")) {
                                mViewPager.setCurrentItem(0, true);
                                subscribe.setChecked(true);
                            // Installed again each time this branch runs, replacing the previous
                            // touch listener; it returns false so the normal click and check
                            // handling still runs after the background swap.
                            normal_dogwalker.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                        // 按下
                                        v.setBackgroundResource(R.mipmap.page_right_selected);
                                        subscribe.setChecked(false);
                                    }
                                    if (event.getAction() == MotionEvent.ACTION_UP) {
                                        // 抬起
                                        v.setBackgroundResource(R.mipmap.page_right_def);
                                    }
                                    return false;
                                }
                            });
                                startActivity(new Intent(MainActivity.this, NormalNearbyActivity.class));
                            } else {
                                normal_dogwalker.setChecked(true);
                                mViewPager.setCurrentItem(1,true);
                            }
                        } else if (dogWalkerState.equals("0")) {
                            mViewPager.setCurrentItem(1, true);
                        }else if (dogWalkerState.equals("1")) {
                            mViewPager.setCurrentItem(1, true);
                        }else if (dogWalkerState.equals("3")) {
                            mViewPager.setCurrentItem(1, true);
                        }else {
                            mViewPager.setCurrentItem(1, true);
                        }
                        break;
                }
            }
        });


    }

    /**
     * Reads the saved phone number and user id, registers the user id with JPush, and starts the
     * page list with the map. With a phone number it sends the login request; with none it adds
     * FragmentNormal right away.
     */
    private void checkVerifyCode() {
        getApplicationContext();
        preferences = getSharedPreferences("test", MODE_PRIVATE);
        final String phone=preferences.getString("phone","");
        String useid=preferences.getString("userId","");
        // 推送传参
        JPushInterface.setAliasAndTags(this, useid, null, new TagAliasCallback() {
            @Override
            //                显示返回的状态，是否设备成功
            public void gotResult(int i, String s, Set<String> set) {
                Log.i("iiiiiiii", i + "");
            }
        });
        Log.i("----phone", phone);
        fragments= new ArrayList<Fragment>();
        fragments.add(new FragmenMap());
        // getString defaults to an empty string, so a missing phone number takes the offline
        // branch below.
        if (!phone.equals("")) {
            requestQueue = Volley.newRequestQueue(this);
            //创建一个请求队列对象   传入参数 请求方式，请求网址，成功的监听，失败的监听
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    "http://www.petservice.example/api.php/Home/Sys/login",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            Log.d("flag2", "返回的数据是： " + s);
                            Gson gson = new Gson();
                            LoadInformation information = null;
                            // Malformed JSON leaves information null, which is routed to
                            // loginFailed just below, the same as a response with no data.
                            try {
                                information = gson.fromJson(s, LoadInformation.class);
                            } catch (JsonSyntaxException e) {
                                Log.d("flag1", "errorMessage: " + e.getMessage());
                            }
                            if (information == null || information.getData() == null) {
                                loginFailed();
                                return;
                            }
                            Log.i("information", information.getData().getUserId());

                            SharedPreferences mySharedPreferences = MainActivity.this.getSharedPreferences(
                                    "test", MainActivity.this.MODE_PRIVATE);
                            //实例化SharedPreferences.Editor对象
                            SharedPreferences.Editor editor = mySharedPreferences.edit();
                            // Defaults to "-1" when no isread value has ever been stored.
                            isRead = mySharedPreferences.getString("isread", "-1");
                            //第一个参数为key,第二个是存放的值
                            editor.putString("dogWalkerState",information.getData().getDogWalkerState());
                            editor.putString("orderCount",information.getData().getOrderCount());
                            editor.putString("userId",information.getData().getUserId());
                            // 判断优惠券是否使用过
                            editor.putString("giftstatus", information.getData().getGiftStatus());
                            // 赋值成年狗
                            editor.putString("dogType",information.getData().getDogType());
                            editor.putString("dogSex", information.getData().getDogSex());
                            editor.putString("dogCharacter", information.getData().getDogCharacter());
                            editor.putString("dogVarieties", information.getData().getDogVarieties());
                            editor.putString("dogAge", information.getData().getDogAge());
                            editor.putString("dogName", information.getData().getDogName());
                            editor.putString("dogNote", information.getData().getDogNote());
                            editor.putString("accountBalance", information.getData().getAccountBalance()+"");
                            editor.putString("vehicle", information.getData().getVehicle());


                            // commit writes synchronously, so reading the same "test" file back
                            // through preferences on the next line returns the server's state; for
                            // example a server value of "2" comes back as "2".
                            editor.commit();
                            dogWalkerState = preferences.getString("dogWalkerState", "");
                            Log.i("dogWalkerState", dogWalkerState + "");
                            // Chooses the second page from the state. A value other than "0" to
                            // "3" adds no second page, which leaves the pager with only the map
                            // page.
                            if (dogWalkerState.equals("0")) { //到进入成年狗的页面
                                fragments.add(new FragmentNormal());
                            } else if (dogWalkerState.equals("1")) {//到进入成年狗的外边页面
                                fragments.add(new FragmentWaitNormal());
                            } else if (dogWalkerState.equals("2")) {
                                // The first time state "2" or "3" is seen, isread is stored as "0"
                                // so the dot shows on a later launch; the local isRead stays "-1",
                                // so initJpush below hides the dot this time.
                                if (isRead.equals("-1")) {
                                    editor.putString("isread", "0");
                                    editor.commit();
                                }else if(isRead.equals("0")) {
                                }
                                //申请成功
                                fragments.add(new FragmentWaitNormaltong());
                            } else if (dogWalkerState.equals("3")) {
                                if (isRead.equals("-1")) {
                                    editor.putString("isread", "0");
                                    editor.commit();
                                }else if(isRead.equals("0")) {
                                }
                                //申请失败
                                fragments.add(new FragmentWaitNormalOver());
                            }

                            // The pager gets its adapter only here, so until the response arrives
                            // it shows no pages.
                            viewpagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, MainActivity.this);
                            mViewPager.setAdapter(viewpagerAdapter);

                            // Drives the tabs from the pager. check fires the radio listener, so
                            // with state "2" and isRead "1", swiping to page 1 is sent back to
                            // page 0 and opens NormalNearbyActivity.
                            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int i, float v, int i1) {

                                }

                                @Override
                                public void onPageSelected(int i) {
                                    switch (i) {
                                        case 0:
                                            dogwalker.check(R.id.rb_subscribe);
                                            break;
                                        case 1:
                                            dogwalker.check(R.id.rb_normal_dogwalker);
                                            break;


                                    }
                                }

                                @Override
                                public void onPageScrollStateChanged(int i) {

                                }
                            });
                            // Both listeners are set up only after dogWalkerState and isRead hold
                            // the response values they read.
                            initRadiobutton();
                            initJpush();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.d("flag", "联网请求失败");
                    String errorMessage = volleyError.getMessage();
                    Log.d("flag1", "errorMessage: " + errorMessage);
                    // A network or server error gives the same fallback pages as an unreadable
                    // response.
                    loginFailed();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("phone_num", phone);
                    return map;
                }
            };
            // The request runs asynchronously, and Volley delivers both callbacks on the main
            // thread, so they can touch the views directly.
            requestQueue.add(stringRequest);
        }else {
            // dogWalkerState is still "0" here, so the second tab always goes to page 1 on this
            // path.
            initRadiobutton();
            fragments.add(new FragmentNormal());
            mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, this));

            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    switch (i) {
                        case 0:
                            dogwalker.check(R.id.rb_subscribe);
                            break;
                        case 1:
                            dogwalker.check(R.id.rb_normal_dogwalker);
                            break;


                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

        }
    }

    /**
     * 重新登录失败：提示，并像没有手机号时一样显示两页
     */
    private void loginFailed() {
        // Reached from both a failed request and an unreadable response; the ternary below sends
        // every page other than 0 to the second tab.
        ToastUtils.show(this, "联网请求失败，请检查你的网络");
        fragments.add(new FragmentNormal());
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments, this));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                dogwalker.check(i == 0 ? R.id.rb_subscribe : R.id.rb_normal_dogwalker);
            }
        });
        initRadiobutton();
    }

    /**
     * 打开左侧抽屉
     */
    public void ivmenuLeft(View view) {
        // Opens the drawer from the left edge.
        mDrawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * 相应加入狗主人的动作
     */
    public void getprofession(View view) {
        // Opens the three-page introduction screen.
        startActivity(new Intent(getApplicationContext(), IntoProfessionDogWalkerActivity.class));
    }

    /**
     * Links the drawer's slide progress to a scale, fade and shift of both panels, then gives the
     * drawer to the menu fragment.
     */
    private void initEvents() {
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                View mContent = mDrawerLayout.getChildAt(0);
                View mMenu = drawerView;
                // scale runs from 1 when closed to 0 when open. At slideOffset 0.5: rightScale =
                // 0.9, leftScale = 0.7, menu alpha = 1.0, and the content shifts by half the menu
                // width.
                float scale = 1 - slideOffset;
                float rightScale = 0.8f + scale * 0.2f;

                float leftScale = 1 - 0.6f * scale;

                ViewHelper.setScaleX(mMenu, leftScale);
                ViewHelper.setScaleY(mMenu, leftScale);
                ViewHelper.setAlpha(mMenu, 0.8f + 0.4f * (1 - scale));
                ViewHelper.setTranslationX(mContent, mMenu.getMeasuredWidth() * (1 - scale));
                // A pivot at the left edge and vertical centre makes the content shrink toward its
                // left side while it slides right.
                ViewHelper.setPivotX(mContent, 0);
                ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
                mContent.invalidate();
                ViewHelper.setScaleX(mContent, rightScale);
                ViewHelper.setScaleY(mContent, rightScale);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        });

        drawerMenuFragment.setDrawerLayout(mDrawerLayout);

    }

    /**
     * EventBus 推送事件的订阅方法
     */
    public void onEventMainThread(JPushBean orderPush) {
        if (orderPush.getPushType() == 0) {
            SharedPreferences mySharedPreferences = MainActivity.this.getSharedPreferences(
                    "test", MainActivity.this.MODE_PRIVATE);
            //实例化SharedPreferences.Editor对象
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            if (orderPush.getStatus() == 0) {
                // 申请成功
                editor.putString("dogWalkerState",2+"");
                dogWalkerState = "2";
            }else {
                // 申请失败
                editor.putString("dogWalkerState",3+"");
                dogWalkerState = "3";
            }
            startActivity(new Intent(this, MainActivity.class));
            this.finish();
            editor.putString("isread", "0");
            isRead = "0";
            editor.commit();
            initJpush();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts Umeng session tracking, which is paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate. The request queue exists only when a phone number
        // was saved, so it is stopped only in that case.
        EventBus.getDefault().unregister(this);
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
