/*
 * Builds one configuration and applies it to the shared ImageLoader instance.
 */
package com.brivalia.Dogwalker.utils;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * 初始化图片加载器  磁盘缓存在cacheDir  内存里的图片不大于屏幕
 */
public class BitmapLoaderIniter {

    public static void init(Context context, String cacheDir, int width, int height) {
        // width and height cap the size of bitmaps kept in memory; the disk cache under cacheDir
        // has no size limit.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(width, height)
                .diskCache(new UnlimitedDiskCache(new File(cacheDir)))
                .build();
        // This configures the process-wide singleton, so it must run before any image is loaded
        // through ImageLoader.getInstance().
        ImageLoader.getInstance().init(config);
    }
}
