/*
 * Application subclass that publishes itself through the static instance field. On start it
 * creates a set of storage folders, starts JPush, and later hands out one shared Volley
 * RequestQueue. The path fields set by initLocalDirs are what clearAppCache and getCacheSize work
 * on, so those two methods depend on onCreate having run.
 */
package com.brivalia.Dogwalker.application;

import android.app.Application;
import android.os.Environment;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.brivalia.Dogwalker.activities.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Myapplication extends Application {
    private static final String TAG = "PushReceiver";
    /**
     * This is set in onCreate.
     */
    public static Myapplication instance;

    //网络请求队列
    private static RequestQueue requestQueue;

    public String LOCAL_PATH;

    public String LOCAL_IMAGE_CACER_PATH;

    public String LOCAL_CRASH_LOGS_PATH;    // 错误日志


    public String LOCAL_SIGNATURE_PATH;    // 个人签名

    public String LOCAL_HTTP_CACHE_PATH;        // 内部存储缓存目录

    public static int mainCount = 0;

    /**
     * A new empty list replaces this on each onCreate.
     */
    public static List<MainActivity> listMain;


    public static int isDaohang = 0;

    @Override
    public void onCreate() {
        Log.d(TAG, "[Myapplication] onCreate");
        super.onCreate();
        instance = this;

        listMain = new ArrayList<>();

        // 初始化存储目录
        initLocalDirs();

        //JPush推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    public void doSomething() {
        System.out.println("do something...");
    }

    // 初始化存储目录
    public void initLocalDirs() {
        // The app folder "ddpay" sits at the root of external storage. mkdirs results are not
        // checked, so the path fields are set even if a folder could not be made.
        File appLocalDir = new File(Environment.getExternalStorageDirectory(), "ddpay");
        if (!appLocalDir.exists()) {
            appLocalDir.mkdirs();
        }
        LOCAL_PATH = appLocalDir.getAbsolutePath();

        File localDir = new File(appLocalDir, "ImageCache");
        if (!localDir.exists()) {
            localDir.mkdirs();
        }
        LOCAL_IMAGE_CACER_PATH = localDir.getAbsolutePath();


        localDir = new File(appLocalDir, "CrashLogs"); // 错误日志
        if (!localDir.exists()) {
            localDir.mkdirs();
        }
        LOCAL_CRASH_LOGS_PATH = localDir.getAbsolutePath();

        localDir = new File(appLocalDir, "Signatrue"); // 个人签名
        if (!localDir.exists()) {
            localDir.mkdirs();
        }
        LOCAL_SIGNATURE_PATH = localDir.getAbsolutePath();

        // getFileStreamPath only builds a path inside the app's private files directory. No folder
        // is created here.
        localDir = this.getFileStreamPath("Cache"); // 内部存储目录
        LOCAL_HTTP_CACHE_PATH = localDir.getAbsolutePath();

    }

    //清理缓存目录
    public void clearAppCache() {
        // This deletes the files in internal files, internal cache, external cache and the ddpay
        // tree. The directories themselves remain.
        delteDir(getFilesDir());
        delteDir(getCacheDir());
        delteDir(getExternalCacheDir());
        delteDir(new File(LOCAL_PATH));

    }

    /**
     * A null file or one that is no directory (listFiles returns null) is skipped. Only files are
     * deleted, so the directory tree itself is kept.
     */
    private void delteDir(File file) {
        File[] list = file != null ? file.listFiles() : null;
        if (list == null) {
            return;
        }
        for (File f : list) {
            if (f.isDirectory()) {
                delteDir(f);
            } else {
                f.delete();
            }

        }
    }

    //获取应用数据目录总和
    public int getCacheSize() {
        // Only the ddpay tree is counted, not the internal directories that clearAppCache also
        // empties.
        return calculateDirSize(new File(LOCAL_PATH));
    }

    //计算目录和文件的大小
    public int calculateDirSize(File file) {
        // The total is an int, and += narrows each long file length. Sums past 2,147,483,647 bytes
        // therefore wrap.
        int size = 0;
        File[] list = file.listFiles();
        // A path that is missing or is not a directory gives a null list and counts as 0.
        if (list == null) {
            return size;
        }
        for (File f : list) {
            if (f.isDirectory()) {
                size += calculateDirSize(f);
            } else {
                size += f.length();
            }
        }

        return size;
    }

    public RequestQueue getRequestQueue() {
        // The queue is built once from the application context, so it is not tied to any one
        // activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }
}
