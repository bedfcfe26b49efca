package com.ralbetec.android.util;

import android.app.Activity;

import java.util.List;

/**
 * The app's activity stack. The activities are tracked by the util library's lifecycle callbacks
 * (com.blankj.utilcode.util.ActivityUtils), whose list has the top activity first.
 */
public class ActivityTaskUtils {

    private static final ActivityTaskUtils DEFAULT = new ActivityTaskUtils();

    public static ActivityTaskUtils getDefault() {
        return DEFAULT;
    }

    private List<Activity> stack() {
        return com.blankj.utilcode.util.ActivityUtils.getActivityList();
    }

    /**
     * The activity on top of the stack, or null when there is none.
     */
    public Activity currentActivity() {
        List<Activity> activities = stack();
        return activities.isEmpty() ? null : activities.get(0);
    }

    public Activity getTopActivity() {
        return currentActivity();
    }

    public String getTopActivityName() {
        Activity activity = currentActivity();
        return activity == null ? null : activity.getClass().getName();
    }

    /**
     * Looks from the top of the stack for the first activity that is still alive.
     */
    public Activity getLastActivity() {
        for (Activity activity : stack()) {
            if (com.blankj.utilcode.util.ActivityUtils.isActivityAlive(activity)) {
                return activity;
            }
        }
        return null;
    }

    public Activity findActivity(Class<?> cls) {
        for (Activity activity : stack()) {
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    public void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishActivity(Class<?> cls) {
        for (Activity activity : stack()) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishCurrentActivity() {
        finishActivity(currentActivity());
    }

    public void finishAllActivity() {
        finishAllActivity(null);
    }

    public void finishAllActivity(Activity excludeActivity) {
        for (Activity activity : stack()) {
            if (activity != excludeActivity) {
                finishActivity(activity);
            }
        }
    }

    public int getStackNumber() {
        return stack().size();
    }
}
