/*
 * Opens lite apps and games of several kinds through one singleton and records what was opened.
 * Callers configure it with chained setters: capability services are stored under their
 * getServiceName, and optional tasks are gathered for a pre-open chain. openLiteApp runs those
 * tasks, and then dispatchOpen shows a loading screen, saves a history row in the background and
 * routes by the bean's type to the own lite app, package app or agg app service. It wraps the
 * caller's callback so that open events hide the loading screen. The nested Assists class gives
 * other code cached lookups of the same services by fixed names.
 */
package com.ralbetec.android.business2.liteapp.base;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.business2.liteapp.base.bean.LiteAppBean;
import com.ralbetec.android.business2.liteapp.base.bean.LiteAppHistory;
import com.ralbetec.android.business2.liteapp.base.callback.OnOpenCallback;
import com.ralbetec.android.business2.liteapp.base.interfaces.IAggApp;
import com.ralbetec.android.business2.liteapp.base.interfaces.IAntiAddiction;
import com.ralbetec.android.business2.liteapp.base.interfaces.IHistoryDBUpdate;
import com.ralbetec.android.business2.liteapp.base.interfaces.IOwnLiteAd;
import com.ralbetec.android.business2.liteapp.base.interfaces.IOwnLiteApp;
import com.ralbetec.android.business2.liteapp.base.interfaces.IPackageAd;
import com.ralbetec.android.business2.liteapp.base.interfaces.IPackageApp;
import com.ralbetec.android.business2.liteapp.base.interfaces.IService;
import com.ralbetec.android.business2.liteapp.base.loading.TransparentLandscapeLoadingActivity;
import com.ralbetec.android.business2.liteapp.base.loading.TransparentLoadingActivity;
import com.ralbetec.android.business2.liteapp.base.loading.TransparentLoadingFragment;
import com.ralbetec.android.business2.liteapp.base.loading.TransparentPortraitLoadingActivity;
import com.ralbetec.android.business2.taskchains.ITask;
import com.ralbetec.android.business2.taskchains.ITaskChain;
import com.ralbetec.android.business2.taskchains.OnTasksCompleteCallback;
import com.ralbetec.android.business2.taskchains.TaskChain;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.ThreadUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BbLiteApp implements IBbLiteApp {

    private static final String LOG_TAG = "BbLiteApp";

    private boolean debug = false;
    private boolean logEnabled = false;
    private String channelCode = "";
    private Context appContext;
    /**
     * Each of these is filled from services on the first open of the matching type, then reused.
     */
    private IPackageApp packageApp;
    private IOwnLiteApp ownLiteApp;
    private IAggApp aggApp;
    /**
     * Set by setAppKey and passed to each opened service: as the age group for the agg app and as
     * the app id for the others.
     */
    private String identifier = "";
    /**
     * Chooses the portrait or landscape transparent loading activity when the context is not a
     * FragmentActivity; it starts true and no setter here changes it.
     */
    private boolean portrait = true;
    /**
     * Registered services keyed by their getServiceName value; the map is raw, so lookups need a
     * cast.
     */
    private Map services = new HashMap<String, IService>(8);
    /**
     * Null until the first setTask; tasks run in the order they were added.
     */
    private List<ITask> tasks;

    private void showLoading(Context context) {
        // A FragmentActivity gets a fragment overlay; any other context starts a transparent
        // activity instead.
        if (context instanceof FragmentActivity) {
            TransparentLoadingFragment.showLoading((FragmentActivity) context);
        } else {
            if (portrait) {
                TransparentLoadingActivity.open(context, TransparentPortraitLoadingActivity.class);
            } else {
                TransparentLoadingActivity.open(context, TransparentLandscapeLoadingActivity.class);
            }
        }
    }

    private void hideLoading(Context context) {
        // A null context, as from a cleared soft reference, is not a FragmentActivity and so goes
        // to the activity dismiss path.
        if (context instanceof FragmentActivity) {
            TransparentLoadingFragment.dismissLoading((FragmentActivity) context);
        } else {
            TransparentLoadingActivity.dismiss();
        }
    }

    private void registerService(IService service) {
        if (services == null) {
            services = new HashMap<String, IService>(8);
        }
        // The first service registered under a name wins; a later one with the same name is
        // ignored.
        if (!services.containsKey(service.getServiceName())) {
            services.put(service.getServiceName(), service);
        }
    }

    @Override
    public IBbLiteApp init(Context context) {
        // Keeps the application context rather than the caller's and hands it to the history
        // database; appContext stays null until this runs.
        appContext = context.getApplicationContext();
        LiteAppHistory.DB.initDbHelper(appContext);
        return this;
    }

    @Override
    public IBbLiteApp setDebug(boolean isDebug) {
        debug = isDebug;
        return this;
    }

    @Override
    public IBbLiteApp setChannelCode(String channelCode) {
        this.channelCode = channelCode;
        return this;
    }

    @Override
    public IBbLiteApp setAppKey(String appKey) {
        identifier = appKey;
        return this;
    }

    @Override
    public List getHistoriesByType(int... types) {
        // The given type numbers go straight to the history query; a call with no arguments passes
        // an empty array.
        return LiteAppHistory.DB.queryByTypes(types);
    }

    @Override
    public void updateHistory(LiteAppHistory history) {
        LiteAppHistory.DB.saveOrUpdate(history);
    }

    @Override
    public void release() {
        // Only deletes stored history; registered services and tasks stay in place.
        LiteAppHistory.DB.deleteAll();
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    @Override
    public IBbLiteApp setLogEnabled(boolean enabled) {
        logEnabled = enabled;
        return this;
    }

    @Override
    public IService getService(String serviceName) {
        // Returns null when no service is registered under that name.
        if (services == null) {
            return null;
        }
        return (IService) services.get(serviceName);
    }

    @Override
    public IBbLiteApp setTask(ITask task) {
        if (tasks == null) {
            tasks = new ArrayList<>(8);
        }
        // Duplicates are allowed, and every added task runs on each open.
        tasks.add(task);
        return this;
    }

    @Override
    public LiteAppHistory getHistory(String appKey) {
        // Looks the history row up by origin app id, using the given key string.
        return LiteAppHistory.DB.getByOriginAppId(appKey);
    }

    @Override
    public IBbLiteApp setAggApp(IAggApp service) {
        // Each typed setter only registers the service under its own getServiceName; the open
        // methods later find it by fixed names such as AggApp, so the two must match.
        registerService(service);
        return this;
    }

    @Override
    public IBbLiteApp setHistoryDbUpdate(IHistoryDBUpdate service) {
        registerService(service);
        return this;
    }

    @Override
    public IBbLiteApp setPackageApp(IPackageApp service) {
        registerService(service);
        return this;
    }

    @Override
    public IBbLiteApp setOwnLiteApp(IOwnLiteApp service) {
        registerService(service);
        return this;
    }

    @Override
    public IBbLiteApp setOwnLiteAd(IOwnLiteAd service) {
        registerService(service);
        return this;
    }

    @Override
    public IBbLiteApp setPackageAd(IPackageAd service) {
        registerService(service);
        return this;
    }

    @Override
    public IBbLiteApp setAntiAddiction(IAntiAddiction antiAddictionService) {
        registerService(antiAddictionService);
        return this;
    }

    @Override
    public void openLiteApp(Context context, LiteAppBean liteAppBean, OnOpenCallback callback) {
        // A null bean is ignored and no callback fires.
        if (liteAppBean == null) {
            return;
        }
        if (tasks == null || tasks.isEmpty()) {
            dispatchOpen(context, liteAppBean, callback);
            return;
        }
        // A fresh chain is built for each open and started with the bean; dispatchOpen runs only
        // from its completion callback.
        final ITaskChain chain = new TaskChain();
        for (ITask task : tasks) {
            chain.addTask(task);
        }
        chain.setOnCompleteCallback(new OnTasksCompleteCallback() {
            @Override
            public void onCompleted() {
                dispatchOpen(context, liteAppBean, callback);
            }
        })
                .start(liteAppBean);
    }

    private void dispatchOpen(Context context, LiteAppBean liteAppBean, OnOpenCallback callback) {
        // 显示默认Loading
        showLoading(context);
        // The wrapper holds the context softly; if it has been collected by the time an event
        // arrives, hideLoading gets null.
        SoftReference<Context> softReference = new SoftReference<>(context);
        OnOpenCallback onOpenCallback = new OnOpenCallback() {
            @Override
            public void onOpenProgress(int originAppId, Object process) {
                // The caller's callback may be null; events are then used only to hide the loading
                // screen.
                if (callback != null) {
                    callback.onOpenProgress(originAppId, process);
                }
                // Loading is hidden on progress, success and failure. Status is passed through
                // without hiding it.
                hideLoading(softReference.get());
            }

            @Override
            public void onOpenFailed(int originAppId, String message) {
                if (callback != null) {
                    callback.onOpenFailed(originAppId, message);
                }
                hideLoading(softReference.get());
            }

            @Override
            public void onOpenSuccess(int originAppId, String originAppName, String launchQuery) {
                if (callback != null) {
                    callback.onOpenSuccess(originAppId, originAppName, launchQuery);
                }
                hideLoading(softReference.get());
            }

            @Override
            public void onOpenStatus(int originAppId) {
                if (callback != null) {
                    callback.onOpenStatus(originAppId);
                }
            }
        };
        // History is written on a background thread, so it may finish after the open has started.
        saveHistory(liteAppBean);
        // 1：自研小程序，2：预留，3：子包游戏，4：Graft子包游戏
        switch (liteAppBean.getType()) {
            case 1:
                openOwnLiteApp(liteAppBean, onOpenCallback);
                break;
            case 3:
                openPackageApp(liteAppBean, onOpenCallback);
                break;
            case 4:
                openAggApp(liteAppBean, onOpenCallback);
                break;
            case 2:
                openReserved(liteAppBean, onOpenCallback);
                break;
            default:
                // An unknown type reports failure with the type number in the id slot, which also
                // hides the loading screen.
                onOpenCallback.onOpenFailed(liteAppBean.getType(), "unsupported type");
                break;
        }
    }

    private void saveHistory(LiteAppBean liteAppBean) {
        // Only beans whose isShowLoading is true are recorded.
        if (!liteAppBean.isShowLoading()) {
            return;
        }
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Object>() {

            @Override
            public Object doInBackground() {
                boolean isRunning = false;
                if (BbLiteApp.Assists.getOwnLiteApp() != null && BbLiteApp.Assists.getOwnLiteApp().isAppRunning()) {
                    isRunning = true;
                }
                LiteAppHistory history = new LiteAppHistory();
                history.setType(liteAppBean.getType());
                history.setOriginAppId(liteAppBean.getOriginAppId());
                history.setOriginAppName(liteAppBean.getOriginAppName());
                history.setBusinessAppId(liteAppBean.getBusinessAppId());
                history.setBusinessAppName(liteAppBean.getBusinessAppName());
                history.setLiteAppKey(liteAppBean.getLiteAppKey());
                // The icon is stored empty while the own lite app service reports a running app.
                history.setLiteAppIcon(isRunning ? "" : liteAppBean.getLiteAppIcon());
                history.setLiteAppOrientation(liteAppBean.getLiteAppOrientation());
                history.setVip(liteAppBean.isVip());
                history.setDescription(liteAppBean.getDescription());
                history.setPackageIdent(liteAppBean.getPackageIdent());
                history.setPackageScene(liteAppBean.getPackageScene());
                history.setLoadingBgUrl(liteAppBean.getLoadingBgUrl());
                history.setLoadingSlogan(liteAppBean.getLoadingSlogan());
                history.setLang(liteAppBean.getLang());
                history.setFreeLimit(liteAppBean.isFreeLimit());
                // Extras2 holds a small JSON object whose isEnlightenment value comes from the
                // bean's isOnline.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("isEnlightenment", liteAppBean.isOnline());
                history.setExtras2(GsonUtils.toJson(jsonObject));
                LiteAppHistory.DB.saveOrUpdate(history);
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
    }

    private void openReserved(LiteAppBean liteAppBean, OnOpenCallback callback) {

    }

    private void openAggApp(LiteAppBean liteAppBean, OnOpenCallback callback) {
        // A missing service is reported through onOpenSuccess with id 4, name Unknown and the
        // message in the launch query slot, which also hides the loading screen; with no callback
        // it is only logged.
        if (aggApp == null && services.containsKey("AggApp")) {
            aggApp = (IAggApp) services.get("AggApp");
        }
        if (aggApp == null) {
            if (callback != null) {
                callback.onOpenSuccess(4, "Unknown", "没有注册Graft子包游戏能力");
            } else {
                L.d(LOG_TAG, "没有注册Graft子包游戏能力");
            }
            return;
        }
        // An empty package ident stops the open only when a callback exists; with a null callback
        // the open goes ahead.
        if (TextUtils.isEmpty(liteAppBean.getPackageIdent())) {
            if (callback != null) {
                callback.onOpenSuccess(4, "Unknown", "ident 为空");
                return;
            }
        }
        aggApp.setAgeGroup(identifier);
        // Opens with appContext, which is null before init has run.
        aggApp.open(appContext, liteAppBean, callback);
    }

    private void openOwnLiteApp(LiteAppBean liteAppBean, OnOpenCallback callback) {
        // Uses the same lookup and reporting as for agg apps, with id 1, and passes the identifier
        // as the app id.
        if (ownLiteApp == null && services.containsKey("OwnLiteApp")) {
            ownLiteApp = (IOwnLiteApp) services.get("OwnLiteApp");
        }
        if (ownLiteApp == null) {
            if (callback != null) {
                callback.onOpenSuccess(1, "Unknown", "没有注册自研小程序能力");
            } else {
                L.d(LOG_TAG, "没有注册自研小程序能力");
            }
            return;
        }
        ownLiteApp.setAppId(identifier);
        ownLiteApp.openApp(liteAppBean, callback);
    }

    private void openPackageApp(LiteAppBean liteAppBean, OnOpenCallback callback) {
        // Uses the same lookup and reporting as for own lite apps, with id 3.
        if (packageApp == null && services.containsKey("PackageApp")) {
            packageApp = (IPackageApp) services.get("PackageApp");
        }
        if (packageApp == null) {
            if (callback != null) {
                callback.onOpenSuccess(3, "Unknown", "没有注册子包游戏能力");
            } else {
                L.d(LOG_TAG, "没有注册子包游戏能力");
            }
            return;
        }
        packageApp.setAppId(identifier);
        packageApp.openApp(liteAppBean, callback);
    }

    public static IBbLiteApp getInstance() {
        return Holder.get();
    }

    private BbLiteApp() {
    }

    /**
     * The instance is created when Holder is first initialized, on the first getInstance call; JVM
     * class initialization makes this happen once.
     */
    private static class Holder {
        private static IBbLiteApp instance;

        static {
            instance = new BbLiteApp();
        }

        static IBbLiteApp get() {
            return instance;
        }
    }

    /**
     * Static lookups of registered services by fixed names for other code; each getter caches the
     * first non-null result, while a null result is looked up again on the next call.
     */
    public static class Assists {
        private static IAntiAddiction antiAddiction;

        private static IPackageApp packageApp;
        private static IOwnLiteApp ownLiteApp;
        private static IPackageAd packageAd;
        private static IOwnLiteAd ownLiteAd;
        private static IHistoryDBUpdate historyDBUpdate;
        private static IAggApp aggApp;

        public static IAggApp getAggApp() {
            if (aggApp == null) {
                aggApp = (IAggApp) BbLiteApp.getInstance().getService("AggApp");
            }
            return aggApp;
        }

        public static IAntiAddiction getAntiAddiction() {
            if (antiAddiction == null) {
                antiAddiction = (IAntiAddiction) BbLiteApp.getInstance().getService("AntiAddiction");
            }
            return antiAddiction;
        }

        public static IHistoryDBUpdate getHistoryDBUpdate() {
            if (historyDBUpdate == null) {
                historyDBUpdate = (IHistoryDBUpdate) BbLiteApp.getInstance().getService("HistoryDBUpdate");
            }
            return historyDBUpdate;
        }

        public static IOwnLiteApp getOwnLiteApp() {
            if (ownLiteApp == null) {
                ownLiteApp = (IOwnLiteApp) BbLiteApp.getInstance().getService("OwnLiteApp");
            }
            return ownLiteApp;
        }

        public static IOwnLiteAd getOwnLiteAd() {
            if (ownLiteAd == null) {
                ownLiteAd = (IOwnLiteAd) BbLiteApp.getInstance().getService("OwnLiteAd");
            }
            return ownLiteAd;
        }

        public static IPackageAd getPackageAd() {
            if (packageAd == null) {
                packageAd = (IPackageAd) BbLiteApp.getInstance().getService("PackageAd");
            }
            return packageAd;
        }

        public static IPackageApp getPackageApp() {
            if (packageApp == null) {
                packageApp = (IPackageApp) BbLiteApp.getInstance().getService("PackageApp");
            }
            return packageApp;
        }

    }
}
