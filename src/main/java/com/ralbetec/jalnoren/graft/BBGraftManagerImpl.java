/*
 * Coordinates a set of product managers, loaded from manifest meta-data and keyed by graft type,
 * across the host's main process and five ":graft_*" processes. init registers this instance,
 * loads the products and sets up IPC tags so methods marked with DynamicIPCAnnotation can be
 * routed to the "Main" or "GraftMain" process. onApplicationCreate then sets up core, IPC and
 * persistence for each process, and initProduct runs the current product's init callback once an
 * Activity exists. The header, account, protocol and UI methods delegate to host-supplied callback
 * fields and return null, false or a default result when those fields are unset.
 */
package com.ralbetec.jalnoren.graft;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import com.ralbetec.jalnoren.analysis.sharjah.SharjahInitHelper;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.BBInitHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.proxy.PersistManager;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;
import com.ralbetec.jalnoren.cocos2dx.BBCocos2dxConfig;
import com.ralbetec.jalnoren.engine.EngineHelper;
import com.ralbetec.jalnoren.graft.core.GraftSpManager;
import com.ralbetec.jalnoren.graft.core.RestoreUtil;
import com.ralbetec.jalnoren.graft.template.BaseGraftProductManager;
import com.ralbetec.jalnoren.graft.core.GraftAppInfo;
import com.ralbetec.jalnoren.graft.template.IGraftAccount;
import com.ralbetec.jalnoren.graft.template.IGraftCallback;
import com.ralbetec.jalnoren.graft.template.IGraftCommonCallback;
import com.ralbetec.jalnoren.graft.template.IGraftInitCallback;
import com.ralbetec.jalnoren.graft.template.IGraftManager;
import com.ralbetec.jalnoren.graft.template.IGraftProductManager;
import com.ralbetec.jalnoren.graft.template.IGraftUICallback;
import com.ralbetec.jalnoren.ipc.DynamicIPCAnnotation;
import com.ralbetec.jalnoren.ipc.IPCHelper;
import com.ralbetec.jalnoren.ipc.IPCInitHelper;
import com.ralbetec.jalnoren.ipc.bean.DynamicIPCParam;
import com.ralbetec.jalnoren.ipc.core.IThreadPool;
import com.ralbetec.jalnoren.packmanager.CustomConfig;
import com.ralbetec.jalnoren.packmanager.PackStateManager;
import com.ralbetec.jalnoren.persist.core.PersistConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class BBGraftManagerImpl implements IGraftManager {
    public static final String TAG = "BBGraft";
    /**
     * Eagerly created singleton shared by every caller in a process; the IPC annotations below
     * name "getInstance" as the accessor for it.
     */
    private static final BBGraftManagerImpl INSTANCE = new BBGraftManagerImpl();
    /**
     * Set by onEnterGraftImpl and cleared by onExitGraft; refreshVipState reads it through
     * isGraftMainStarted.
     */
    private boolean mIsGraftMainStarted;
    private GraftAppInfo graftAppInfo;

    /**
     * Each product is stored under its getGraftType(), so a second product reporting the same type
     * replaces the first.
     */
    private final Map<String, BaseGraftProductManager> productManagerMap = new HashMap<>();

    private IGraftCallback graftCallback;
    private IGraftAccount accountCallback;
    private IGraftUICallback uiCallback;

    /**
     * The stored key appends the graft type to this prefix, e.g. type "T" gives
     * "graftGameTotalSize_T".
     */
    private static final String KEY_GAME_TOTAL_SIZE = "graftGameTotalSize_";

    public static BBGraftManagerImpl getInstance() {
        return INSTANCE;
    }

    /**
     * The list is rebuilt from the package name on each call; its first entry is also the single
     * name isMainProcess accepts.
     */
    private String[] availableProcess() {
        return new String[]{
                BBHelper.getPackageName() + ":graft_main",
                BBHelper.getPackageName() + ":graft_game",
                BBHelper.getPackageName() + ":graft_game_sub",
                BBHelper.getPackageName() + ":graft_game_play",
                BBHelper.getPackageName() + ":graft_game_play_sub"
        };
    }

    @DynamicIPCAnnotation(processTag = "Main")
    public static void Test111() {
        LogUtil.e(TAG, "********** Test111 : " + BBHelper.getProcessName());
    }


    @Override
    public boolean enable(String type) {
        // True only when a product manager is registered under exactly this type.
        return getProductManager(type) != null;
    }

    @Override
    public boolean enable() {
        // True once loadProduct or addProduct has registered at least one product.
        return !productManagerMap.isEmpty();
    }

    public boolean isDebugApp() {
        return BBGraftHelper.isEnabled();
    }

    /**
     * When false, initProduct skips the Sharjah proxy setup but still runs the product's init.
     */
    private boolean sharjahEnable = true;

    public void enableSharjah(boolean enable) {
        this.sharjahEnable = enable;
    }

    @Override
    public void onApplicationCreate(Application application) {
        // Only the host main process and the graft processes continue; any other process returns
        // before any initialisation.
        if (!BBHelper.isMainProcess() &&
                !isAvailableProcess(null)) return;
        BBInitHelper.initCore(application, isDebugApp());
        IPCInitHelper.init(application);

        //设置MMKV默认存储目录
        PersistConfig.setRootPath(BBGraftHelper.getMMKVDefaultPath());
        // In the host main process only persistence is started; lifecycle tracking, log
        // registration and the product's onApplicationCreate happen only in the graft processes.
        if (BBHelper.isMainProcess()) {
            Log.e(TAG, "init 11111 ");
            //针对主进程，初始化持久化模块
            PersistConfig.initPersistManager();
        } else if (isAvailableProcess(null)) {
            // Activity tracking must be in place early so that clearActivity can finish this
            // process's activities during exit.
            registerLifecycle(application);
            BBInitHelper.registerLogModule();
            Test111();

            Log.e(TAG, "init 11111 ");
            PersistConfig.initPersistManager();
            Log.e(TAG, "init 22222:" + BBHelper.getProcessName());

            initOnApplicationCreate(application);
        }

    }

    private boolean isInitOnApplicationCreate = false;

    /**
     * This runs at most once per process, and only after a non-empty graft type is found; with an
     * empty type the flag stays false, so a later call can try again.
     */
    public void initOnApplicationCreate(Application application) {
        if (isInitOnApplicationCreate) return;

        String type = BBGraftHelper.getGraftType();
        Log.e(TAG, "init onApplicationCreate : " + type);
        if (!TextUtils.isEmpty(type)) {
            isInitOnApplicationCreate = true;
            // Persistence is scoped to the graft type: the file tag and an "mmkv" directory under
            // the type's file path are set before the module is registered.
            PersistManager.setFileNameTag(type);
            PersistConfig.setPersistTag(BBHelper.getFilePath(type) + "/mmkv");
            PersistConfig.addPersistKey("Cocos2dxPrefsFile_Game");
            PersistConfig.registerPersistModule();

            // Engine setup failures are printed and swallowed, so the product's
            // onApplicationCreate below still runs.
            try {
                EngineHelper.setGraftType(type);
                String cocosSoPath = BBGraftHelper.getCocosSoPath();
                Log.e(TAG, "cocosSoPath:" + cocosSoPath);
                if (!TextUtils.isEmpty(cocosSoPath))
                    BBCocos2dxConfig.setCocos2dxSoPath(cocosSoPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This stays null when no product is registered for the type, and the product hook is
            // then skipped.
            IGraftInitCallback callback = getInitCallback(BBGraftHelper.getGraftType());
            if (callback != null) {
                callback.onApplicationCreate(application);
            }
        }
    }

    /**
     * Nothing happens without an activity or outside the graft processes; any Throwable raised
     * while setting up is caught and printed.
     */
    public void initProduct(Activity activity, Runnable makeGraftPackAvailableCallBack) {
        try {
            if (activity == null ||
                    !isAvailableProcess(null)) return;
            String type = BBGraftHelper.getGraftType();
            if (!TextUtils.isEmpty(type)) {
                // The Sharjah proxy is only set up when it is enabled, the type is neither of the
                // two excluded names, and app info from the product is available.
                if (sharjahEnable && !TextUtils.equals(type, "GRAFT_ABC") && !TextUtils.equals(type, "GRAFT_PRINCESS")) {
                    GraftAppInfo graftAppInfo = getAppInfo();
                    if(graftAppInfo != null) {
                        SharjahInitHelper.setProxy(new SharjahProxy(graftAppInfo.appKey));
                        SharjahInitHelper.init();
                        Log.d(TAG, "初始化沙迦代理");
                    }
                }
                IGraftInitCallback callback = getInitCallback(type);
                // The product decides when to run this runnable; when it does, the bookkeeping
                // below runs and then the caller's callback.
                callback.initProduct(activity, new Runnable() {
                    @Override
                    public void run() {
                        // Only ":graft_main" snapshots the total size, marks the graft as entered,
                        // and listens for pack state changes so the snapshot is refreshed while
                        // preloading is enabled.
                        if (isMainProcess(null)) {
                            updateTotalSize();
                            onEnterGraft();
                            PackStateManager.getInstance().addStateListener(new PackStateManager.IPackStateUpdateListener() {
                                @Override
                                public void onStateChanged(String packName) {
                                    if (CustomConfig.getInstance().isPreloadEnabled())
                                        updateTotalSize();
                                }
                            });
                        }
                        // The caller's callback runs in every graft process, after the
                        // ":graft_main" bookkeeping above.
                        if (makeGraftPackAvailableCallBack != null)
                            makeGraftPackAvailableCallBack.run();
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A null result is not cached, so later calls ask the product again; once a non-null value is
     * obtained it is never refreshed.
     */
    public GraftAppInfo getAppInfo() {
        if (this.graftAppInfo == null) {
            IGraftInitCallback callback = getCurProductCallback();
            if (callback != null) {
                this.graftAppInfo = callback.getAppInfo();
            }
        }
        return this.graftAppInfo;
    }

    private IGraftInitCallback getCurProductCallback() {
        // Returns null before any product is loaded or when called outside the graft processes.
        if (!enable() || !isAvailableProcess(null)) return null;
        return getInitCallback(BBGraftHelper.getGraftType());
    }

    @Override
    public void exit() {
        // The parameter is built with toAllProcess for the "Graft" tag, and its instance field
        // names the static accessor for exitImpl's dynamic IPC routing.
        DynamicIPCParam param = DynamicIPCParam.toAllProcess("Graft", true);
        param.instance = "getInstance";
        exitImpl(param);
    }

    @DynamicIPCAnnotation(isDynamic = true)
    public void exitImpl(DynamicIPCParam param) {
        LogUtil.e(TAG, "exitImpl on " + BBHelper.getProcessName());
        // In ":graft_main" the size snapshot, exit notification and activity cleanup come first,
        // and System.exit is delayed by 10 ms through ThreadManager; other processes exit at once.
        if (isMainProcess(null)) {
            //退出之间先更新下最新的总大小值
            updateTotalSize();
            onExitGraft();
            clearActivity();
            ThreadManager.delay(new Runnable() {
                @Override
                public void run() {
                    System.exit(0);
                }
            }, 10);
        } else {
            System.exit(0);
        }
    }


    private void exitGame() {
        ActivityManager activityManager = (ActivityManager) BBHelper.getContext().getApplicationContext().
                getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();
            if (appProcessInfoList != null) {
                //退出
                Log.e(TAG, "exitGame:" + BBHelper.getProcessName());
                for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfoList) {
                    if (!appProcessInfo.processName.endsWith(":graft_game") &&
                            !appProcessInfo.processName.endsWith(":graft_game_sub") &&
                            !appProcessInfo.processName.endsWith(":graft_game_play") &&
                            !appProcessInfo.processName.endsWith(":graft_game_play_sub")
                    ) continue;
                    Process.killProcess(appProcessInfo.pid);
                }
            }
        }
    }

    /**
     * Filled only by the lifecycle callbacks registered in graft processes, so it stays empty in
     * the host main process.
     */
    private List<Activity> activityList = new ArrayList<>();

    private void clearActivity() {
        // Iterating over a copy keeps the loop independent of removals made by onActivityDestroyed
        // while activities are being finished.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (activity != null) {
                try {
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    private void registerLifecycle(Application application) {
        // An activity is added on created, started or resumed, with the contains check preventing
        // duplicates, so one created before registration still joins on its next start or resume;
        // it is removed only when destroyed.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (!activityList.contains(activity)) {
                    activityList.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (!activityList.contains(activity)) {
                    activityList.add(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (!activityList.contains(activity)) {
                    activityList.add(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
            }
        });
    }

    @DynamicIPCAnnotation(processTag = "Main", instance = "getInstance")
    public Map<String, String> getHeaderImpl() {
        // Returns null when no graft callback is set; getHeader then falls back to the saved
        // header.
        if (graftCallback == null) return null;
        Map<String, String> header = graftCallback.getHeader();
        // The callback's map is modified in place, copying ProductID, VerCode and VerID into keys
        // with the "S" prefix.
        if (header != null) {
            header.put("SProductId", header.get("ProductID"));
            header.put("SVerCode", header.get("VerCode"));
            header.put("SVerID", header.get("VerID"));
        }
        return header;
    }

    /**
     * A non-empty header is saved through RestoreUtil, so a later call made with no callback, or
     * one that returns an empty header, gets the last saved one.
     */
    @Override
    public Map<String, String> getHeader() {
        Map<String, String> header = getHeaderImpl();
        if (header == null || header.isEmpty()) {
            return RestoreUtil.restoreHeader();
        }
        RestoreUtil.saveHeader(header);
        return header;
    }

    @Override
    @DynamicIPCAnnotation(processTag = "Main", instance = "getInstance")
    public boolean isVip() {
        // Reports false when no account callback is set; the account queries below use the same
        // default.
        return accountCallback != null && accountCallback.isVip();
    }

    @DynamicIPCAnnotation(processTag = "Main", instance = "getInstance")
    public boolean isLogin() {
        return accountCallback != null && accountCallback.isLogin();
    }

    @DynamicIPCAnnotation(processTag = "Main", instance = "getInstance")
    public boolean isSubscriber() {
        return accountCallback != null && accountCallback.isAccountReady();
    }

    @DynamicIPCAnnotation(processTag = "Main", instance = "getInstance")
    public void login() {
        if (accountCallback != null)
            accountCallback.logout();
    }

    /**
     * Returns false without a graft callback; the type and extras are passed through unchanged.
     */
    @DynamicIPCAnnotation(processTag = "Main", instance = "getInstance")
    public boolean toMemberCenter(String graftType, Map<String, String> extras) {
        if (this.graftCallback != null)
            return this.graftCallback.dispatchProtocolWithHeader(graftType, extras);
        return false;
    }

    @DynamicIPCAnnotation(processTag = "Main", instance = "getInstance")
    public boolean isGraftMainStarted() {
        return mIsGraftMainStarted;
    }

    /**
     * Forwards to the annotated variant, which is tagged "Main" and marked async.
     */
    public void onEnterGraft() {
        onEnterGraftImpl();
    }

    @DynamicIPCAnnotation(processTag = "Main", async = true, instance = "getInstance")
    public void onEnterGraftImpl() {
        Log.e("GraftTest", "onEnterGraft:" + BBHelper.getProcessName());
        // Sets the started flag and then passes the current graft type to the graft callback, if
        // one is set.
        mIsGraftMainStarted = true;
        if (this.graftCallback != null) {
            this.graftCallback.notifyError(BBGraftHelper.getGraftType());
        }
    }

    @DynamicIPCAnnotation(processTag = "Main", async = true, instance = "getInstance")
    public void onExitGraft() {
        Log.e("GraftTest", "onExitGraft:" + BBHelper.getProcessName());
        // Clears the flag that refreshVipState checks, then passes the current graft type to the
        // graft callback, if one is set.
        mIsGraftMainStarted = false;
        if (this.graftCallback != null) {
            this.graftCallback.notifyEvent(BBGraftHelper.getGraftType());
        }
    }

    /**
     * Tagged "GraftMain"; it hands the protocol to the current product and returns null when no
     * product is registered for the type.
     */
    @Override
    @DynamicIPCAnnotation(processTag = "GraftMain", instance = "getInstance")
    public String dispatchProtocolToPack(String protocol) {
        IGraftInitCallback callback = getInitCallback(BBGraftHelper.getGraftType());
        if (callback != null) {
            return callback.dispatchProtocolFromHost(protocol);
        }
        return null;
    }

    /**
     * The product is only notified when isGraftMainStarted reports that the graft has been
     * entered.
     */
    public void refreshVipState() {
        if (isGraftMainStarted()) refreshVipStateImpl();
    }

    @DynamicIPCAnnotation(processTag = "GraftMain", instance = "getInstance", async = true)
    public void refreshVipStateImpl() {
        IGraftInitCallback callback = getInitCallback(BBGraftHelper.getGraftType());
        if (callback != null) {
            callback.onVipStateChange();
        }
    }

    /**
     * Tagged "Main"; it returns null when no graft callback is set.
     */
    @DynamicIPCAnnotation(processTag = "Main", instance = "getInstance")
    public String dispatchProtocol(String protocol) {
        if (graftCallback != null) {
            return graftCallback.dispatchProtocol(protocol);
        }
        return null;
    }

    /**
     * A non-empty tag is tested in place of the current process name; e.g. with package "p", tag
     * "p:graft_game" returns false and "p:graft_main" returns true.
     */
    @Override
    public boolean isMainProcess(String tag) {
        String currentProcess = !TextUtils.isEmpty(tag) ? tag : BBHelper.getProcessName();
        return TextUtils.equals(BBHelper.getPackageName() + ":graft_main", currentProcess);
    }

    @Override
    public boolean isAvailableProcess(String tag) {
        String currentProcess = !TextUtils.isEmpty(tag) ? tag : BBHelper.getProcessName();
        for (String process : availableProcess()) {
            if (TextUtils.equals(process, currentProcess)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Products are loaded before the IPC tags are registered, so enable() reflects the meta-data
     * from here on; ":graft_main" is also an available process, so it registers both the "Graft"
     * and "GraftMain" tags.
     */
    public void init(Application application) {
        BBGraftManager.setImpl(this);

        BBInitHelper.initModulesAndHelper(application);
        IPCInitHelper.init(application);
        loadProduct();

        // IPC scheduling is delegated to ThreadManager, both for delayed runs and for immediate
        // runs.
        IPCInitHelper.setThreadPool(new IThreadPool() {
            @Override
            public void delay(Runnable runnable, long delay) {
                ThreadManager.delay(runnable, delay);
            }

            @Override
            public void run(Runnable runnable) {
                ThreadManager.run(runnable);
            }
        });

        if (isAvailableProcess(null)) {
            // Graft processes point the "GraftMain" tag at ":graft_main" through the authority
            // "<package>.graft.main.ipchelper".
            String authority = IPCHelper.getPackageName() + ".graft.main.ipchelper";
            IPCHelper.registerAuthorityTag("GraftMain", authority);
            IPCHelper.setIPCMainProcessInfo("GraftMain", IPCHelper.getPackageName() + ":graft_main", authority);
            IPCHelper.registerProcessNameTag("Graft");
        }
        if (isMainProcess(null)) {
            IPCHelper.enableIPCMainProcess(true);
            IPCHelper.registerProcessNameTag("GraftMain");
        }
    }


    /**
     * Every meta-data key starting with "bbgraft_product" names a product class, which is built
     * with its no-argument constructor; blank values are skipped, and failures are printed per key
     * so the remaining entries still load.
     */
    private void loadProduct() {
        BaseBundle bundle = BBHelper.getMetaData();
        if (bundle == null) return;
        for (String key : bundle.keySet()) {
            if (key.startsWith("bbgraft_product")) {
                try {
                    String productName = bundle.getString(key);
                    if (TextUtils.isEmpty(productName)) continue;
                    BaseGraftProductManager productManager =
                            (BaseGraftProductManager) BBGraftHelper.createInstance(productName, new Object[0], new Class[0]);
                    addProduct(productManager);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    /**
     * An empty type gives null; otherwise the registered product manager also serves as the init
     * callback for that type.
     */
    protected IGraftInitCallback getInitCallback(String type) {
        if (TextUtils.isEmpty(type)) return null;
        return productManagerMap.get(type);
    }

    protected void addProduct(BaseGraftProductManager productManager) {
        productManagerMap.put(productManager.getGraftType(), productManager);
    }

    @Override
    public IGraftProductManager getProductManager(String type) {
        return productManagerMap.get(type);
    }

    public void unInstall(String type) {
        IGraftProductManager productManager = getProductManager(type);
        if (productManager != null) {
            productManager.unInstall();
        }
    }

    /**
     * The three host callback setters are protected, and each replaces any earlier value.
     */
    protected void setGraftCallback(IGraftCallback callback) {
        this.graftCallback = callback;
    }

    protected void setAccountCallback(IGraftAccount callback) {
        this.accountCallback = callback;
    }

    protected void setUICallback(IGraftUICallback callback) {
        this.uiCallback = callback;
    }


    public boolean showMainPageLoadingView(Activity activity) {
        if (this.uiCallback != null) {
            return this.uiCallback.showMainPageLoadingView(activity);
        }
        return false;
    }

    /**
     * With no UI callback the check passes at once by reporting true; a null result callback is
     * ignored.
     */
    public void requireTrafficAccessVerify(Activity activity, IGraftCommonCallback<Boolean> callback) {
        if (this.uiCallback != null) {
            this.uiCallback.showLoadingView(activity, callback);
        } else if (callback != null) {
            callback.onResult(true);
        }
    }

    /**
     * As with traffic verification, a missing UI callback means the check passes by reporting true
     * at once.
     */
    public void requireParentVerify(Activity activity, IGraftCommonCallback<Boolean> callback) {
        if (this.uiCallback != null) {
            this.uiCallback.showSplashView(activity, callback);
        } else if (callback != null) {
            callback.onResult(true);
        }
    }

    /**
     * Returns false without a UI callback, which is consistent with the automatic pass above.
     */
    public boolean needTrafficAccessVerify() {
        if (this.uiCallback != null) {
            return this.uiCallback.isMainPageVisible();
        }
        return false;
    }

    @Override
    public void addViewToMainPage(String packName, RelativeLayout layout) {
        if (this.uiCallback != null) {
            this.uiCallback.addViewToMainPage(packName, layout);
        }
    }

    public void addDeeplinkBackView(String packName, RelativeLayout relativeLayout) {
        if (this.uiCallback != null) {
            this.uiCallback.addPackView(packName, relativeLayout);
        }
    }

    /**
     * Stores the current product's total size under the prefixed key; nothing is written when no
     * product is registered for the type.
     */
    private void updateTotalSize() {
        String type = BBGraftHelper.getGraftType();
        IGraftProductManager manager = getProductManager(type);
        if (manager != null) {
            long totalSize = manager.getTotalSize();
            GraftSpManager.getInstance().putLong(KEY_GAME_TOTAL_SIZE + type, totalSize);
        }
    }

    /**
     * Reads the last stored snapshot for the type, and returns 0 if nothing was ever stored.
     */
    public long getTotalSize(String type) {
        return GraftSpManager.getInstance().getLong(KEY_GAME_TOTAL_SIZE + type, 0);
    }
}
