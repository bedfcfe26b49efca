/*
 * Holds the ad core's process-wide state and sends each per-source ad call to a helper object. A
 * load resolves the source's provider, which is built by reflection from its class name and then
 * cached, asks it for the helper class of the parameter's format, builds that helper, records it
 * under the load's parameter object and starts its load. Later listener, show, is-loaded and close
 * calls find the helper by that same parameter object, so they reach it only after a load for that
 * object. Destroy calls remove and destroy it. A failure to get a helper goes to the listener on
 * the UI thread and is not thrown.
 */
package com.ralbetec.jalnoren.ad.core;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseBannerHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseFloatingBannerHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseInterstitialHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseNativeHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseVideoPatchHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseRewardVideoHelper;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseSplashHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ad core's process-wide state (the application context and the AdConfig it was started
 * with), and the way from the strategy to the ad sources: each load of one source gets the helper
 * its provider names for the format, and later calls for the same parameters reach that helper.
 */
public class BBAdPlatform {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile BBAdPlatform sInstance;

    /**
     * The provider class of each ad source, created (and started) on its first load. A source
     * whose class is not in the app loads nothing.
     */
    private static final Map<AdProviderType, String> PROVIDER_CLASSES = new EnumMap<>(AdProviderType.class);

    static {
        // Only these three sources have a class here; any other type, CSJ for example, gets a null
        // provider, and its load fails with ERROR_NO_PROVIDER (-100).
        PROVIDER_CLASSES.put(AdProviderType.ADMOB, "com.ralbetec.jalnoren.ad.admob.AdmobProvider");
        PROVIDER_CLASSES.put(AdProviderType.UNITYLEVELPLAY, "com.ralbetec.jalnoren.ad.unitylevelplay.UnityLevelPlayProvider");
        PROVIDER_CLASSES.put(AdProviderType.OWN, "com.ralbetec.jalnoren.ad.self.SelfOwnedMediaProvider");
    }

    /**
     * Error codes of a source load that never reached the source.
     */
    public static final int ERROR_NO_PROVIDER = -100;
    /**
     * Also used when the helper class exists but cannot be built through its Context constructor,
     * with the exception text as the message.
     */
    public static final int ERROR_FORMAT_NOT_SERVED = -101;

    /**
     * Both stay null until init runs; the adConfig getters below return null instead of throwing
     * in that case.
     */
    private Context context;
    private AdConfig adConfig;
    /**
     * One provider per source, kept for the life of the process; destroy(Context) clears only the
     * helpers map, not this one.
     */
    private final Map<AdProviderType, BaseAdProvider> providers = new ConcurrentHashMap<>();
    /**
     * Keyed by the parameter object a load was started with; every later call for that load must
     * pass that key to find its helper.
     */
    private final Map<AdParam.Base, BaseHelper> helpers = new ConcurrentHashMap<>();

    public static BBAdPlatform getInstance() {
        // The first check skips the lock once the instance exists; the second, under the lock,
        // stops two threads that both saw null from each making an instance.
        if (sInstance == null) {
            synchronized (BBAdPlatform.class) {
                if (sInstance == null) {
                    sInstance = new BBAdPlatform();
                }
            }
        }
        return sInstance;
    }

    /**
     * Keeps the application context and the config; a later call replaces both.
     */
    public void init(Context context, AdConfig adConfig) {
        // The application context outlives any Activity, so keeping it here holds no screen in
        // memory.
        this.context = context.getApplicationContext();
        this.adConfig = adConfig;
        ThreadHelper.init();
    }

    public Context getContext() {
        return context;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public AdConfig.IUserVipDataListener getUserVipDataListener() {
        return adConfig == null ? null : adConfig.getUserVipDataListener();
    }

    public IAnalyticsEventRecorder getAnalyticsEventRecorder() {
        return adConfig == null ? null : adConfig.getAnalyticsEventRecorder();
    }

    private BaseAdProvider getProvider(Context context, AdProviderType type) {
        if (type == null) {
            return null;
        }
        // A cached provider is returned as it is and is not started a second time.
        BaseAdProvider provider = providers.get(type);
        if (provider != null) {
            return provider;
        }
        String className = PROVIDER_CLASSES.get(type);
        if (className == null) {
            return null;
        }
        try {
            // Needs a public no-argument constructor; any failure (class absent from the app,
            // wrong type, constructor error) is logged and treated the same as having no provider.
            provider = (BaseAdProvider) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            LogUtil.e(() -> "no provider " + className);
            return null;
        }
        // A provider is started with the config only when init has already given one; either way
        // it is cached on the next line.
        if (adConfig != null) {
            provider.init(context, adConfig);
        }
        providers.put(type, provider);
        return provider;
    }

    /**
     * The helper for one source load, or null after telling the listener why there is none.
     */
    private BaseHelper createHelper(Context context, AdParam.Base param, IAdListener.BaseListener listener) {
        AdProviderType type = param.getAdProviderType();
        BaseAdProvider provider = getProvider(context, type);
        // A null from getHelperClass means the provider exists but does not serve this parameter's
        // format.
        Class<?> helperClass = provider == null ? null : provider.getHelperClass(context, param);
        if (helperClass == null) {
            // Picks the code from what was missing: no provider gives -100, no helper class for
            // the format gives -101.
            int code = provider == null ? ERROR_NO_PROVIDER : ERROR_FORMAT_NOT_SERVED;
            String message = provider == null ? "no provider for " + type : type + " serves no " + param.getClass().getSimpleName();
            // Posted to the UI thread, so the listener hears of the failure after this load call
            // has returned.
            ThreadHelper.postUiThread(() -> listener.onRequestFail(type, code, message));
            return null;
        }
        try {
            // Each load builds a new helper, even when a helper for the same parameters already
            // exists.
            BaseHelper helper = (BaseHelper) helperClass.getConstructor(Context.class).newInstance(context);
            helper.setPlacementId(param.getPlacementId());
            helper.setAdUnit(param.getAdUnit());
            // The new helper replaces any helper kept under these parameters, and the replaced one
            // is destroyed, so one key never has two live helpers.
            BaseHelper old = helpers.put(param, helper);
            if (old != null && old != helper) {
                old.destroy();
            }
            return helper;
        } catch (Exception e) {
            // Construction or setup errors are reported with the same -101 code as an unserved
            // format.
            LogUtil.e(() -> "helper " + helperClass.getName(), e);
            ThreadHelper.postUiThread(() -> listener.onRequestFail(type, ERROR_FORMAT_NOT_SERVED, String.valueOf(e)));
            return null;
        }
    }

    private void destroyHelper(AdParam.Base param) {
        // Tests param for null first because ConcurrentHashMap throws on a null key; removing the
        // entry before destroy means later show and is-loaded calls for these parameters no longer
        // find the helper.
        BaseHelper helper = param == null ? null : helpers.remove(param);
        if (helper != null) {
            helper.destroy();
        }
    }

    /**
     * Destroys every helper of every load (the app leaves).
     */
    public void destroy(Context context) {
        // Iterates over a copy of the values, then clears the map; the cached providers are kept,
        // and the context argument is not used.
        for (BaseHelper helper : new ArrayList<>(helpers.values())) {
            helper.destroy();
        }
        helpers.clear();
    }

    private boolean isHelperLoaded(AdParam.Base param) {
        // Gives false for a null param, for parameters that never loaded, and for a helper that
        // reports itself not loaded.
        BaseHelper helper = param == null ? null : helpers.get(param);
        return helper != null && helper.isLoaded();
    }

    // Interstitial

    public void loadInterstitial(Context context, AdParam.Interstitial param, IAdListener.InterstitialListener listener) {
        BaseHelper helper = createHelper(context, param, listener);
        // Also false when createHelper returned null, because the listener has already heard of
        // that failure; a helper of another type is kept in the map but never loaded.
        if (helper instanceof BaseInterstitialHelper) {
            ((BaseInterstitialHelper) helper).load(context, param, listener);
        }
    }

    public IAdListener.InterstitialListener getInterstitialListener(Activity activity, AdParam.Interstitial param) {
        BaseHelper helper = helpers.get(param);
        // The listener kept by the helper this interstitial's load created, or null when these
        // parameters have no interstitial helper.
        return helper instanceof BaseInterstitialHelper ? ((BaseInterstitialHelper) helper).getListener() : null;
    }

    public boolean showInterstitial(Activity activity, AdParam.Interstitial param, BaseAdEventListener adEventListener, AdNativeBean adNativeBean) {
        BaseHelper helper = helpers.get(param);
        // Returns false without showing when no helper of the right type is kept for these
        // parameters; otherwise the helper's own answer.
        return helper instanceof BaseInterstitialHelper && ((BaseInterstitialHelper) helper).show(activity, adEventListener, adNativeBean);
    }

    public boolean isInterstitialLoaded(Context context, AdParam.Interstitial param) {
        return isHelperLoaded(param);
    }

    public void closeInterstitial(Context context, AdParam.Interstitial param) {
        BaseHelper helper = helpers.get(param);
        // A close with no helper of the right type for these parameters does nothing.
        if (helper instanceof BaseInterstitialHelper) {
            ((BaseInterstitialHelper) helper).close(context, false);
        }
    }

    public void destroyInterstitial(Context context, AdParam.Interstitial param) {
        destroyHelper(param);
    }

    // Reward video

    public void loadRewardVideo(Context context, AdParam.RewardVideo param, IAdListener.RewardVideoListener listener) {
        BaseHelper helper = createHelper(context, param, listener);
        // The same steps as loadInterstitial: a failed createHelper was already reported, and only
        // a reward-video helper is loaded.
        if (helper instanceof BaseRewardVideoHelper) {
            ((BaseRewardVideoHelper) helper).load(context, param, listener);
        }
    }

    public IAdListener.RewardVideoListener getRewardVideoListener(AdParam.RewardVideo param) {
        BaseHelper helper = helpers.get(param);
        return helper instanceof BaseRewardVideoHelper ? ((BaseRewardVideoHelper) helper).getListener() : null;
    }

    public boolean showRewardVideo(Activity activity, AdParam.RewardVideo param, BaseAdEventListener adEventListener, AdNativeBean adNativeBean) {
        BaseHelper helper = helpers.get(param);
        // The bean picks which loaded ad to show; it is passed on unchanged.
        return helper instanceof BaseRewardVideoHelper && ((BaseRewardVideoHelper) helper).show(activity, adEventListener, adNativeBean);
    }

    public boolean isRewardVideoLoaded(Context context, AdParam.RewardVideo param) {
        return isHelperLoaded(param);
    }

    public void closeRewardVideo(Context context, AdParam.RewardVideo param) {
        BaseHelper helper = helpers.get(param);
        if (helper instanceof BaseRewardVideoHelper) {
            ((BaseRewardVideoHelper) helper).close(context, false);
        }
    }

    public void destroyRewardVideo(Context context, AdParam.RewardVideo param) {
        destroyHelper(param);
    }

    // Splash: shown in the container of its parameters

    public void loadSplash(Context context, AdParam.Splash param, IAdListener.SplashListener listener) {
        BaseHelper helper = createHelper(context, param, listener);
        if (helper instanceof BaseSplashHelper) {
            ((BaseSplashHelper) helper).load(context, param, listener);
        }
    }

    public IAdListener.SplashListener getSplashListener(AdParam.Splash param) {
        BaseHelper helper = helpers.get(param);
        return helper instanceof BaseSplashHelper ? ((BaseSplashHelper) helper).getListener() : null;
    }

    public boolean showSplash(Activity activity, AdParam.Splash param, BaseAdEventListener adEventListener, AdNativeBean adNativeBean) {
        BaseHelper helper = helpers.get(param);
        // The app gives the container to the load's parameters at show time, after this source's
        // copy of them was made.
        ViewGroup container = param.getContainer();
        // A parameter copy made for one source may not have the container; the parent parameters
        // the app filled in at show time are used instead, and the container may still be null if
        // neither has one.
        if (container == null && param.getParentParam() != null) {
            container = param.getParentParam().getContainer();
        }
        // The container lookup above runs even when there is no splash helper; the result is then
        // false.
        return helper instanceof BaseSplashHelper
                && ((BaseSplashHelper) helper).show(activity, container, adEventListener, adNativeBean);
    }

    public boolean isSplashLoaded(Context context, AdParam.Splash param) {
        return isHelperLoaded(param);
    }

    public void closeSplash(Context context, AdParam.Splash param) {
        BaseHelper helper = helpers.get(param);
        if (helper instanceof BaseSplashHelper) {
            ((BaseSplashHelper) helper).close(context, false);
        }
    }

    public void destroySplash(Context context, AdParam.Splash param) {
        destroyHelper(param);
    }

    // Floating banner

    public void loadFloatingBanner(Context context, AdParam.FloatingBanner param, IAdListener.FloatingBannerListener listener) {
        BaseHelper helper = createHelper(context, param, listener);
        if (helper instanceof BaseFloatingBannerHelper) {
            ((BaseFloatingBannerHelper) helper).load(context, param, listener);
        }
    }

    public IAdListener.FloatingBannerListener getFloatingBannerListener(AdParam.FloatingBanner param) {
        BaseHelper helper = helpers.get(param);
        return helper instanceof BaseFloatingBannerHelper ? ((BaseFloatingBannerHelper) helper).getListener() : null;
    }

    public boolean showFloatingBanner(Activity activity, AdParam.FloatingBanner param, BaseAdEventListener adEventListener, AdNativeBean adNativeBean) {
        BaseHelper helper = helpers.get(param);
        // The floating banner is shown with no container, unlike banner, native and video patch.
        return helper instanceof BaseFloatingBannerHelper && ((BaseFloatingBannerHelper) helper).show(activity, adEventListener, adNativeBean);
    }

    public boolean isFloatingBannerLoaded(Context context, AdParam.FloatingBanner param) {
        return isHelperLoaded(param);
    }

    public void closeFloatingBanner(Context context, AdParam.FloatingBanner param) {
        BaseHelper helper = helpers.get(param);
        if (helper instanceof BaseFloatingBannerHelper) {
            ((BaseFloatingBannerHelper) helper).close(context, false);
        }
    }

    public void destroyFloatingBanner(Context context, AdParam.FloatingBanner param) {
        destroyHelper(param);
    }

    // Banner: shown in the container the app gives

    public void loadBanner(Context context, AdParam.Banner param, IAdListener.BannerListener listener) {
        BaseHelper helper = createHelper(context, param, listener);
        if (helper instanceof BaseBannerHelper) {
            ((BaseBannerHelper) helper).load(context, param, listener);
        }
    }

    public IAdListener.BannerListener getBannerListener(AdParam.Banner param) {
        BaseHelper helper = helpers.get(param);
        return helper instanceof BaseBannerHelper ? ((BaseBannerHelper) helper).getListener() : null;
    }

    public boolean showBanner(Activity activity, ViewGroup container, AdParam.Banner param, BaseAdEventListener adEventListener, AdNativeBean adNativeBean) {
        BaseHelper helper = helpers.get(param);
        // The container comes from the caller here and not from the parameters, unlike splash.
        return helper instanceof BaseBannerHelper && ((BaseBannerHelper) helper).show(activity, container, adEventListener, adNativeBean);
    }

    public boolean isBannerLoaded(Context context, AdParam.Banner param) {
        return isHelperLoaded(param);
    }

    public void closeBanner(Context context, AdParam.Banner param) {
        BaseHelper helper = helpers.get(param);
        if (helper instanceof BaseBannerHelper) {
            ((BaseBannerHelper) helper).close(context, false);
        }
    }

    public void destroyBanner(Context context, AdParam.Banner param) {
        destroyHelper(param);
    }

    // Native: one of the loaded beans, shown in the container the app gives

    public void loadNative(Context context, AdParam.Native param, IAdListener.NativeListener listener) {
        BaseHelper helper = createHelper(context, param, listener);
        if (helper instanceof BaseNativeHelper) {
            ((BaseNativeHelper) helper).load(context, param, listener);
        }
    }

    public IAdListener.NativeListener getNativeListener(AdParam.Native param) {
        BaseHelper helper = helpers.get(param);
        return helper instanceof BaseNativeHelper ? ((BaseNativeHelper) helper).getListener() : null;
    }

    public boolean showNative(Activity activity, ViewGroup container, AdParam.Native param, BaseAdEventListener adEventListener, AdNativeBean adNativeBean) {
        BaseHelper helper = helpers.get(param);
        // The bean names which of the loaded native ads goes into the container.
        return helper instanceof BaseNativeHelper && ((BaseNativeHelper) helper).show(activity, container, adEventListener, adNativeBean);
    }

    public boolean isNativeLoaded(Context context, AdParam.Native param) {
        return isHelperLoaded(param);
    }

    public void closeNative(Context context, AdParam.Native param, AdNativeBean adNativeBean) {
        BaseHelper helper = helpers.get(param);
        // Native close passes the bean on, so the helper can tell which shown ad is closing.
        if (helper instanceof BaseNativeHelper) {
            ((BaseNativeHelper) helper).close(context, adNativeBean);
        }
    }

    public void destroyNative(Context context, AdParam.Native param) {
        destroyHelper(param);
    }

    // Video patch: shown in the container the app gives

    public void loadVideoPatch(Context context, AdParam.VideoPatch param, IAdListener.VideoPatchListener listener) {
        BaseHelper helper = createHelper(context, param, listener);
        if (helper instanceof BaseVideoPatchHelper) {
            ((BaseVideoPatchHelper) helper).load(context, param, listener);
        }
    }

    public IAdListener.VideoPatchListener getVideoPatchListener(AdParam.VideoPatch param) {
        BaseHelper helper = helpers.get(param);
        return helper instanceof BaseVideoPatchHelper ? ((BaseVideoPatchHelper) helper).getListener() : null;
    }

    public boolean showVideoPatch(Activity activity, ViewGroup container, AdParam.VideoPatch param, BaseAdEventListener adEventListener, AdNativeBean adNativeBean) {
        BaseHelper helper = helpers.get(param);
        return helper instanceof BaseVideoPatchHelper && ((BaseVideoPatchHelper) helper).show(activity, container, adEventListener, adNativeBean);
    }

    public boolean isVideoPatchLoaded(Context context, AdParam.VideoPatch param) {
        return isHelperLoaded(param);
    }

    public void closeVideoPatch(Context context, AdParam.VideoPatch param) {
        BaseHelper helper = helpers.get(param);
        // Video patch close passes null where the native close passes a bean, and not the boolean
        // the other formats pass.
        if (helper instanceof BaseVideoPatchHelper) {
            ((BaseVideoPatchHelper) helper).close(context, null);
        }
    }

    public void destroyVideoPatch(Context context, AdParam.VideoPatch param) {
        // Removes the helper kept for these parameters before destroying it, as for every other
        // format.
        destroyHelper(param);
    }
}
