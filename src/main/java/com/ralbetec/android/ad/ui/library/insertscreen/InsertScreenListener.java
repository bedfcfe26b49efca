/*
 * Receives interstitial lifecycle events from a BInterstitial and mirrors them into the owning
 * InsertScreenProvider: the audio flag, the close time used for show spacing, and the status
 * callback that showAd registered. Close and failure both notify that callback and then clear it,
 * so a later event finds no callback until showAd registers another. Load and show are routed
 * through AdAspect around advice. Each packs the listener, the ad info and a join point into a
 * closure whose run calls the matching static body method.
 */
package com.ralbetec.android.ad.ui.library.insertscreen;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.strategy.api.BInterstitialListener;
import com.ralbetec.jalnoren.recommend.overseas.aspect.AdAspect;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 插屏广告回调，onLoad 和 onShow 经由 AdAspect 环绕执行
 */
class InsertScreenListener implements BInterstitialListener {

    final InsertScreenProvider provider;

    InsertScreenListener(InsertScreenProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onClick(BAdInfo adInfo) {
        provider.showLog("插屏广告点击");
    }

    @Override
    public void onClose(BAdInfo adInfo) {
        provider.showLog("插屏广告关闭");
        // Recording the close time restarts the showIntervalLimit window that
        // InsertScreenProvider.isCanShow checks.
        provider.setCurrentTimeMillisForClose(System.currentTimeMillis());
        provider.setAudioMedia(false);
        //广告关闭，恢复系统声音
        if (provider.getInsertScreenStatusCallback() != null) {
            provider.getInsertScreenStatusCallback().onInsertScreenCloseCallback();
            provider.getInsertScreenStatusCallback().audioStatusCallback(false);
            provider.setInsertScreenStatusCallback(null);
        }
    }

    @Override
    public void onFail(AdError error) {
        provider.showLog("获取插屏数据失败");
        if (error != null) {
            // On a render failure the ad is closed through the provider before the callback is
            // told.
            if (error.isRenderError()) {
                provider.showLog("插屏渲染失败，主动关闭广告");
                provider.closeAd();
            }
            String code = error.getCode();
            if ("501".equals(code) || "507".equals(code)) {
                provider.setAudioMedia(false);
            }
        }
        // Failure reports the same close and silent-audio sequence as onClose but leaves the close
        // time untouched, so it does not restart the show interval.
        if (provider.getInsertScreenStatusCallback() != null) {
            provider.getInsertScreenStatusCallback().onInsertScreenCloseCallback();
            provider.getInsertScreenStatusCallback().audioStatusCallback(false);
            provider.setInsertScreenStatusCallback(null);
        }

    }

    @Override
    public void onLoad(BAdInfo adInfo) {
        try {
            Object[] args = {this, adInfo, Factory.makeJP(onLoadJoinPoint, this, this, adInfo)};
            // The body runs only if AdAspect proceeds through the closure; an exception from the
            // advice is rethrown unchanged.
            AdAspect.aspectOf().aroundOnLoad(new InsertScreenListenerOnLoadClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onLoadAroundBody(InsertScreenListener insertScreenListener, BAdInfo adInfo, JoinPoint joinPoint) {
        List<AdNativeBean> adNativeList = adInfo.getAdNativeList();
        // Only the first native bean decides the audio flag, and a null or empty list marks the ad
        // as silent.
        if (adNativeList == null || adNativeList.isEmpty()) {
            insertScreenListener.provider.setAudioMedia(false);
        } else {
            AdNativeBean adNativeBean = adNativeList.get(0);
            insertScreenListener.provider.setAudioMedia(adNativeBean != null && adNativeBean.isAudioMedia());
        }
        insertScreenListener.provider.showLog("获取到插屏数据");
    }

    @Override
    public void onShow(BAdInfo adInfo) {
        try {
            Object[] args = {this, adInfo, Factory.makeJP(onShowJoinPoint, this, this, adInfo)};
            AdAspect.aspectOf().aroundOnShow(new InsertScreenListenerOnShowClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void onShowAroundBody(InsertScreenListener insertScreenListener, BAdInfo adInfo, JoinPoint joinPoint) {
        //插屏广告展示
        insertScreenListener.provider.showLog("插屏广告展示");
        // The audio flag passed here is the one onLoadAroundBody stored when the ad loaded.
        if (insertScreenListener.provider.getInsertScreenStatusCallback() != null) {
            insertScreenListener.provider.getInsertScreenStatusCallback().onInsertScreenShowCallback();
            insertScreenListener.provider.getInsertScreenStatusCallback().audioStatusCallback(insertScreenListener.provider.isAudioMedia());
        }
    }


    /**
     * Static join point descriptors built once by preClinit and handed to Factory.makeJP on every
     * onLoad and onShow call.
     */
    private static JoinPoint.StaticPart onLoadJoinPoint;
    private static JoinPoint.StaticPart onShowJoinPoint;

    private static void preClinit() {
        Factory factory = new Factory("InsertScreenProvider.java", InsertScreenListener.class);
        onLoadJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onLoad", "com.ralbetec.android.ad.ui.library.insertscreen.InsertScreenProvider$1", "com.ralbetec.jalnoren.ad.core.BAdInfo", "bAdInfo", "", "void"), 109);
        onShowJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onShow", "com.ralbetec.android.ad.ui.library.insertscreen.InsertScreenProvider$1", "com.ralbetec.jalnoren.ad.core.BAdInfo", "adInfo", "", "void"), 144);
    }

    // 不声明受检异常地重新抛出
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the cast never fails and the original Throwable, checked or not,
        // propagates; the RuntimeException return type exists only so callers can write throw.
        throw (T) thrown;
    }

    static {
        // Runs at class initialisation, before any instance exists, so the join point fields are
        // set before onLoad or onShow can use them.
        preClinit();
    }

}
