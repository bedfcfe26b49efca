/*
 * Receives BRewardVideo events for one RewardVideoProvider and forwards them to the provider's
 * current status callback. The callback is read anew on each event, so one replaced by a later
 * requestAD or showAd, or cleared by onDestroy, is respected. onLoad and onShow do not act
 * directly: each builds an AspectJ join point and hands a closure to AdAspect's around advice, and
 * their bodies in onLoad_aroundBody0 and onShow_aroundBody2 run only when that closure is run.
 * onClose stores the close time that the provider's show-interval check reads. onFail closes the
 * ad on render errors before reporting.
 */
package com.ralbetec.android.ad.ui.library.rewardvideo;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.strategy.api.BRewardVideoListener;
import com.ralbetec.jalnoren.recommend.overseas.aspect.AdAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

//->AOP影响的类
class RewardVideoListener implements BRewardVideoListener {

    /**
     * Built once by the static initializer and shared by every instance for its join points.
     */
    private static JoinPoint.StaticPart loadJoinPoint;
    private static JoinPoint.StaticPart showJoinPoint;

    final RewardVideoProvider provider;

    static {
        initJoinPoints();
    }

    RewardVideoListener(RewardVideoProvider provider) {
        this.provider = provider;
    }

    //onLoad、onShow的切点信息
    private static void initJoinPoints() {
        Factory factory = new Factory("RewardVideoProvider.java", RewardVideoListener.class);
        // Describes execution of a void onLoad taking one BAdInfo; showJoinPoint below does the
        // same for onShow.
        loadJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onLoad",
                        "com.ralbetec.android.ad.ui.library.rewardvideo.RewardVideoProvider$1",
                        "com.ralbetec.jalnoren.ad.core.BAdInfo", "bAdInfo", "", "void"), 104);
        showJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onShow",
                        "com.ralbetec.android.ad.ui.library.rewardvideo.RewardVideoProvider$1",
                        "com.ralbetec.jalnoren.ad.core.BAdInfo", "adInfo", "", "void"), 128);
    }

    static final void onLoad_aroundBody0(RewardVideoListener listener, BAdInfo bAdInfo, JoinPoint joinPoint) {
        listener.provider.showLog("获取到激励数据");
        // The callback is null after onDestroy or when none was passed, and the event is then only
        // logged.
        if (RewardVideoProvider.getRewardVideoStatusCallback(listener.provider) != null) {
            RewardVideoProvider.getRewardVideoStatusCallback(listener.provider).onLoadSuccess(listener.provider.getAdPlaceType(), bAdInfo);
        }
    }

    //经AdAspect环绕执行
    @Override
    public void onLoad(BAdInfo bAdInfo) {
        try {
            // The order listener, ad info, join point must match the indexes that
            // RewardVideoListenerAjcClosure1.run casts from its state.
            Object[] args = {this, bAdInfo, Factory.makeJP(loadJoinPoint, this, this, bAdInfo)};
            AdAspect.aspectOf().aroundOnLoad(new RewardVideoListenerAjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the advice or body threw without wrapping, checked exceptions
            // included.
            throw rethrowUnchecked(throwable);
        }
    }


    @Override
    public void onVideoCached(BAdInfo bAdInfo) {

    }

    static final void onShow_aroundBody2(RewardVideoListener listener, BAdInfo adInfo, JoinPoint joinPoint) {
        listener.provider.showLog("激励广告展示");
        if (RewardVideoProvider.getRewardVideoStatusCallback(listener.provider) != null) {
            RewardVideoProvider.getRewardVideoStatusCallback(listener.provider).onAdShow(listener.provider.getAdPlaceType(), adInfo);
        }
    }

    //经AdAspect环绕执行
    @Override
    public void onShow(BAdInfo adInfo) {
        try {
            Object[] args = {this, adInfo, Factory.makeJP(showJoinPoint, this, this, adInfo)};
            AdAspect.aspectOf().aroundOnShow(new RewardVideoListenerAjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }


    @Override
    public void onClick(BAdInfo bAdInfo) {
        provider.showLog("激励广告点击");
        if (RewardVideoProvider.getRewardVideoStatusCallback(provider) != null) {
            RewardVideoProvider.getRewardVideoStatusCallback(provider).onAdClick(provider.getAdPlaceType(), bAdInfo);
        }
    }

    @Override
    public void onSkip(BAdInfo bAdInfo) {

    }

    @Override
    public void onVideoComplete(BAdInfo bAdInfo) {

    }

    @Override
    public void onReward(BAdInfo bAdInfo) {
        provider.showLog("下发激励奖励");
        if (RewardVideoProvider.getRewardVideoStatusCallback(provider) != null) {
            RewardVideoProvider.getRewardVideoStatusCallback(provider).onReward(provider.getAdPlaceType(), bAdInfo);
        }
    }

    @Override
    public void onClose(BAdInfo bAdInfo) {
        provider.showLog("激励广告关闭");
        // Recorded before the callback runs, so a show check made from onAdDismiss already sees
        // the new interval start.
        RewardVideoProvider.setCurrentTimeMillisForClose(provider, System.currentTimeMillis());
        if (RewardVideoProvider.getRewardVideoStatusCallback(provider) != null) {
            RewardVideoProvider.getRewardVideoStatusCallback(provider).onAdDismiss(provider.getAdPlaceType(), "adClose", bAdInfo);
        }
    }

    @Override
    public void onFail(AdError adError) {
        provider.showLog("获取激励数据失败");
        //主动关闭广告
        if (adError != null && adError.isRenderError()) {
            //激励渲染错误，主动关闭广告
            provider.showLog("激励渲染失败，主动关闭广告");
            provider.closeAd();
        }
        if (RewardVideoProvider.getRewardVideoStatusCallback(provider) != null) {
            if (adError != null) {
                RewardVideoProvider.getRewardVideoStatusCallback(provider).onLoadFail(provider.getAdPlaceType(), adError.getCode(), adError.getDesc(),
                        adError.getPlatformCode(), adError.getPlatformMSG());
            } else {
                // A null error is still reported, with empty codes.
                RewardVideoProvider.getRewardVideoStatusCallback(provider).onLoadFail(provider.getAdPlaceType(), "", "未知异常，激励视频 adError是空的", "", "");
            }
        }
    }

    //不经包装地重新抛出切面中的异常
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves unchanged; the
        // RuntimeException return type only lets callers write throw, and the method never
        // returns.
        throw (T) thrown;
    }
}
