/*
 * Holds one process-wide stack of live activities through a lazily created holder singleton.
 * Lookups compare exact classes or class names, so subclasses do not match; finishing removes an
 * activity from the stack before calling finish, which keeps the later onDestroy removal harmless.
 */
package com.sydario.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Stack of the app's open activities: base activities add themselves in onCreate and take
 * themselves out in onDestroy (finishActivity(this)).
 */
public class AppManager {

    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 结束指定的Activity，并移出堆栈
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // Skipped when onDestroy calls here for an activity that is already finishing.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束指定类名的所有Activity
     */
    public void finishActivity(Class<?> cls) {
        // Matches are collected first because finishActivity removes from the stack, which would
        // break iteration over it.
        List<Activity> matches = new ArrayList<>();
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                matches.add(activity);
            }
        }
        for (Activity activity : matches) {
            finishActivity(activity);
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // Copied and cleared before finishing, so removals from onDestroy find nothing and cannot
        // disturb this loop.
        List<Activity> all = new ArrayList<>(activityStack);
        activityStack.clear();
        for (Activity activity : all) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Whether an activity of the given class name (e.g. "com.sydario.im.IMActivityRxJava") is open.
     */
    public boolean containActivity(String className) {
        for (Activity activity : activityStack) {
            if (activity.getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    private static class Holder {
        private static final AppManager INSTANCE = new AppManager();
    }
}
