/*
 * Common base for the app's screens. It locks portrait orientation and registers each activity
 * with the app's ActivityManager on create, removing it on destroy. It tracks the lifecycle in
 * mActivityStatus so that isActivityRunning and isActivityForeground can be asked later. While the
 * shared ImageLoader is not yet initialised, onCreate sets it up with the screen size and local
 * cache path and tints the status bar. The shown subclasses call initTongzhi themselves after
 * setContentView. The class also offers fragment replacement and a small string cache in the
 * "cache" preferences.
 */
package com.brivalia.Dogwalker.activities;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brivalia.Dogwalker.R;
import com.brivalia.Dogwalker.application.ActivityManager;
import com.brivalia.Dogwalker.application.Myapplication;
import com.brivalia.Dogwalker.utils.BitmapLoaderIniter;
import com.brivalia.Dogwalker.utils.SystemBarTintManager;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseActivity extends FragmentActivity {


    /**
     * Custom result codes. The values 2 to 5 stay clear of the platform's RESULT_OK (-1),
     * RESULT_CANCELED (0) and RESULT_FIRST_USER (1).
     */
    public static final int RESULT_ADD = 2;
    public static final int RESULT_DELETE = 3;
    public static final int RESULT_MODIFY = 4;
    public static final int RESULT_ERROR=5;

    public enum ActivityStatus {UNINITIALIZED, CREATED, STARTED, RUNNING, PAUSED, STOPPED, FINISHED}

    /**
     * Starts as UNINITIALIZED and is moved forward by each lifecycle callback below. FINISHED is
     * set only after onDestroy has unregistered the activity.
     */
    private ActivityStatus mActivityStatus = ActivityStatus.UNINITIALIZED;

    //自定义状态栏颜色
    private int mStatusBarColor;
    private boolean isLucencyStatusBar = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so every subclass screen is portrait only.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // This registration is paired with finishActivity in onDestroy.
        ActivityManager.getInstance().addActivity(this);
        mActivityStatus = ActivityStatus.CREATED;

        //创建图片加载的配置文件
        if (!ImageLoader.getInstance().isInited()) {
            // The display size in pixels, for example 1080 by 1920, goes to the image-loader
            // setup. That setup runs only while ImageLoader is uninitialised, so later activities
            // skip it.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            BitmapLoaderIniter.init(this, ((Myapplication) getApplication()).LOCAL_IMAGE_CACER_PATH, dm.widthPixels, dm.heightPixels);
            initTongzhi();
        }

    }
    /**
     * On Android 4.4 and above, makes the status bar translucent. It then has SystemBarTintManager
     * draw a black tint behind the bar.
     */
    public void initTongzhi(){
        //Android 状态栏颜色设置
        // android 4.4 或更高版本状态栏透明
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }

        // 创建状态栏的管理实例
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // 激活状态栏设置
        tintManager.setStatusBarTintEnabled(true);
        // 设置一个颜色给系统栏
        tintManager.setStatusBarTintResource(R.color.black);
    }

    //设置全透明状态栏
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        // The flag is set or cleared on the window's params, and setAttributes applies the edited
        // params to the window.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mActivityStatus = ActivityStatus.STARTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mActivityStatus = ActivityStatus.RUNNING;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mActivityStatus = ActivityStatus.PAUSED;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mActivityStatus = ActivityStatus.STOPPED;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().finishActivity(this);
        mActivityStatus = ActivityStatus.FINISHED;
    }

    /**
     * The cast requires the application class to be Myapplication; any other type throws
     * ClassCastException.
     */
    public Myapplication getHDPayApplication() {
        return (Myapplication) getApplication();
    }

    /**
     * Public with a View parameter so that a layout can bind it as a click handler. It closes the
     * current screen.
     */
    public void onBackClick(View view) {
        finish();
    }

    public void onRightClick(View view) {
    }

    /**
     * 检测Activity是否正在运行
     */
    public boolean isActivityRunning() {
        // Every state from CREATED through STOPPED counts as running, so a paused or stopped
        // activity still returns true. Only UNINITIALIZED and FINISHED return false.
        return (mActivityStatus == ActivityStatus.CREATED
                || mActivityStatus == ActivityStatus.STARTED
                || mActivityStatus == ActivityStatus.RUNNING
                || mActivityStatus == ActivityStatus.PAUSED
                || mActivityStatus == ActivityStatus.STOPPED);
    }

    /**
     * 检测Activity是否在前台
     */
    public boolean isActivityForeground() {
        // Only RUNNING counts as foreground. onResume sets it and onPause replaces it.
        return (mActivityStatus == ActivityStatus.RUNNING);
    }

    /**
     * 获取当前Activity的Context
     */
    public Context getCurrentContext() {
        return this;
    }

    /**
     * 替换fragment
     */
    public void replaceFragment(int containerID, Fragment fragment) {
        //获取Fragment的管理类
        FragmentManager fragmentManager = getFragmentManager();
        //事务
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // This uses the platform FragmentManager, so the fragment must be an android.app.Fragment.
        // commit schedules the replacement rather than applying it at once.
        fragmentTransaction.replace(containerID, fragment);
        fragmentTransaction.commit();
    }

    /**
     * 保存缓存
     */
    public void save(String key, String value) {
        SharedPreferences pref = getSharedPreferences("cache", Context.MODE_PRIVATE);
        // commit writes synchronously, so save returns only after the value is stored. Saving an
        // existing key overwrites its old value.
        pref.edit().putString(key, value).commit();
    }


    /**
     * 读取缓存
     */
    public String read(String key) {

        // Returns null for a key that was never saved.
        return getSharedPreferences("cache", Context.MODE_PRIVATE).getString(key, null);
    }
}
