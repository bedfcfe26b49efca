/*
 * Keeps one process-wide instance that turns ARouter route paths into provider objects and caches
 * them by path. The paths come from a host-set IARouteModuleInfo. Without one, the four list
 * getters return new empty lists, so setModuleInfo must come before initModules, getLifecycles,
 * getActivityResults or initPermissionProviders can do anything. Each of those methods walks a
 * path list and resolves every path through getProvider. getProvider checks the cache, navigates
 * through ARouter on a miss and stores non-null results. getLifecycles and getActivityResults also
 * keep their resolved lists, and initPermissionProviders sets a flag so that later calls return
 * early.
 */
package com.jalnoren.learnenglish.component.service.aroter;

import android.app.Activity;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.TextUtils;
import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteActivityLifecycle;
import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteActivityResult;
import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteBaseProvider;
import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteModuleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * aroute 模块管理器
 */
public class ARouteModuleManager implements IARouteModuleInfo{

    /**
     * The unlocked null check skips the lock once the instance exists. The second check inside the
     * lock stops two threads that both saw null from each building an instance.
     */
    public static ARouteModuleManager getInstance() {
        if (instance == null) {
            synchronized (ARouteModuleManager.class) {
                if (instance == null) {
                    instance = new ARouteModuleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Volatile so a thread passing the unlocked check in getInstance sees a fully constructed
     * object.
     */
    private static volatile ARouteModuleManager instance;
    /**
     * Built lazily by getActivityResults and null until then.
     */
    private List activityResults;

    /**
     * Maps a route path to the provider ARouter returned for it; only non-null providers go in,
     * and nothing here removes entries.
     */
    private Map providerCache = new HashMap<>();
    /**
     * Source of the four path lists; null until setModuleInfo is called.
     */
    private IARouteModuleInfo moduleInfo;
    /**
     * Optional host hooks; when null, isHomePage returns false and init failures are not
     * reported.
     */
    public BaseFuncCall funcCall;
    /**
     * Built lazily by getLifecycles and null until then.
     */
    private List lifecycles;
    /**
     * Set by initPermissionProviders before its loop runs. If a provider throws, later calls still
     * return early and never reach the remaining providers.
     */
    private boolean initialized = false; // 是否初始化

    private ARouteModuleManager() {
    }

    @Override
    public List getActivityResultClasses() {
        if (moduleInfo != null) {
            return moduleInfo.getActivityResultClasses();
        }
        return new ArrayList<>();
    }

    @Override
    public List getPermissionProviders() {
        if (moduleInfo != null) {
            return moduleInfo.getPermissionProviders();
        }
        return new ArrayList<>();
    }

    @Override
    public List getInitProviders() {
        if (moduleInfo != null) {
            return moduleInfo.getInitProviders();
        }
        return new ArrayList<>();
    }

    @Override
    public List getLifecycleClasses() {
        if (moduleInfo != null) {
            return moduleInfo.getLifecycleClasses();
        }
        return new ArrayList<>();
    }

    // 调用各模块init方法
    public void initModules() {
        // 遍历所有的init模块
        List list = getInitProviders();
        // The result is dropped: ARouter creates a provider and calls its init on first
        // navigation, so resolving the path is the point. A non-String element throws
        // ClassCastException.
        for (Object path : list) {
            getProvider((String) path);
        }
    }

    // 获取所有生命周期类
    public List getLifecycles() {
        // The cached list is reused only when non-empty, so an empty result is rebuilt on every
        // call and picks up a module info set later.
        if (lifecycles != null && !lifecycles.isEmpty()) {
            return lifecycles;
        }
        lifecycles = new ArrayList<>();
        List list = getLifecycleClasses();
        for (Object path : list) {
            // A provider that does not implement IARouteActivityLifecycle throws
            // ClassCastException here; null results are skipped.
            IARouteActivityLifecycle provider = (IARouteActivityLifecycle) getProvider((String) path);
            if (provider != null) {
                lifecycles.add(provider);
            }
        }
        return lifecycles;
    }

    /**
     * isHomePage answers the manager's home-page check. onInitFailed runs when ARouter throws
     * InitException in getProvider, just before the single retry.
     */
    public interface BaseFuncCall {
        boolean isHomePage(Activity activity);
        void onInitFailed();
    }

    public List getActivityResults() {
        // Same caching rule as getLifecycles: only a non-empty list is reused.
        if (activityResults != null && !activityResults.isEmpty()) {
            return activityResults;
        }
        activityResults = new ArrayList<>();
        List list = getActivityResultClasses();
        for (Object className : list) {
            IARouteActivityResult provider = (IARouteActivityResult) getProvider((String) className);
            if (provider != null) {
                activityResults.add(provider);
            }
        }
        return activityResults;
    }

    public IARouteBaseProvider getProvider(String path) {
        // An empty or null path yields null without touching ARouter.
        if (TextUtils.isEmpty(path) || providerCache == null) {
            return null;
        }
        IARouteBaseProvider iProvider = (IARouteBaseProvider) providerCache.get(path);
        // On a cache miss the path is navigated once. On InitException the host hook is told and
        // navigation is tried once more; a second InitException propagates to the caller.
        if (iProvider == null) {
            try {
                iProvider = (IARouteBaseProvider) ARouter.getInstance().build(path).navigation();
            } catch (InitException e) {
                if (funcCall != null) {
                    funcCall.onInitFailed();
                }
                iProvider = (IARouteBaseProvider) ARouter.getInstance().build(path).navigation();
            }
        }
        // A provider that came from the cache is already keyed, so containsKey skips writing it
        // back.
        if (iProvider != null && !providerCache.containsKey(path)) {
            providerCache.put(path, iProvider);
        }
        return iProvider;
    }

    // 是否是主界面
    public boolean isHomePage(Activity activity) {
        // Without a host hook every activity counts as not the home page.
        if (funcCall != null) {
            return funcCall.isHomePage(activity);
        }
        return false;
    }

    // 模块权限init
    public void initPermissionProviders() {
        if (initialized) {
            return;
        }
        initialized = true;
        List list = getPermissionProviders();
        for (Object path : list) {
            IARouteBaseProvider provider = this.getProvider((String) path);
            if (provider != null) {
                // Providers are called in list order; paths that resolve to null are skipped.
                provider.permissionAgreeInit();
            }
        }
    }

    /**
     * Lifecycle and activity-result lists already built non-empty are not cleared, so they keep
     * providers from the earlier module info.
     */
    public void setModuleInfo(IARouteModuleInfo moduleInfo) {
        this.moduleInfo = moduleInfo;
    }
}
