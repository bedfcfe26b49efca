/*
 * Base Application for the app's modules. Its static helpers forward activity-stack queries and
 * finish requests to the shared ActivityTaskUtils instance, and its memory callbacks pass trim
 * signals on to ImageLoaderManager. It also intercepts lifecycle-callback registration: when a
 * subclass returns class names from filterClassLifecycleList, callbacks from packages outside
 * com.ralbetec and com.android are wrapped in a dynamic proxy whose MyInvocationHandler drops
 * lifecycle events for those activities. proxyMap links each wrapped callback to its proxy by
 * identity hash, so unregistering with the original object removes the proxy the platform actually
 * holds.
 */
package com.ralbetec.android.modulebase.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.ActivityTaskUtils;
import com.ralbetec.android.util.AppUtils;
import com.ralbetec.jalnoren.core.image.ImageLoaderManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.ConcurrentHashMap;

@SuppressLint("Registered")
public abstract class BaseApplication extends Application {

    private ConcurrentHashMap<Integer, ActivityLifecycleCallbacks> proxyMap;

    /**
     * 返回最近的 Activity
     */
    public static Activity currentActivity() {
        return ActivityTaskUtils.getDefault().currentActivity();
    }

    /**
     * 从栈中查找指定的Activity
     *
     * @param cls Activity Class
     * @return Activity
     */
    public static Activity findActivity(Class<?> cls) {
        return ActivityTaskUtils.getDefault().findActivity(cls);
    }

    /**
     * 结束指定的Activity
     */
    public static void finishActivity(Activity activity) {
        ActivityTaskUtils.getDefault().finishActivity(activity);
    }

    /**
     * 结束指定类名的Activity
     */
    public static void finishActivity(Class<?> cls) {
        ActivityTaskUtils.getDefault().finishActivity(cls);
    }

    /**
     * 结束所有栈中Activity
     */
    public static void finishAllActivity() {
        ActivityTaskUtils.getDefault().finishAllActivity();
    }

    /**
     * 结束所有栈中Activity
     */
    public static void finishAllActivity(Activity excludeActivity) {
        ActivityTaskUtils.getDefault().finishAllActivity(excludeActivity);
    }

    /**
     * 结束最近的Activity
     */
    public static void finishCurrentActivity() {
        ActivityTaskUtils.getDefault().finishCurrentActivity();
    }


    /**
     * 从栈顶开始依次查找Activity
     *
     * @return Activity
     */
    public static Activity getLastActivity() {
        return ActivityTaskUtils.getDefault().getLastActivity();
    }

    /**
     * 栈中Activity数量
     *
     * @return 栈中Activity数量
     */
    public static int getStackNumber() {
        return ActivityTaskUtils.getDefault().getStackNumber();
    }

    public static void killAllProcess() {
        // Uses the context held by BBModuleManager rather than this instance, which lets it run
        // from static code.
        AppUtils.killAllProcess(BBModuleManager.getContext());
    }

    public static Context getContext() {
        // Static, so it returns the context BBModuleManager holds rather than this Application
        // instance.
        return BBModuleManager.getContext();
    }

    public void fixTimeoutExceptions() {
        // Looks up the runtime's finalizer watchdog daemon class by name and calls the stop method
        // declared on its superclass against the static INSTANCE, so the watchdog no longer times
        // out slow finalizers. Any reflection failure, such as the class or field being absent on
        // a given runtime, is caught and only printed, so calling this never throws.
        try {
            Class clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method method = clazz.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);
            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            method.invoke(field.get(null));
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onLowMemory() {
        // Parent handling runs first, and then the image loader releases what it can for this
        // context.
        super.onLowMemory();
        // 内存阶梯回收机制
        ImageLoaderManager.getInstance().onLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        // The trim level reaches the image loader unchanged, so it can scale what it frees to the
        // platform's level constants.
        super.onTrimMemory(level);
        // 内存阶梯回收机制
        ImageLoaderManager.getInstance().onTrimMemory(this, level);
    }

    /**
     * Instance counterpart of the static helpers above; it also delegates straight to
     * ActivityTaskUtils.
     */
    public Activity getTopActivity() {
        return ActivityTaskUtils.getDefault().getTopActivity();
    }

    public String getTopActivityName() {
        return ActivityTaskUtils.getDefault().getTopActivityName();
    }

    /**
     * Final, so subclasses change the wrapping only through filterClassLifecycleList. A null
     * callback is dropped without reaching the platform.
     */
    @Override
    public final void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        if (callback != null) {
            String className = callback.getClass().getName();
            // Callbacks whose class name starts with com.ralbetec or com.android are registered
            // unwrapped, so they keep receiving events for filtered activities.
            if (!TextUtils.isEmpty(className)  && !className.startsWith("com.ralbetec") && !className.startsWith("com.android")) {
                // The filter list is read here and again when the proxy is built, so an override
                // should return the same names on every call. A null or empty list skips wrapping.
                if (filterClassLifecycleList() != null && filterClassLifecycleList().length > 0) {

                    Class<?>[] interfaceClassArats = null ;
                    // getInterfaces lists only the interfaces the callback's own class declares,
                    // never inherited ones. A class that merely extends another callback class
                    // gets an empty array and falls back to ActivityLifecycleCallbacks itself.
                    interfaceClassArats = callback.getClass().getInterfaces();
                        if (interfaceClassArats==null||interfaceClassArats.length<=0)
                        {

                            try {
                                interfaceClassArats = new Class[]{Class.forName("android.app.Application$ActivityLifecycleCallbacks")};
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }

                    // Null only when the forName lookup above failed; the callback is then
                    // registered as it is.
                    if (interfaceClassArats == null) {
                        super.registerActivityLifecycleCallbacks(callback);
                        return;
                    }

                    try {
                        // Wrapping goes ahead only if every declared interface is
                        // ActivityLifecycleCallbacks or directly extends it. For example, a class
                        // implementing both ActivityLifecycleCallbacks and Runnable stops at
                        // Runnable, which has no parents and another name, and is registered
                        // unwrapped.
                        for (Class<?> clazz:interfaceClassArats) {
                            if (clazz == null) {
                                super.registerActivityLifecycleCallbacks(callback);
                                return;
                            }
                            Class<?>[] childInterfaceClassArats = clazz.getInterfaces();

                            if (childInterfaceClassArats != null && childInterfaceClassArats.length > 0) {
                                boolean actLifecycleCallbacks = false;
                                for (Class<?> childClazz : childInterfaceClassArats) {
                                    if (childClazz != null && childClazz.getName().equalsIgnoreCase("android.app.Application$ActivityLifecycleCallbacks")) {
                                        actLifecycleCallbacks = true;
                                        break;
                                    }
                                }

                                if (!actLifecycleCallbacks) {
                                    super.registerActivityLifecycleCallbacks(callback);
                                    return;
                                }
                            } else {
                                // An interface with no parents passes only when it is
                                // ActivityLifecycleCallbacks itself, compared case-insensitively
                                // by binary name.
                                if (!clazz.getName().equalsIgnoreCase("android.app.Application$ActivityLifecycleCallbacks")) {
                                    super.registerActivityLifecycleCallbacks(callback);
                                    return;
                                }
                            }
                        }


                        // Created lazily, and set back to null by unregister once its last entry
                        // is removed.
                        if (proxyMap == null) {
                            proxyMap = new ConcurrentHashMap<>();
                        }

                        // Keyed by identity hash, so a callback that overrides equals or hashCode
                        // is still tracked per instance.
                        int callbackId = System.identityHashCode(callback);

                        ActivityLifecycleCallbacks proxyActLifecycleCallbacks = null;
                        // Registering the same instance again reuses its cached proxy, so the
                        // platform receives the same proxy object each time.
                        if (proxyMap != null && proxyMap.containsKey(callbackId)) {
                            proxyActLifecycleCallbacks = proxyMap.get(callbackId);
                        }

                        if (proxyActLifecycleCallbacks == null) {
                            // The proxy uses the callback's class loader and implements exactly
                            // the interfaces checked above. The handler keeps the callback and the
                            // array the override returned at this call.
                            proxyActLifecycleCallbacks = (ActivityLifecycleCallbacks) Proxy.newProxyInstance(callback.getClass().getClassLoader(), interfaceClassArats, new MyInvocationHandler(callback, filterClassLifecycleList()));
                            if (proxyMap != null && !proxyMap.containsKey(callbackId)) {
                                proxyMap.put(callbackId, proxyActLifecycleCallbacks);
                            }
                        }
                        super.registerActivityLifecycleCallbacks(proxyActLifecycleCallbacks);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception while checking or proxying, such as Proxy rejecting
                        // interfaces not visible from that loader, falls back to registering the
                        // original callback.
                        super.registerActivityLifecycleCallbacks(callback);
                    }
                } else {
                    super.registerActivityLifecycleCallbacks(callback);
                }
            } else {
                super.registerActivityLifecycleCallbacks(callback);
            }
        }
    }


    @Override
    public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        if (callback != null) {
            // The proxy is found by the original callback's identity hash, which matches the key
            // used at registration.
            int callbackId = System.identityHashCode(callback);

            if (proxyMap != null && proxyMap.containsKey(callbackId)) {
                ActivityLifecycleCallbacks proxyActLifecycleCallbacks = this.proxyMap.remove(callbackId);
                // Dropping the emptied map lets the next wrapped registration start with a fresh
                // one.
                if (proxyMap.isEmpty()) {
                    proxyMap = null;
                }
                if (proxyActLifecycleCallbacks != null) {
                    // The platform holds the proxy, not the original, so the proxy is what must be
                    // unregistered.
                    super.unregisterActivityLifecycleCallbacks(proxyActLifecycleCallbacks);
                    return;
                }
            }
        }
        // Callbacks that were never wrapped, and null, reach the platform unchanged.
        super.unregisterActivityLifecycleCallbacks(callback);
    }

    /**
     * 过滤某类的activity的生命周期分发
     */
    public String[] filterClassLifecycleList() {
        // Returns null by default, so no callback is proxied. An override should give names in the
        // form Class.getName returns, for example with $ for nested classes.
        return null;
    }


    /**
     * Forwards every proxied call to the wrapped callback by reflection, except the seven
     * per-activity lifecycle methods for listed activities, which it logs and swallows.
     */
    private static class MyInvocationHandler implements InvocationHandler {
        private String[] filterClassLifecycleList;
        private ActivityLifecycleCallbacks callback;

        public MyInvocationHandler(ActivityLifecycleCallbacks callback, String[] filterClassLifecycleList) {
            this.filterClassLifecycleList = filterClassLifecycleList;
            this.callback = callback;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Only calls whose first argument is an Activity can be filtered. Object methods such
            // as hashCode called on the proxy carry no arguments and go straight to the callback.
            if (args != null && args.length > 0) {
                if (args[0] instanceof Activity) {
                    if (filterClassLifecycleList != null && filterClassLifecycleList.length > 0) {
                        Activity activity = (Activity) args[0];
                        for (String activityName : filterClassLifecycleList) {
                            // Matches the exact runtime class name, so a subclass of a listed
                            // activity is not filtered.
                            if (activity.getClass().getName().equals(activityName)) {
                                String methodName = method.getName();
                                String FAKE_SPLASH_ACTIVITY_TAG = "FakeSplashTAG";
                                // Only these seven names are dropped. Any other method taking an
                                // Activity, such as the pre and post variants newer platform
                                // versions declare, is still forwarded.
                                if (methodName.equals("onActivityCreated") || methodName.equals("onActivityStarted")
                                        || methodName.equals("onActivityResumed") || methodName.equals("onActivityPaused")
                                        || methodName.equals("onActivityStopped") || methodName.equals("onActivitySaveInstanceState")
                                        || methodName.equals("onActivityDestroyed")) {
                                    L.d(FAKE_SPLASH_ACTIVITY_TAG, "拦截页面： " + activityName + "， 方法：" + methodName);
                                    // Returning null is acceptable because all seven methods
                                    // return void.
                                    return null;
                                }
                                // Stops at the first matching name; a listed activity's other
                                // calls fall through to forwarding.
                                break;
                            }
                        }
                    }
                }
            }
            // An exception thrown by the callback arrives wrapped in InvocationTargetException.
            // Because the interface does not declare that checked type, the proxy's caller sees it
            // as UndeclaredThrowableException.
            return method.invoke(callback, args);
        }
    }
}
