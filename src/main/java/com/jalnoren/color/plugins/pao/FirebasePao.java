/*
 * Static front for the Firebase service that is looked up by route path. Each public method
 * fetches the service through getFirebaseService, returns quietly when it is null, and otherwise
 * hands off to remote config or crashlytics. recordException drops cancellations, and setCustomKey
 * works only in the main process.
 */
package com.jalnoren.color.plugins.pao;

import com.jalnoren.color.plugins.interfaces.IFireBaseRemoteConfig;
import com.jalnoren.color.plugins.interfaces.IFireBaseService;
import com.jalnoren.color.plugins.interfaces.IFirebaseAnalysis;
import com.jalnoren.learnenglish.component.service.aroter.ARouteModuleManager;
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao;
import com.ralbetec.jalnoren.base.BBHelper;

import java.util.concurrent.CancellationException;

/**
 * Desc Firebase插件
 */
public class FirebasePao {

    public @interface CustomKey {
    }

    //====================FireBase相关====================

    private static final IFirebaseAnalysis analysis = new IFirebaseAnalysis() {
    };

    /**
     * 获取远程配置
     */
    public static void fetchRemoteConfig(IFireBaseRemoteConfig.FirebaseRemoteConfigCallback callback) {
        IFireBaseService firebaseService = getFirebaseService();
        if (firebaseService == null) {
            return;
        }
        // The result of getRemoteConfig() is used without a null check.
        firebaseService.getRemoteConfig().fetchRemoteConfig(callback);
    }

    /**
     * 主动上报log
     */
    public static void logMessage(String log) {
        IFireBaseService firebaseService = getFirebaseService();
        if (firebaseService == null) {
            return;
        }
        firebaseService.getCrashlytics().log(log);
    }

    /**
     * 上报自定义错误日志
     */
    public static void recordException(Throwable throwable) {
        // Cancellations and their subclasses are dropped before any service lookup.
        if (throwable instanceof CancellationException
        ) {
            //不上报
            return;
        }

        IFireBaseService firebaseService = getFirebaseService();
        if (firebaseService == null) {
            return;
        }
        firebaseService.getCrashlytics().recordException(throwable);
    }

    /**
     * @return Firebase服务，其他应用时为null
     */
    private static IFireBaseService getFirebaseService() {
        // When GraftColoringPao reports another app, the route lookup is skipped entirely.
        if (GraftColoringPao.isOtherApp()) {
            return null;
        }
        // Callers treat a null result from this lookup the same as Firebase being unavailable.
        return (IFireBaseService) ARouteModuleManager.getInstance().getProvider("/Color_Firebase/Firebase");
    }

    /**
     * 设置自定义key
     */
    public static void setCustomKey(@CustomKey String key, String value) {
        // Outside the main process, keys are not set at all.
        if (!BBHelper.isMainProcessCached()) {
            return;
        }
        IFireBaseService firebaseService = getFirebaseService();
        if (firebaseService == null) {
            return;
        }
        firebaseService.getCrashlytics().setCustomKey(key, value);
    }
}
