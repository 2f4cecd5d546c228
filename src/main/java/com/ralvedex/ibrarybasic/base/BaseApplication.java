/*
 * Application base that publishes itself as a static instance in onCreate; the rest of its setup
 * runs only when baseInIntSDK is called. That method checks the current process name, and only in
 * the process named com.sydario does it reset the resource configuration, replace the default
 * font, configure and initialize Fresco, and register activity lifecycle callbacks. Those
 * callbacks keep refCount, the number of activities that are started but not yet stopped, which
 * getRefCount exposes.
 */
package com.ralvedex.ibrarybasic.base;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.ralvedex.ibrarybasic.util.TypefaceUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class BaseApplication extends MultiDexApplication {
    private boolean isDebug = false;
    /**
     * Set in onCreate, so getInstance returns null until the Application's onCreate has run.
     */
    private static BaseApplication baseApplication;
    private ImagePipelineConfig configs;
    private ImagePipelineConfig imagePipelineConfig;

    public static BaseApplication getInstance() {
        return baseApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        baseApplication = this;
    }

    public void baseInIntSDK() {
        // getAppName returns null when no running process has this pid, and this check treats that
        // the same as a process with another name.
        String processAppName = getAppName(android.os.Process.myPid());
        Log.e("Application==>", "processAppName---" + processAppName);
        if (processAppName == null || !processAppName.equalsIgnoreCase("com.sydario")) {
            // 非主进程（如 service 进程）调用时不做初始化
            Log.e("Application==>", "enter the service process!");
        } else {
            android.content.res.Resources resources = super.getResources();
            // setToDefaults fills a Configuration with default values, such as a font scale of 1.
            // Applying it replaces the current configuration of this Application's resources.
            android.content.res.Configuration newConfig = new android.content.res.Configuration();
            newConfig.setToDefaults();
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
            TypefaceUtil.replaceSystemDefaultFont(this, "fonts/pingfang-sc-regular.ttf");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // With write permission, the disk cache goes under the cache path in
                // caches/rsSystemPicCache, with 100 MB and 50 MB limits for low and very low disk
                // space. Without permission, no main disk cache config is set. Both variants
                // downsample images and decode bitmaps as RGB_565, two bytes per pixel instead of
                // four.
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(this)
                            .setBaseDirectoryPath(new File(getDiskCachePath() + "/caches"))//缓存图片基路径
                            .setBaseDirectoryName("rsSystemPicCache")//文件夹名
                            .setMaxCacheSize(200 * ByteConstants.MB)//默认缓存的最大大小。
                            .setMaxCacheSizeOnLowDiskSpace(100 * ByteConstants.MB)//缓存的最大大小,使用设备时低磁盘空间。
                            .setMaxCacheSizeOnVeryLowDiskSpace(50 * ByteConstants.MB)//缓存的最大大小,当设备极低磁盘空间
                            .setMaxCacheSize(80 * ByteConstants.MB)
                            .build();

                    configs = ImagePipelineConfig.newBuilder(this).setMainDiskCacheConfig(diskCacheConfig)
                            .setDownsampleEnabled(true).setBitmapsConfig(Bitmap.Config.RGB_565)
                            .setResizeAndRotateEnabledForNetwork(true)
                            .build();
                } else {
                    configs = ImagePipelineConfig.newBuilder(this).setDownsampleEnabled(true).setBitmapsConfig(Bitmap.Config.RGB_565)
                            .setResizeAndRotateEnabledForNetwork(true)
                            .build();
                }
            }
            Fresco.initialize(this, configs);


            // refCount sees only starts and stops that happen after this registration, and stays 0
            // if baseInIntSDK never reaches this line.
            registerActivityLifecycleCallbacks(lifecycleCallbacks);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(this)
                            .setBaseDirectoryPath(new File(getDiskCachePath() + "/caches"))//缓存图片基路径
                            .setBaseDirectoryName("rsSystemPicCache")//文件夹名
                            .setMaxCacheSize(200 * ByteConstants.MB)//默认缓存的最大大小。
                            .setMaxCacheSizeOnLowDiskSpace(100 * ByteConstants.MB)//缓存的最大大小,使用设备时低磁盘空间。
                            .setMaxCacheSizeOnVeryLowDiskSpace(50 * ByteConstants.MB)//缓存的最大大小,当设备极低磁盘空间
                            .setMaxCacheSize(80 * ByteConstants.MB)
                            .build();

                    imagePipelineConfig = ImagePipelineConfig.newBuilder(this).setMainDiskCacheConfig(diskCacheConfig)
                            .setDownsampleEnabled(true).setBitmapsConfig(Bitmap.Config.RGB_565)
                            .setResizeAndRotateEnabledForNetwork(true)
                            .build();
                } else {
                    imagePipelineConfig = ImagePipelineConfig.newBuilder(this).setDownsampleEnabled(true).setBitmapsConfig(Bitmap.Config.RGB_565)
                            .setResizeAndRotateEnabledForNetwork(true)
                            .build();
                }
            }
            Fresco.initialize(this, imagePipelineConfig);

        }

    }


    /**
     * Incremented on each onActivityStarted and decremented on each onActivityStopped, so 0 means
     * no activity is in the started state. For example, A started, then B started, then A stopped
     * leaves 1.
     */
    private int refCount = 0;

    public int getRefCount() {
        return refCount;
    }
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityStarted(Activity activity) {
            refCount++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            refCount--;
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }
    };

    /**
     * Walks the running app processes and returns the name of the first one whose pid matches. The
     * result is null if the ActivityManager is unavailable or nothing matches.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        if (am != null) {
            List l = am.getRunningAppProcesses();
            Iterator i = l.iterator();
            while (i.hasNext()) {
                ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
                try {
                    if (info.pid == pID) {
                        processName = info.processName;
                        return processName;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return processName;
    }

    //文件路径

    private String getDiskCachePath() {
        String cachePath;
        // The external cache directory is used when external storage is mounted or is not
        // removable; otherwise the internal cache directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = getExternalCacheDir().getPath();
        } else {
            cachePath = getCacheDir().getPath();
        }
        return cachePath;
    }
}
