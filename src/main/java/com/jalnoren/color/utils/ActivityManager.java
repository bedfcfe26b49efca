/*
 * Tracks open activities process-wide so other code can find the current foreground page, close
 * pages back to the main page, or close them all. Callers add pages with addActivity and drop them
 * with removeActivity or onActivityFinished; setTopActivity records the latest page weakly, and
 * getTopActivity repairs that reference from the list when it has died. The list keeps insertion
 * order, so its last entry is the newest page added.
 */
package com.jalnoren.color.utils;

import android.app.Activity;

import androidx.core.util.Consumer;

import com.jalnoren.color.app.IPageIdentify;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.ralbetec.android.util.ActivityUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Activity 管理类，使用栈结构存储 Activity
 *
 */
public class ActivityManager {
    private static ActivityManager instance;
    /**
     * activity 栈 用于存放打开的 activity
     */
    private final List activityStack = new CopyOnWriteArrayList<>();
    /**
     * activity 栈顶 activity
     */
    private WeakReference topActivityRef;
    private WeakReference splashActivity;

    private Activity mainActivity;

    private ActivityManager() {
    }

    /**
     * 获取类实例
     */
    public static ActivityManager getInstance() {
        if (null == instance) {
            synchronized (ActivityManager.class) {
                if (null == instance) {
                    instance = new ActivityManager();
                }
            }
        }

        return instance;
    }

    public void onActivityFinished(Activity activity) {
        removeActivity(activity);
    }

    public void addActivity(Activity activity) {
        // Duplicates are ignored, so an activity appears at most once and one remove clears it.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public void finishAll() {
        try {
            if (!activityStack.isEmpty()) {
                // Iteration runs over the copy-on-write list's snapshot, so changes made to the
                // list meanwhile do not disturb it; the list is cleared afterwards.
                for (Activity activity : (List<Activity>) activityStack) {
                    activity.finish();
                }
                activityStack.clear();
            }
        } catch (Exception e) {
            KidsLogUtil.logException(e);
        }
    }

    public Activity getTopActivity() {
        Activity activity = topActivityRef != null ? (Activity) topActivityRef.get() : null;
        // A cleared, destroyed or finishing top is dropped from the list and the newest remaining
        // entry becomes the top; with an empty list the old reference is kept.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            try {
                if (activity != null) {
                    activityStack.remove(activity);
                }
                if (activityStack.size() > 0) {
                    topActivityRef = new WeakReference<>((Activity) activityStack.get(activityStack.size() - 1));
                }
            } catch (Exception e) {
                KidsLogUtil.logException(e);
            }
        }
        // Example: no top ever set and an empty list leave topActivityRef null, so mainActivity is
        // returned, which may itself be null.
        if (topActivityRef == null) {
            activity = mainActivity;
        } else {
            activity = (Activity) topActivityRef.get();
        }
        if (activity == null) {
            activity = mainActivity;
        }
        return activity;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    public Activity getSplashActivity() {
        if (splashActivity != null && splashActivity.get() != null) {
            return (Activity) splashActivity.get();
        } else {
            splashActivity = null;
        }
        return null;
    }

    /**
     * 是否忽略该Activity生命周期
     */
    public boolean shouldIgnoreActivity(Activity activity) {
        return false;
    }

    /**
     * 实现 IPageIdentify 类的主页面
     */
    public boolean isMainActivity(Activity activity) {
        return activity instanceof IPageIdentify.IPageMain;
    }

    /**
     * 一直执行 finish 直至遍历到主页面
     *
     * @return 是否找到主页面
     */
    public boolean popToMainPage() {
        boolean isFound = false;
        if (activityStack.size() > 1) {
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                Activity activity = (Activity) activityStack.get(i);
                if (activity != null) {
                    // finish() here does not remove entries, so pages already closing are skipped
                    // rather than treated as the main page or finished twice.
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        continue;
                    }
                    // Walking from the newest entry, every live non-main page above the first main
                    // page is finished; e.g. [Main, A, B] finishes B then A and returns true.
                    if (isMainActivity(activity)) {
                        isFound = true;
                        break;
                    } else {
                        activity.finish();
                    }
                }
            }
        }
        return isFound;
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
        if (activity instanceof IPageIdentify.IPageSplash) {
            splashActivity = null;
        }
    }

    public void setTopActivity(Activity activity) {
        topActivityRef = new WeakReference(activity);
    }

    public void setMainActivity(Activity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void withTopActivity(Consumer<Activity> consumer) {
        Activity act = getTopActivity();
        // The consumer runs only for an alive activity, so it is skipped when even the main-page
        // fallback is null or closing.
        if (ActivityUtils.isActivityAlive(act)) {
            consumer.accept(act);
        }
    }
}
