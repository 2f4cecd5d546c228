package com.ralvedex.ibrarybasic.application;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Register of the activities built on this library's BaseActivity. Nothing removes them again,
 * so they are held weakly and a destroyed activity does not leak through here.
 */
public class AppManager {

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    private static class Holder {
        private static final AppManager INSTANCE = new AppManager();
    }
}
