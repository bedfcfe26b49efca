/*
 * Gives ad-provider helpers one place to report ad lifecycle events to the caller's listener:
 * request, load, show, click, close, skip, reward and failures. Most callbackXxx overloads lead
 * into a few private callbackCommon methods. Each checks the param, then posts a runnable through
 * ThreadHelper.postUiThread that logs, notifies the optional global AllAdListener from
 * BBAdPlatform's config, and calls the given listener. Two maps shared by those runnables keep a
 * request time per param, used to report load latency, and a BAdInfo per param, created on load
 * and reused by later events. Subclasses supply isLoaded and destroyAd, and call load before each
 * new ad so the one-shot show and close guards reset.
 */
package com.ralbetec.jalnoren.ad.core.internal.helper;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IC2sGetPriceParam;
import com.ralbetec.jalnoren.ad.core.bean.AdBiddingResult;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdTrackInfo;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.StackTraceUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public abstract class BaseHelper {
    /**
     * Log tag that the error logs below pass along with the placement id; the info logs pass only
     * the placement id and a message supplier.
     */
    protected static final String TAG = "Core";

    /**
     * Only stored and returned through setRefresh and isRefresh; nothing else in this class reads
     * it.
     */
    private boolean isRefresh;// 标志是否是刷新的广告
    /**
     * Set through setAdUnit. Every fresh BAdInfo is built from it, and every global-listener call
     * passes it. Events reported before it is set carry null.
     */
    private AdPlacement.AdUnit mAdUnit;
    private String mPlacementId;
    /**
     * Held only for getTrackingInfo and setTrackingInfo.
     */
    private AdTrackInfo mTrackingInfo;// 跟踪数据
    /**
     * Always the application context, as set in the constructor; in this class it is used only to
     * reach PowerManager in isScreenOn.
     */
    protected Context mContext;
    /**
     * Maps a param to the System.currentTimeMillis() value stored when its request was reported.
     * Load, render-fail and request-fail each remove the entry, and load turns it into an elapsed
     * time. In this class the map is read and written only inside runnables posted through
     * ThreadHelper.postUiThread.
     */
    private Map<AdParam.Base, Long> mRequestMap = new HashMap<>();// 所有监听的特殊处理
    /**
     * Filled only by callbackCommonLoad and keyed by param. getBAdInfo reads it, so click, show,
     * close and other events after a load see the same object and native list. Like the request
     * map, it is touched only inside posted runnables.
     */
    private Map<AdParam.Base, BAdInfo> mBAdInfoMap = new HashMap<>();// 缓存后续从缓存池获取的广告不需要每次都生成新对象
    /**
     * One-shot guard for runWhenCloseNotInvokedCallback. It is public and volatile, so code
     * outside this class can read or set it. load clears it.
     */
    public volatile boolean mCloseInvokedCallback = false;
    /**
     * One-shot guard for runWhenShowNotInvokedCallback, cleared by load just like the close guard.
     */
    private volatile boolean mShowInvokedCallback = false;

    /**
     * Keeps the application context rather than the one passed in, so the helper holds no
     * Activity. A null context throws here.
     */
    public BaseHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Reports a click. For providers other than OWN it first posts a separate click-analysis
     * event. It then posts the click itself, which reaches the global listener and then the given
     * listener with the BAdInfo for this param.
     */
    private void callbackCommonClick(@NonNull AdParam.Base param, @NonNull IAdListener.CommonAdListener listener, @Nullable AdNativeBean adNativeBean) {
        // Guards callers that ignore @NonNull: it prints the stack, logs an error and drops the
        // event, so no listener, global or given, hears of it.
        if (null == param) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        AdProviderType adProviderType = param.getAdProviderType();
        // OWN ads skip onClickAnalysis. Every other provider type gets an analysis runnable posted
        // before the click runnable.
        if (adProviderType != AdProviderType.OWN) {
            callbackCommonClickAnalysis(param, listener, adNativeBean);
        }
        // Provider type and unit id are read on the calling thread. The posted runnable uses the
        // captured values for its log line and listener call, and still reads param for the
        // BAdInfo lookup.
        String data = param.getAdUnitId();
        // 不需要延时,立即执行
        ThreadHelper.postUiThread(() -> {
            LogUtil.iP(mPlacementId, () -> "收到了" + adProviderType + "广告点击事件, unitId: " + data + ", 触发了上层listener的点击事件......");
            // Order per click: the global listener, then the given one.
            onClickInAllListener(param);
            // A non-null bean is written into the cached BAdInfo, so it stays on that object for
            // later events of this param.
            BAdInfo bAdInfo = getBAdInfo(param, adNativeBean);
            listener.onClick(adProviderType, bAdInfo);
        });
    }

    /**
     * Reports a close on the UI thread. Unlike click, it sends no click analysis and calls no
     * global close. The only global callback is a click, and only when switchEvent is true.
     */
    private void callbackCommonClose(@NonNull AdParam.Base param, @NonNull IAdListener.CommonAdListener listener, boolean switchEvent, @Nullable AdNativeBean adNativeBean) {
        if (null == param) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        AdProviderType adProviderType = param.getAdProviderType();
        String data = param.getAdUnitId();
        // 不需要延时,立即执行
        ThreadHelper.postUiThread(() -> {
            LogUtil.iP(mPlacementId, () -> "收到了" + adProviderType + "广告关闭事件, unitId: " + data + ", 触发了上层listener的关闭事件......mCloseInvokedCallback: " + mCloseInvokedCallback);
            // A close with switchEvent also reports a click to the global listener.
            if (switchEvent) {
                onClickInAllListener(param);
            }
            // Looked up inside the runnable, so it returns whatever BAdInfo the map holds for this
            // param when the runnable runs, or a fresh one.
            BAdInfo bAdInfo = getBAdInfo(param, adNativeBean);
            listener.onClose(adProviderType, bAdInfo);
        });
    }

    /**
     * Reports a successful load. The BAdInfo for this param takes the new native list and is
     * stored in the map. The global listener then gets it along with the time since the request,
     * and the given listener is called last.
     */
    private void callbackCommonLoad(@NonNull AdParam.Base param, @NonNull IAdListener.CommonAdListener listener, @NonNull List<AdNativeBean> adNativeList, @NonNull String msg) {
        if (null == param) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        AdProviderType adProviderType = param.getAdProviderType();
        String data = param.getAdUnitId();
        ThreadHelper.postUiThread(() -> {
            LogUtil.iP(mPlacementId, () -> "收到了" + adProviderType + "广告请求成功事件, unitId: " + data + ", 触发了上层listener的请求成功事件......");
            // adNativeList may be empty, because the overloads without a list pass a new empty
            // ArrayList.
            // Reuses an earlier object for this param if there is one and replaces its native
            // list. It is stored before the global and BAdInfo listeners run, so later events for
            // this param reuse this object and list.
            BAdInfo bAdInfo = getBAdInfo(param);
            bAdInfo.setAdNativeList(adNativeList);
            mBAdInfoMap.put(param, bAdInfo);
            onLoadInAllListener(param, bAdInfo);
            listener.onLoad(adProviderType, bAdInfo);
        });
    }

    /**
     * Reports an impression on the UI thread: global onShow first, then the given listener with
     * the BAdInfo for this param, with the bean written into it when non-null.
     */
    private void callbackCommonShow(@NonNull AdParam.Base param, @NonNull IAdListener.CommonAdListener listener, @Nullable AdNativeBean adNativeBean) {
        if (null == param) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        AdProviderType adProviderType = param.getAdProviderType();
        String data = param.getAdUnitId();
        // 不需要延时,立即执行
        ThreadHelper.postUiThread(() -> {
            LogUtil.iP(mPlacementId, () -> "收到了" + adProviderType + "广告曝光事件, unitId: " + data + ", 触发了上层listener的曝光事件......");
            onShowInAllListener(param);
            BAdInfo bAdInfo = getBAdInfo(param, adNativeBean);
            listener.onShow(adProviderType, bAdInfo);
        });
    }

    /**
     * Shorthand with no bean, so a cached BAdInfo keeps whatever bean it already had.
     */
    @NonNull
    private BAdInfo getBAdInfo(AdParam.Base param) {
        return getBAdInfo(param, null);
    }

    /**
     * Returns the BAdInfo stored by the last load of this param, or a fresh one from the current
     * ad unit when none exists. A fresh one is not stored, so two skip events before any load each
     * get a different object. A non-null bean overwrites the bean on the returned object; for a
     * stored object, later events see it too.
     */
    private BAdInfo getBAdInfo(AdParam.Base param, AdNativeBean adNativeBean) {
        BAdInfo bAdInfo = mBAdInfoMap.get(param);
        if (bAdInfo == null) {
            bAdInfo = new BAdInfo(getAdUnit());
        }
        if (adNativeBean != null) {
            bAdInfo.setAdNativeBean(adNativeBean);
        }
        return bAdInfo;
    }

    /**
     * The click overloads for each ad type differ only in listener type; this one passes no bean,
     * so the cached bean is left as it is.
     */
    public final void callbackBannerClick(@NonNull AdParam.Base param, @NonNull IAdListener.BannerListener listener) {
        callbackBannerClick(param, listener, null);
    }

    public final void callbackBannerClick(@NonNull AdParam.Base param, @NonNull IAdListener.BannerListener listener, AdNativeBean adNativeBean) {
        callbackCommonClick(param, listener, adNativeBean);
    }

    /**
     * 回调横幅关闭
     * 注意：除SDK内部外，请谨慎调用
     */
    protected void callbackBannerClose(@NonNull AdParam.Base param, @NonNull IAdListener.BannerListener listener) {
        // Banner close defaults switchEvent to false, so no extra global click is reported.
        callbackBannerClose(param, listener, false);
    }

    public void callbackBannerClose(@NonNull AdParam.Base param, @NonNull IAdListener.BannerListener listener, boolean switchEvent) {
        callbackBannerClose(param, listener, switchEvent, null);
    }

    /**
     * Every banner close overload ends here. The bean, when non-null, goes into the cached BAdInfo
     * before onClose.
     */
    public void callbackBannerClose(@NonNull AdParam.Base param, @NonNull IAdListener.BannerListener listener, boolean switchEvent, AdNativeBean adNativeBean) {
        callbackCommonClose(param, listener, switchEvent, adNativeBean);
    }

    /**
     * The list is set on the BAdInfo as given; callers of the two-argument form pass an empty
     * list.
     */
    protected final void callbackBannerLoad(@NonNull AdParam.Base param, @NonNull IAdListener.BannerListener listener, List<AdNativeBean> adNativeList) {
        callbackCommonLoad(param, listener, adNativeList, "请求成功了");
    }

    /**
     * A new empty list per call, so this load replaces any earlier native list for the param with
     * an empty one.
     */
    public final void callbackBannerLoad(@NonNull AdParam.Base param, @NonNull IAdListener.BannerListener listener) {
        List<AdNativeBean> adNativeBeanList = new ArrayList<>();
        callbackBannerLoad(param, listener, adNativeBeanList);
    }

    /**
     * A show without a bean leaves the bean already in the cached BAdInfo in place.
     */
    protected final void callbackBannerShow(@NonNull AdParam.Base param, @NonNull IAdListener.BannerListener listener) {
        callbackBannerShow(param, listener, null);
    }

    public final void callbackBannerShow(@NonNull AdParam.Base param, @NonNull IAdListener.BannerListener listener, AdNativeBean adNativeBean) {
        callbackCommonShow(param, listener, adNativeBean);
    }

    /**
     * 回调点击分析事件
     * 请谨慎调用此方法，除非有必要
     */
    public final void callbackCommonClickAnalysis(@NonNull AdParam.Base param, @NonNull IAdListener.CommonAdListener listener, @Nullable AdNativeBean adNativeBean) {
        // Also called by callbackCommonClick for non-OWN providers. This path calls only the given
        // listener's onClickAnalysis, never the global listener, and writes the same log text as a
        // normal click.
        if (null == param) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        AdProviderType adProviderType = param.getAdProviderType();
        String data = param.getAdUnitId();
        // 不需要延时,立即执行
        ThreadHelper.postUiThread(() -> {
            LogUtil.iP(mPlacementId, () -> "收到了" + adProviderType + "广告点击事件, unitId: " + data + ", 触发了上层listener的点击事件......");
            listener.onClickAnalysis(adProviderType, getBAdInfo(param, adNativeBean));
        });
    }

    /**
     * 回调悬浮横幅点击
     *
     * @param param    广告参数
     * @param listener 回调监听器
     */
    protected final void callbackFloatingBannerClick(@NonNull AdParam.Base param, @NonNull IAdListener.FloatingBannerListener listener) {
        // Floating banner clicks carry no bean, so the cached BAdInfo is passed unchanged.
        callbackCommonClick(param, listener, null);
    }

    /**
     * 回调悬浮横幅关闭
     * 注意：除SDK内部外，请谨慎调用
     */
    public void callbackFloatingBannerClose(@NonNull AdParam.Base param, @NonNull IAdListener.FloatingBannerListener listener) {
        // Unlike the banner close, the floating banner close defaults switchEvent to true, so the
        // global listener also gets a click.
        callbackFloatingBannerClose(param, listener, true);
    }

    public void callbackFloatingBannerClose(@NonNull AdParam.Base param, @NonNull IAdListener.FloatingBannerListener listener, boolean switchEvent) {
        callbackCommonClose(param, listener, switchEvent, null);
    }

    protected final void callbackFloatingBannerLoad(@NonNull AdParam.Base param, @NonNull IAdListener.FloatingBannerListener listener, List<AdNativeBean> adNativeList) {
        callbackCommonLoad(param, listener, adNativeList, "请求成功了");
    }

    /**
     * A new empty list per call, the same as the banner two-argument load.
     */
    protected final void callbackFloatingBannerLoad(@NonNull AdParam.Base param, @NonNull IAdListener.FloatingBannerListener listener) {
        List<AdNativeBean> adNativeBeanList = new ArrayList<>();
        callbackFloatingBannerLoad(param, listener, adNativeBeanList);
    }

    protected final void callbackFloatingBannerShow(@NonNull AdParam.Base param, @NonNull IAdListener.FloatingBannerListener listener) {
        callbackFloatingBannerShow(param, listener, null);
    }

    protected final void callbackFloatingBannerShow(@NonNull AdParam.Base param, @NonNull IAdListener.FloatingBannerListener listener, AdNativeBean adNativeBean) {
        callbackCommonShow(param, listener, adNativeBean);
    }

    /**
     * 回调全屏视频缓存,针对有预缓存的广告
     *
     * @param param    广告参数
     * @param listener 回调监听器
     */
    protected final void callbackFullVideoCached(@NonNull AdParam.Base param, @NonNull IAdListener.FullVideoListener listener) {
        // The cached event reaches only the given listener. No global callback is made and no bean
        // is attached.
        if (null == param) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        AdProviderType adProviderType = param.getAdProviderType();
        String data = param.getAdUnitId();
        ThreadHelper.postUiThread(() -> {
            LogUtil.iP(mPlacementId, () -> "收到了" + adProviderType + "广告缓存完成事件, unitId: " + data + ", 触发了上层listener的缓存成功事件......");
            listener.onVideoCached(adProviderType, getBAdInfo(param));
        });
    }

    /**
     * 回调全屏视频点击
     *
     * @param param    广告参数
     * @param listener 回调监听器
     */
    protected final void callbackFullVideoClick(@NonNull AdParam.Base param, @NonNull IAdListener.FullVideoListener listener) {
        // Full video clicks carry no bean; non-OWN providers also get the click-analysis event.
        callbackCommonClick(param, listener, null);
    }

    /**
     * 回调全屏视频关闭
     * 注意：除SDK内部外，请谨慎调用
     */
    protected final void callbackFullVideoClose(@NonNull AdParam.Base param, @NonNull IAdListener.FullVideoListener listener) {
        // Full-screen video close defaults switchEvent to false.
        callbackFullVideoClose(param, listener, false);
    }

    protected final void callbackFullVideoClose(@NonNull AdParam.Base param, @NonNull IAdListener.FullVideoListener listener, boolean switchEvent) {
        callbackCommonClose(param, listener, switchEvent, null);
    }

    /**
     * Full video has no list form here, so it always loads with a new empty native list.
     */
    protected final void callbackFullVideoLoad(@NonNull AdParam.Base param, @NonNull IAdListener.FullVideoListener listener) {
        callbackCommonLoad(param, listener, new ArrayList<>(), "请求成功了");
    }

    protected final void callbackFullVideoShow(@NonNull AdParam.Base param, @NonNull IAdListener.FullVideoListener listener) {
        callbackCommonShow(param, listener, null);
    }

    /**
     * 回调全屏视频跳过事件,针对填充了跳过按钮的广告
     *
     * @param param    广告参数
     * @param listener 回调监听器
     */
    protected final void callbackFullVideoSkip(@NonNull AdParam.Base param, @NonNull IAdListener.FullVideoListener listener) {
        // The skip reaches only the given listener, with the BAdInfo of the last load for this
        // param or a fresh one.
        if (null == param) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        AdProviderType adProviderType = param.getAdProviderType();
        String data = param.getAdUnitId();
        ThreadHelper.postUiThread(() -> {
            LogUtil.iP(mPlacementId, () -> "收到了" + adProviderType + "广告缓存完成事件, unitId: " + data + ", 触发了上层listener的缓存成功事件......");
            listener.onSkip(adProviderType, getBAdInfo(param));
        });
    }

    /**
     * 回调插屏广告点击
     *
     * @param param    广告参数
     * @param listener 回调监听器
     */
    public final void callbackInterstitialClick(@NonNull AdParam.Base param, @NonNull IAdListener.InterstitialListener listener) {
        callbackInterstitialClick(param, listener, null);
    }

    public final void callbackInterstitialClick(@NonNull AdParam.Base param, @NonNull IAdListener.InterstitialListener listener, AdNativeBean adNativeBean) {
        callbackCommonClick(param, listener, adNativeBean);
    }

    /**
     * 回调插屏广告关闭
     * 注意：除SDK内部外，请谨慎调用
     */
    public void callbackInterstitialClose(@NonNull AdParam.Base param, @NonNull IAdListener.InterstitialListener listener) {
        // Interstitial close defaults switchEvent to true, so the global listener sees a click
        // before onClose.
        callbackInterstitialClose(param, listener, true);
    }

    public void callbackInterstitialClose(@NonNull AdParam.Base param, @NonNull IAdListener.InterstitialListener listener, boolean switchEvent) {
        callbackInterstitialClose(param, listener, switchEvent, null);
    }

    public void callbackInterstitialClose(@NonNull AdParam.Base param, @NonNull IAdListener.InterstitialListener listener, boolean switchEvent, AdNativeBean adNativeBean) {
        callbackCommonClose(param, listener, switchEvent, adNativeBean);
    }

    protected final void callbackInterstitialLoad(@NonNull AdParam.Base param, @NonNull IAdListener.InterstitialListener listener, List<AdNativeBean> adNativeList) {
        callbackCommonLoad(param, listener, adNativeList, "请求成功了");
    }

    /**
     * 回调插屏广告加载成功
     *
     * @param param    广告参数
     * @param listener 回调监听器
     */
    public final void callbackInterstitialLoad(@NonNull AdParam.Base param, @NonNull IAdListener.InterstitialListener listener) {
        // A new empty list per call, so this load clears any earlier native list for the param.
        List<AdNativeBean> adNativeBeanList = new ArrayList<>();
        callbackInterstitialLoad(param, listener, adNativeBeanList);
    }

    /**
     * 回调插屏广告展示
     *
     * @param param    广告参数
     * @param listener 回调监听器
     */
    protected final void callbackInterstitialShow(@NonNull AdParam.Base param, @NonNull IAdListener.InterstitialListener listener) {
        callbackInterstitialShow(param, listener, null);
    }

    public final void callbackInterstitialShow(@NonNull AdParam.Base param, @NonNull IAdListener.InterstitialListener listener, AdNativeBean adNativeBean) {
        callbackCommonShow(param, listener, adNativeBean);
    }

    /**
     * 回调原生广告点击
     *
     * @param param    广告参数
     * @param listener 回调监听器
     */
    public final void callbackNativeClick(@NonNull AdParam.Base param, @NonNull IAdListener.NativeListener listener) {
        callbackNativeClick(param, listener, null);
    }

    public final void callbackNativeClick(@NonNull AdParam.Base param, @NonNull IAdListener.NativeListener listener, AdNativeBean adNativeBean) {
        callbackCommonClick(param, listener, adNativeBean);
    }

    /**
     * 回调原生广告关闭
     * 注意：除SDK内部外，请谨慎调用
     */
    public void callbackNativeClose(@NonNull AdParam.Base param, @NonNull IAdListener.NativeListener listener) {
        // Native close defaults switchEvent to false.
        callbackNativeClose(param, listener, false);
    }

    public void callbackNativeClose(@NonNull AdParam.Base param, @NonNull IAdListener.NativeListener listener, boolean switchEvent) {
        callbackNativeClose(param, listener, switchEvent, null);
    }

    public void callbackNativeClose(@NonNull AdParam.Base param, @NonNull IAdListener.NativeListener listener, boolean switchEvent, AdNativeBean adNativeBean) {
        callbackCommonClose(param, listener, switchEvent, adNativeBean);
    }

    /**
     * 回调原生广告点击
     *
     * @param param    广告参数
     * @param listener 回调监听器
     */
    protected final void callbackNativeExpressClick(@NonNull AdParam.Base param, @Nullable Object data, @NonNull IAdListener.NativeExpressListener listener, AdNativeBean adNativeBean) {
        // Express-native callbacks bypass BAdInfo and the global listener. The raw data object and
        // bean go straight to the listener, and no request time is read or removed.
        if (null == param) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        AdProviderType adProviderType = param.getAdProviderType();
        String unitId = param.getAdUnitId();
        ThreadHelper.postUiThread(() -> {
            LogUtil.iP(mPlacementId, () -> "收到了" + adProviderType + "广告点击事件, unitId: " + unitId + ", 触发了上层listener的点击事件......");
            listener.onClick(param.getAdProviderType(), data, adNativeBean);
        });
    }

    /**
     * 回调原生广告关闭
     * 注意：除SDK内部外，请谨慎调用。
     */
    protected final void callbackNativeExpressClose(@NonNull AdParam.Base param, @Nullable Object data, @NonNull IAdListener.NativeExpressListener listener, AdNativeBean adNativeBean) {
        // Express-native close follows the same path as the express click: no switchEvent, no
        // global listener, no BAdInfo.
        if (null == param) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        AdProviderType adProviderType = param.getAdProviderType();
        String unitId = param.getAdUnitId();
        ThreadHelper.postUiThread(() -> {
            LogUtil.iP(mPlacementId, () -> "收到了" + adProviderType + "广告关闭事件, unitId: " + unitId + ", 触发了上层listener的关闭事件......");
            listener.onClose(param.getAdProviderType(), data, adNativeBean);
        });
    }

    /**
     * 回调原生广告加载完成
     *
     * @param param    广告参数
     * @param listener 广告回调监听
     * @param data     广告数据
     */
    protected final void callbackNativeExpressLoad(@NonNull AdParam.Base param, @Nullable Object data, @NonNull IAdListener.NativeExpressListener listener, AdNativeBean adNativeBean) {
        // Unlike callbackCommonLoad, this neither stores a BAdInfo nor reads or removes the
        // request time for this param, and the global onLoad is not called.
        if (null == param) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        AdProviderType adProviderType = param.getAdProviderType();
        String unitId = param.getAdUnitId();
        ThreadHelper.postUiThread(() -> {
            LogUtil.iP(mPlacementId, () -> "收到了" + adProviderType + "广告请求成功事件, unitId: " + unitId + ", 触发了上层listener的请求成功事件......");
            // The listener takes the loaded beans as a list; a null bean gives an empty one.
            List<AdNativeBean> adNativeList = new ArrayList<>();
            if (adNativeBean != null) {
                adNativeList.add(adNativeBean);
            }
            listener.onLoad(adProviderType, data, adNativeList);
        });
    }

    /**
     * 回调原生广告渲染成功
     *
     * @param param    广告参数
     * @param listener 广告回调监听器
     */
    protected final void callbackNativeExpressRenderSuccess(@NonNull AdParam.Base param, @Nullable Object data, @NonNull IAdListener.NativeExpressListener listener) {
        // Render success exists only for express native and carries just the provider type and the
        // data object.
        if (null == param) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        AdProviderType adProviderType = param.getAdProviderType();
        String unitId = param.getAdUnitId();
        ThreadHelper.postUiThread(() -> {
            LogUtil.iP(mPlacementId, () -> "收到了" + adProviderType + "广告渲染成功事件, unitId: " + unitId + ", 触发了上层listener的渲染成功事件......");
            listener.onRenderSuccess(param.getAdProviderType(), data);
        });
    }

    /**
     * 回调原生广告曝光
     *
     * @param param    广告参数
     * @param listener 回调监听器
     */
    protected final void callbackNativeExpressShow(@NonNull AdParam.Base param, @Nullable Object data, @NonNull IAdListener.NativeExpressListener listener, AdNativeBean adNativeBean) {
        // Express-native show sends no global onShow, unlike callbackCommonShow.
        if (null == param) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        AdProviderType adProviderType = param.getAdProviderType();
        String unitId = param.getAdUnitId();
        ThreadHelper.postUiThread(() -> {
            LogUtil.iP(mPlacementId, () -> "收到了" + adProviderType + "广告展示成功事件, unitId: " + unitId + ", 触发了上层listener的展示事件......");
            listener.onShow(param.getAdProviderType(), data, adNativeBean);
        });
    }

    /**
     * Not final, so a subclass may override it. The message reads adNativeList.size(), so a null
     * list throws here before anything is posted.
     */
    protected void callbackNativeLoad(@NonNull AdParam.Base param, @NonNull IAdListener.NativeListener listener, @NonNull List<AdNativeBean> adNativeList) {
        callbackCommonLoad(param, listener, adNativeList, "请求成功了, 请求到" + adNativeList.size() + "个广告");
    }

    /**
     * 回调原生广告曝光
     *
     * @param param    广告参数
     * @param listener 回调监听器
     */
    public final void callbackNativeShow(@NonNull AdParam.Base param, @NonNull IAdListener.NativeListener listener) {
        callbackNativeShow(param, listener, null);
    }

    public final void callbackNativeShow(@NonNull AdParam.Base param, @NonNull IAdListener.NativeListener listener, AdNativeBean adNativeBean) {
        callbackCommonShow(param, listener, adNativeBean);
    }

    /**
     * Passes an empty message, which the five-argument form replaces with
     * CoreErrorCode.getErrorMessage(code).
     */
    public final void callbackRenderFail(@NonNull AdParam.Base param, @NonNull IAdListener.BaseListener listener, int code) {
        callbackRenderFail(param, listener, code, "", null);
    }

    public final void callbackRenderFail(@NonNull AdParam.Base param, @NonNull IAdListener.BaseListener listener, int code, String message) {
        callbackRenderFail(param, listener, code, message, null);
    }

    public final void callbackRenderFail(@NonNull AdParam.Base param, @NonNull IAdListener.BaseListener listener, int code, String message, AdNativeBean adNativeBean) {
        // An empty or null message falls back to the text for the code. For example,
        // callbackRenderFail(p, l, CoreErrorCode.notAvailable) reports
        // getErrorMessage(notAvailable).
        String errorMessage = TextUtils.isEmpty(message) ? CoreErrorCode.getErrorMessage(code) : message;
        StackTraceUtil.printStack(getPlacementId());
        if (null == param) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        AdProviderType adProviderType = param.getAdProviderType();
        String data = param.getAdUnitId();
        ThreadHelper.postUiThread(() -> {
            LogUtil.eP(mPlacementId, TAG, () -> "广告渲染:" + adProviderType + "错误回调：" + code + "---" + errorMessage + ", unitId: " + data + " -- temp listener name: " + listener + ", 触发了上层listener的错误事件......");
            // The given listener hears first, then the global listener, whose helper also drops
            // the request time for this param.
            listener.onRenderFail(adProviderType, getBAdInfo(param, adNativeBean), code, errorMessage);
            onRenderFailInAllListener(param, code, errorMessage);
        });
    }

    /**
     * Reports a request. After the listener, onRequestInAllListener stores the current time for
     * this param, which a later common load turns into the elapsed time it reports.
     */
    public final void callbackRequest(@NonNull AdParam.Base param, @NonNull IAdListener.BaseListener listener) {
        if (null == param) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        AdProviderType adProviderType = param.getAdProviderType();
        String data = param.getAdUnitId();
        // The subclass's simple name is added to the log line, so the provider helper that raised
        // the request shows in logs.
        String className = getClass().getSimpleName();
        ThreadHelper.postUiThread(() -> {
            LogUtil.iP(mPlacementId, () -> "收到了" + adProviderType + "广告请求事件, unitId: " + data + ", 触发了上层listener的请求事件......" + className);
            listener.onRequest(adProviderType);
            onRequestInAllListener(param);
        });
    }

    public final void callbackRequestFail(@NonNull AdParam.Base param, @NonNull IAdListener.BaseListener listener, int code) {
        // Fills the message from CoreErrorCode for the code. The four-argument form below, unlike
        // callbackRenderFail, does not replace an empty message.
        callbackRequestFail(param, listener, code, CoreErrorCode.getErrorMessage(code));
    }

    public final void callbackRequestFail(@NonNull AdParam.Base param, @NonNull IAdListener.BaseListener listener, int code, String message) {
        if (null == param) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        AdProviderType adProviderType = param.getAdProviderType();
        String data = param.getAdUnitId();
        ThreadHelper.postUiThread(() -> {
            LogUtil.eP(mPlacementId, TAG, () -> "广告请求:" + adProviderType + "错误回调：" + code + "---" + message + ", unitId: " + data + ", 触发了上层listener的错误事件......----id---" + param.getAdUnitId() + "--" + listener);
            // Listener first, then the global onRequestFail. Its helper removes the request time,
            // so a load that still arrives afterward reports a spend of 0.
            listener.onRequestFail(adProviderType, code, message);
            onRequestFailInAllListener(param, code, message);
        });
    }

    /**
     * 激励视频广告缓存完成回调
     */
    public final void callbackRewardVideoCached(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener) {
        // Same path as callbackFullVideoCached, but for reward video and public: only the given
        // listener hears it.
        if (null == param) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        AdProviderType adProviderType = param.getAdProviderType();
        String data = param.getAdUnitId();
        ThreadHelper.postUiThread(() -> {
            LogUtil.iP(mPlacementId, () -> "收到了" + adProviderType + "广告缓存完成事件, unitId: " + data + ", 触发了上层listener的缓存成功事件......");
            listener.onVideoCached(adProviderType, getBAdInfo(param));
        });
    }

    /**
     * 激励视频广告点击回调
     */
    public final void callbackRewardVideoClick(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener) {
        callbackCommonClick(param, listener, null);
    }

    /**
     * 回调视频关闭
     * 注意：除SDK内部外，请谨慎调用
     */
    public void callbackRewardVideoClose(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener) {
        // Reward video close defaults switchEvent to true, so the global listener also gets a
        // click.
        callbackRewardVideoClose(param, listener, true);
    }

    public void callbackRewardVideoClose(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener, boolean switchEvent) {
        callbackCommonClose(param, listener, switchEvent, null);
    }

    /**
     * 回调激励视频播放完成回调
     */
    public final void callbackRewardVideoComplete(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener) {
        // Completion reaches only the given listener, through onVideoComplete, with no bean
        // attached.
        if (null == param) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        AdProviderType adProviderType = param.getAdProviderType();
        String data = param.getAdUnitId();
        ThreadHelper.postUiThread(() -> {
            LogUtil.iP(mPlacementId, () -> "收到了" + adProviderType + "广告结算成功事件, unitId: " + data + ", 触发了上层listener的激励视频结算事件......");
            listener.onVideoComplete(adProviderType, getBAdInfo(param));
        });
    }

    /**
     * 回调视频广告请求成功
     *
     * @param param        广告参数
     * @param listener     广告监听
     * @param resultNative 广告资源
     */
    public final void callbackRewardVideoLoad(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener, List<AdNativeBean> resultNative) {
        callbackCommonLoad(param, listener, resultNative, "请求成功了");
    }

    public final void callbackRewardVideoLoad(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener) {
        // A new empty list per call, so this load clears any earlier native list for the param.
        callbackRewardVideoLoad(param, listener, new ArrayList<>());
    }

    /**
     * 回调激励视频展示成功
     */
    public final void callbackRewardVideoShow(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener) {
        callbackRewardVideoShow(param, listener, null);
    }

    public final void callbackRewardVideoShow(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener, AdNativeBean adNativeBean) {
        callbackCommonShow(param, listener, adNativeBean);
    }

    /**
     * 激励视频广告跳过回调
     */
    public final void callbackRewardVideoSkip(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener) {
        // Reward video skip reaches only the given listener; no global callback is sent.
        if (null == param) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        AdProviderType adProviderType = param.getAdProviderType();
        String data = param.getAdUnitId();
        ThreadHelper.postUiThread(() -> {
            LogUtil.iP(mPlacementId, () -> "收到了" + adProviderType + "广告结算成功事件, unitId: " + data + ", 触发了上层listener的激励视频结算事件......");
            listener.onSkip(adProviderType, getBAdInfo(param));
        });
    }

    /**
     * 激励视频广告校验回调
     */
    public final void callbackRewardVideoVerify(@NonNull AdParam.Base param, @NonNull IAdListener.RewardVideoListener listener) {
        // Verification is sent to the listener as onReward; no global listener is told.
        if (null == param) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        AdProviderType adProviderType = param.getAdProviderType();
        String data = param.getAdUnitId();
        ThreadHelper.postUiThread(() -> {
            LogUtil.iP(mPlacementId, () -> "收到了" + adProviderType + "广告校验成功事件, unitId: " + data + ", 触发了上层listener的激励视频结算事件......");
            listener.onReward(adProviderType, getBAdInfo(param));
        });
    }

    /**
     * 回调开屏广告点击
     *
     * @param param    广告参数
     * @param listener 回调监听器
     */
    public final void callbackSplashClick(@NonNull AdParam.Base param, @NonNull IAdListener.SplashListener listener) {
        callbackSplashClick(param, listener, null);
    }

    public final void callbackSplashClick(@NonNull AdParam.Base param, @NonNull IAdListener.SplashListener listener, AdNativeBean adNativeBean) {
        callbackCommonClick(param, listener, adNativeBean);
    }

    /**
     * 回调开屏广告关闭
     * 注意：除SDK内部外，请谨慎调用
     */
    public void callbackSplashClose(@NonNull AdParam.Base param, @NonNull IAdListener.SplashListener listener) {
        // Splash close defaults switchEvent to false.
        callbackSplashClose(param, listener, false);
    }

    public void callbackSplashClose(@NonNull AdParam.Base param, @NonNull IAdListener.SplashListener listener, boolean switchEvent) {
        callbackSplashClose(param, listener, switchEvent, null);
    }

    public void callbackSplashClose(@NonNull AdParam.Base param, @NonNull IAdListener.SplashListener listener, boolean switchEvent, AdNativeBean adNativeBean) {
        callbackCommonClose(param, listener, switchEvent, adNativeBean);
    }

    protected final void callbackSplashLoad(@NonNull AdParam.Base param, @NonNull IAdListener.SplashListener listener, List<AdNativeBean> adNativeList) {
        callbackCommonLoad(param, listener, adNativeList, "请求成功了");
    }

    /**
     * 回调开屏广告加载成功
     *
     * @param param    广告参数
     * @param listener 回调监听器
     */
    public final void callbackSplashLoad(@NonNull AdParam.Base param, @NonNull IAdListener.SplashListener listener) {
        List<AdNativeBean> adNativeBeanList = new ArrayList<>();
        callbackSplashLoad(param, listener, adNativeBeanList);
    }

    /**
     * 回调开屏广告曝光
     *
     * @param param    广告参数
     * @param listener 回调监听器
     */
    protected final void callbackSplashShow(@NonNull AdParam.Base param, @NonNull IAdListener.SplashListener listener) {
        callbackSplashShow(param, listener, null);
    }

    public final void callbackSplashShow(@NonNull AdParam.Base param, @NonNull IAdListener.SplashListener listener, AdNativeBean adNativeBean) {
        callbackCommonShow(param, listener, adNativeBean);
    }

    /**
     * 回调开屏广告跳过
     *
     * @param param    广告参数
     * @param listener 回调监听器
     */
    public final void callbackSplashSkip(@NonNull AdParam.Base param, @NonNull IAdListener.SplashListener listener) {
        if (null == param) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        AdProviderType adProviderType = param.getAdProviderType();
        String data = param.getAdUnitId();
        ThreadHelper.postUiThread(() -> {
            LogUtil.iP(mPlacementId, () -> "收到了" + adProviderType + "开屏广告跳过事件, unitId: " + data + ", 触发了上层listener的跳过事件......");
            listener.onSkip(adProviderType, getBAdInfo(param));
        });
    }

    /**
     * 开屏广告加载超时
     */
    public final void callbackSplashTimeOver(@NonNull AdParam.Base param, @NonNull IAdListener.SplashListener listener) {
        // Splash timeout reaches only the listener's onTimeOver, with the BAdInfo for this param.
        if (null == param) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        AdProviderType adProviderType = param.getAdProviderType();
        String adUnitId = param.getAdUnitId();
        ThreadHelper.postUiThread(() -> {
            LogUtil.iP(mPlacementId, () -> "收到了" + adProviderType + "广告超时事件, unitId: " + adUnitId + ", 触发了上层listener的超时事件......");
            listener.onTimeOver(adProviderType, getBAdInfo(param));
        });
    }

    /**
     * 回调剧间贴片广告点击
     *
     * @param param    广告参数
     * @param listener 回调监听器
     */
    public final void callbackVideoPatchClick(@NonNull AdParam.Base param, @NonNull IAdListener.VideoPatchListener listener) {
        callbackVideoPatchClick(param, listener, null);
    }

    public final void callbackVideoPatchClick(@NonNull AdParam.Base param, @NonNull IAdListener.VideoPatchListener listener, AdNativeBean adNativeBean) {
        callbackCommonClick(param, listener, adNativeBean);
    }

    /**
     * 回调剧间贴片广告关闭
     * 注意：除SDK内部外，请谨慎调用
     */
    public void callbackVideoPatchClose(@NonNull AdParam.Base param, @NonNull IAdListener.VideoPatchListener listener) {
        // Video patch close defaults switchEvent to false.
        callbackVideoPatchClose(param, listener, false);
    }

    public void callbackVideoPatchClose(@NonNull AdParam.Base param, @NonNull IAdListener.VideoPatchListener listener, boolean switchEvent) {
        callbackVideoPatchClose(param, listener, switchEvent, null);
    }

    public void callbackVideoPatchClose(@NonNull AdParam.Base param, @NonNull IAdListener.VideoPatchListener listener, boolean switchEvent, AdNativeBean adNativeBean) {
        callbackCommonClose(param, listener, switchEvent, adNativeBean);
    }

    protected final void callbackVideoPatchLoad(@NonNull AdParam.Base param, @NonNull IAdListener.VideoPatchListener listener, List<AdNativeBean> adNativeList) {
        callbackCommonLoad(param, listener, adNativeList, "请求成功了");
    }

    /**
     * 回调剧间贴片广告加载完成
     *
     * @param param    广告参数
     * @param listener 回调监听器
     */
    public final void callbackVideoPatchLoad(@NonNull AdParam.Base param, @NonNull IAdListener.VideoPatchListener listener) {
        List<AdNativeBean> adNativeBeanList = new ArrayList<>();
        callbackVideoPatchLoad(param, listener, adNativeBeanList);
    }

    /**
     * 回调剧间贴片广告曝光
     *
     * @param param    广告参数
     * @param listener 回调监听器
     */
    protected final void callbackVideoPatchShow(@NonNull AdParam.Base param, @NonNull IAdListener.VideoPatchListener listener) {
        callbackVideoPatchShow(param, listener, null);
    }

    public final void callbackVideoPatchShow(@NonNull AdParam.Base param, @NonNull IAdListener.VideoPatchListener listener, AdNativeBean adNativeBean) {
        callbackCommonShow(param, listener, adNativeBean);
    }

    /**
     * 回调剧间贴片广告跳过
     *
     * @param param    广告参数
     * @param listener 回调监听器
     */
    public final void callbackVideoPatchSkip(@NonNull AdParam.Base param, @NonNull IAdListener.VideoPatchListener listener) {
        // Video patch skip reaches only the given listener, with no bean and no global callback.
        if (null == param) {
            StackTraceUtil.printStack(getPlacementId());
            LogUtil.eP(mPlacementId, TAG, () -> "callback param is null");
            return;
        }
        AdProviderType adProviderType = param.getAdProviderType();
        String data = param.getAdUnitId();
        ThreadHelper.postUiThread(() -> {
            LogUtil.iP(mPlacementId, () -> "收到了" + adProviderType + "广告结算成功事件, unitId: " + data + ", 触发了上层listener的激励视频结算事件......");
            listener.onSkip(adProviderType, getBAdInfo(param));
        });
    }

    /**
     * 检查广告展示限制,适用于插屏，全屏视频，激励视频等全屏广告业务
     *
     * @return true: 有显示限制，false：可以展示
     */
    protected boolean checkShowLimit(Activity activityContext, AdParam.Base param, IAdListener.BaseListener listener, AdNativeBean adNativeBean) {
        // Checks run in order and stop at the first that fails, which is reported as a render fail
        // and returns true: null activity, destroyed activity, then isLoaded. For example, a
        // destroyed activity with a loaded ad still gives activityIsDestroyed and true.
        if (activityContext == null) {
            callbackRenderFail(param, listener, CoreErrorCode.activityIsNull, "", adNativeBean);
            return true;
        }
        if (activityContext.isDestroyed()) {
            // The message includes the activity's local class name, through the two-argument
            // getErrorMessage.
            callbackRenderFail(param, listener, CoreErrorCode.activityIsDestroyed, CoreErrorCode.getErrorMessage(CoreErrorCode.activityIsDestroyed, activityContext.getLocalClassName()), adNativeBean);
            return true;
        }
        if (!isLoaded()) {
            callbackRenderFail(param, listener, CoreErrorCode.notAvailable, "", adNativeBean);
            return true;
        }
        return false;
    }

    /**
     * 检查广告展示限制,适用包括banner，信息流广告
     *
     * @return true: 有显示限制，false：可以展示
     */
    protected boolean checkShowLimitForNative(AdParam.Base param, IAdListener.BaseListener listener, ViewGroup container, AdNativeBean adNativeBean) {
        // A null container is allowed only for a bean whose provider is WEMEDIA. That branch
        // returns false before isLoaded is checked, so such an ad passes even when isLoaded is
        // false.
        if (container == null) {
            //baseNative版本父容器为null允许广告继续加载
            if (adNativeBean != null && adNativeBean.getAdProviderType() == AdProviderType.WEMEDIA) {
                LogUtil.iP(mPlacementId, () -> "checkShowLimitForNative maybe isBaseNativeViewMode=false, container=null");
                return false;
            } else {
                callbackRenderFail(param, listener, CoreErrorCode.containerIsNull, "", adNativeBean);
                return true;
            }
        }
        if (!isLoaded()) {
            callbackRenderFail(param, listener, CoreErrorCode.notAvailable, "", adNativeBean);
            return true;
        }
        return false;
    }

    /**
     * 检查广告展示限制,适用包括banner，信息流，开屏等广告
     *
     * @param container 展示容器
     * @return true: 有显示限制，false：可以展示
     */
    protected boolean checkShowLimitWithContainer(Activity activityContext, AdParam.Base param, IAdListener.BaseListener listener, ViewGroup container, AdNativeBean adNativeBean) {
        // Same steps as checkShowLimit, with the container rule of checkShowLimitForNative between
        // them: null activity, destroyed activity, container, then isLoaded.
        if (activityContext == null) {
            callbackRenderFail(param, listener, CoreErrorCode.activityIsNull, "", adNativeBean);
            return true;
        }
        if (activityContext.isDestroyed()) {
            callbackRenderFail(param, listener, CoreErrorCode.activityIsDestroyed, CoreErrorCode.getErrorMessage(CoreErrorCode.activityIsDestroyed, activityContext.getLocalClassName()), adNativeBean);
            return true;
        }
        if (container == null) {
            //baseNative版本父容器为null允许广告继续加载
            if (adNativeBean != null && adNativeBean.getAdProviderType() == AdProviderType.WEMEDIA) {
                LogUtil.iP(mPlacementId, () -> "checkShowLimitWithContainer maybe isBaseNativeViewMode=false, container=null");
                return false;
            } else {
                callbackRenderFail(param, listener, CoreErrorCode.containerIsNull, "", adNativeBean);
                return true;
            }
        }
        if (!isLoaded()) {
            callbackRenderFail(param, listener, CoreErrorCode.notAvailable, "", adNativeBean);
            return true;
        }
        return false;
    }

    /**
     * Public teardown that only delegates to the subclass's destroyAd. The maps and guards are
     * left as they are.
     */
    public void destroy() {
        destroyAd();
    }

    public AdPlacement.AdUnit getAdUnit() {
        return mAdUnit;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    /**
     * 不传递数据类型（view等） 的广告情况下获取展示失败原因
     *
     * @return 失败原因
     */
    public int getShowError() {
        // Picks a reason from screen state and the app's background flag. Screen off gives
        // screenOff; screen on and in background gives inBackground; otherwise the result is
        // showTimeout.
        if (isScreenOn()) {
            boolean inBackground = BBAdPlatform.getInstance().getAdConfig().isInBackground();
            if (inBackground) {
                return CoreErrorCode.inBackground;
            } else {
                return CoreErrorCode.showTimeout;
            }
        } else {
            return CoreErrorCode.screenOff;
        }
    }

    /**
     * view展示失败原因
     *
     * @param adView 广告容器引用
     * @return 失败原因
     */
    public int getShowError(SoftReference<ViewGroup> adView) {
        // A null reference, a cleared soft reference, or a container that is not VISIBLE
        // (INVISIBLE or GONE) gives containerIsNotVisible before screen state is checked.
        // Otherwise the result matches getShowError().
        if (adView == null || adView.get() == null || adView.get().getVisibility() != View.VISIBLE) {
            return CoreErrorCode.containerIsNotVisible;
        }
        if (isScreenOn()) {
            boolean inBackground = BBAdPlatform.getInstance().getAdConfig().isInBackground();
            if (inBackground) {
                return CoreErrorCode.inBackground;
            } else {
                return CoreErrorCode.showTimeout;
            }
        } else {
            return CoreErrorCode.screenOff;
        }
    }

    /**
     * Any exception while asking PowerManager counts as screen on, so getShowError then falls to
     * inBackground or showTimeout rather than screenOff.
     */
    private boolean isScreenOn() {
        try {
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            return pm.isScreenOn();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * 所有监听
     */
    private void onClickInAllListener(AdParam.Base param) {
        // The global listener is fetched from BBAdPlatform's config on each call, so a listener
        // set or cleared later applies to the next event. Null means no global callback.
        IAdListener.AllAdListener allListener = BBAdPlatform.getInstance().getAdConfig().getAllAdListener();
        if (allListener != null) {
            allListener.onClick(param, getAdUnit());
        }
    }

    private void onLoadInAllListener(AdParam.Base param, BAdInfo bAdInfo) {
        IAdListener.AllAdListener allListener = BBAdPlatform.getInstance().getAdConfig().getAllAdListener();
        // Elapsed time since callbackRequest for this param, or 0 when no request was recorded.
        // For example, a request at 1000 ms and a load at 1350 ms give 350. The entry is removed
        // whether or not a global listener exists.
        long spend = mRequestMap.containsKey(param) ? System.currentTimeMillis() - mRequestMap.get(param) : 0;
        mRequestMap.remove(param);
        if (allListener != null) {
            allListener.onLoad(param, getAdUnit(), bAdInfo.getAdNativeList(), spend);
        }
    }

    private void onRenderFailInAllListener(AdParam.Base param, int code, String msg) {
        IAdListener.AllAdListener allListener = BBAdPlatform.getInstance().getAdConfig().getAllAdListener();
        // Removing the entry ends timing for this param, so a load reported after a render fail
        // gives a spend of 0.
        mRequestMap.remove(param);
        if (allListener != null) {
            allListener.onRenderFail(param, getAdUnit(), code, msg);
        }
    }

    private void onRequestFailInAllListener(AdParam.Base param, int code, String msg) {
        IAdListener.AllAdListener allListener = BBAdPlatform.getInstance().getAdConfig().getAllAdListener();
        mRequestMap.remove(param);
        if (allListener != null) {
            allListener.onRequestFail(param, getAdUnit(), code, msg);
        }
    }

    private void onRequestInAllListener(AdParam.Base param) {
        IAdListener.AllAdListener allListener = BBAdPlatform.getInstance().getAdConfig().getAllAdListener();
        if (allListener != null) {
            allListener.onRequest(param, getAdUnit());
        }
        // The time is stored even when there is no global listener. A second request for the same
        // param overwrites the first, so spend is measured from the latest request.
        mRequestMap.put(param, System.currentTimeMillis());
    }

    private void onShowInAllListener(AdParam.Base param) {
        IAdListener.AllAdListener allListener = BBAdPlatform.getInstance().getAdConfig().getAllAdListener();
        if (allListener != null) {
            allListener.onShow(param, getAdUnit());
        }
    }

    /**
     * Read by the three show-limit checks; false makes them report notAvailable and return true.
     */
    public abstract boolean isLoaded();

    /**
     * 切换静音
     */
    public void muteSwitch() {
    }

    /**
     * This and the other pause, resume and mute hooks are empty here and do nothing unless
     * overridden.
     */
    public void pause() {
    }

    public void pauseNoDelivery() {
    }

    public void resume() {
    }

    public void resumeNoDelivery() {
    }

    /**
     * 竞价广告（主动调用）
     *
     * @return 是否执行c2s请求
     */
    public boolean getBiddingPrice(IC2sGetPriceParam iC2sGetPriceParam) {
        // By default returns false, meaning no c2s request was made; the param is not used here.
        return false;
    }

    public void setAdUnit(AdPlacement.AdUnit adUnit) {
        mAdUnit = adUnit;
    }

    /**
     * 竞价广告（被动调用）
     *
     * @param cpm 最高价格
     */
    public void setBiddingPrice(float cpm) {
    }

    /**
     * 竞价广告（被动调用）
     */
    public void setBiddingResult(AdBiddingResult biddingResult) {
    }

    /**
     * The placement id is the first argument of every log call in this class and the key for
     * printStack.
     */
    public void setPlacementId(String placementId) {
        mPlacementId = placementId;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public AdTrackInfo getTrackingInfo() {
        return mTrackingInfo;
    }

    public void setTrackingInfo(AdTrackInfo trackingInfo) {
        mTrackingInfo = trackingInfo;
    }

    /**
     * Runs the runnable at most once between calls to load. The flag is set before running, so a
     * runnable that throws or calls back in is not run again. A null runnable still uses up the
     * one call.
     */
    public void runWhenCloseNotInvokedCallback(final Runnable runnable) {
        if (!mCloseInvokedCallback) {
            mCloseInvokedCallback = true;
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Show counterpart, protected, with the same once-per-load rule and the same flag-before-run
     * order.
     */
    protected void runWhenShowNotInvokedCallback(final Runnable runnable) {
        if (!mShowInvokedCallback) {
            mShowInvokedCallback = true;
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    /**
     * Clears both one-shot guards, then calls destroyAdBeforeLoad. An override of load that skips
     * super keeps the guards from the previous ad, so the close and show runnables would not run
     * again.
     */
    protected void load(AdParam.Base param) {
        mCloseInvokedCallback = false;
        mShowInvokedCallback = false;
        destroyAdBeforeLoad();
    }

    /**
     * Empty hook that load runs after the guards reset.
     */
    protected void destroyAdBeforeLoad() {
    }

    /**
     * Supplies the teardown that destroy runs.
     */
    protected abstract void destroyAd();
}
