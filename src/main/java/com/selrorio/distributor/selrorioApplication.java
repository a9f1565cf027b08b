/*
 * Application subclass that sets up the global ImageLoader with its default settings and exposes
 * itself through a static instance. Activities register through addActivity, and finishAll
 * finishes every one still alive so the app can close all of its screens at once.
 */
package com.selrorio.distributor;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：初始化图片加载，记录打开过的Activity以便一次全部关闭。
 */
public class selrorioApplication extends Application {
    private static selrorioApplication instance;
    // 弱引用，已销毁的Activity不会被留住
    private List<WeakReference<Activity>> activityList = new ArrayList<WeakReference<Activity>>();

    /**
     * Null until onCreate has run; Android creates the Application before any Activity.
     */
    public static selrorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public void addActivity(Activity activity) {
        activityList.add(new WeakReference<Activity>(activity));
    }

    /**
     * References already cleared, and activities already finishing, are skipped, so an activity
     * that was added twice is finished only once.
     */
    public void finishAll() {
        for (WeakReference<Activity> ref : activityList) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
