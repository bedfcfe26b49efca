/*
 * Lets a module receive Android activity lifecycle callbacks while also being an ARouter provider.
 * Every callback defaults to a no-op, so implementers override only the events they need.
 * ARouteModuleManager.getLifecycles resolves implementers from the module info's lifecycle paths.
 */
package com.jalnoren.learnenglish.component.service.aroter.interfaces;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.jalnoren.learnenglish.component.service.aroter.ARouteModuleManager;

public interface IARouteActivityLifecycle extends Application.ActivityLifecycleCallbacks, IARouteBaseProvider {

    @Override
    default void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    default void onActivityStarted(Activity activity) {

    }

    @Override
    default void onActivityResumed(Activity activity) {

    }

    @Override
    default void onActivityPaused(Activity activity) {

    }

    @Override
    default void onActivityStopped(Activity activity) {

    }

    @Override
    default void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    default void onActivityDestroyed(Activity activity) {

    }

    // 是否是主界面
    default boolean isHomePage(Activity activity) {
        // A null activity returns false without reaching the manager or its host hook.
        if (activity == null) {
            return false;
        }
        return ARouteModuleManager.getInstance().isHomePage(activity);
    }
}
