/*
 * Receives the video patch ad's lifecycle callbacks and forwards each to the owning provider's
 * load-status and VIP-entrance callbacks, but only when they are set. Load and show are not
 * handled inline. Each builds a state array and a join point and passes a closure to AdAspect,
 * whose around advice decides when the static body methods run. Failure, click and close run
 * directly. Close also records the close time that the provider's interval check reads, and it
 * clears the custom skip view.
 */
package com.ralbetec.android.ad.ui.library.videopatch;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.strategy.api.BVideoPatchListener;
import com.ralbetec.jalnoren.recommend.overseas.aspect.AdAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/*
 * 视频贴片广告回调，onLoad 和 onShow 经由 AdAspect 的环绕通知执行
 */
class VideoPatchProvider$2 implements BVideoPatchListener {

    /**
     * Static join point descriptions for the two intercepted callbacks, filled once in the static
     * initializer and reused for every call.
     */
    private static JoinPoint.StaticPart onLoadStaticPart;
    private static JoinPoint.StaticPart onShowStaticPart;

    /**
     * Provider whose status, VIP-entrance and skip-view fields every callback reads through its
     * static accessors.
     */
    final VideoPatchProvider videoPatchProvider;

    static {
        initStaticParts();
    }

    VideoPatchProvider$2(VideoPatchProvider videoPatchProvider) {
        this.videoPatchProvider=videoPatchProvider;
    }

    /**
     * Builds method signatures that name onLoad and onShow, each taking one BAdInfo and returning
     * void, so the aspect sees them as method executions of this class.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("VideoPatchProvider.java", VideoPatchProvider$2.class);
        onLoadStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onLoad", "com.ralbetec.android.ad.ui.library.videopatch.VideoPatchProvider$2",
                "com.ralbetec.jalnoren.ad.core.BAdInfo", "bAdInfo", "", "void"), 163);
        onShowStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onShow", "com.ralbetec.android.ad.ui.library.videopatch.VideoPatchProvider$2",
                "com.ralbetec.jalnoren.ad.core.BAdInfo", "adInfo", "", "void"), 183);
    }

    /**
     * Real load handling run by the closure: it logs whether the ad was preloaded and reports
     * success with the provider's place type. bAdInfo must not be null, since isPreLoad is called
     * on it. The join point is not used here.
     */
    static final void onLoadBody(VideoPatchProvider$2 listener, BAdInfo bAdInfo, JoinPoint joinPoint) {
        listener.videoPatchProvider.showLog("获取到视频贴片数据，是否为预加载类型："+ bAdInfo.isPreLoad());
        if (VideoPatchProvider.getAdLoadStatus(listener.videoPatchProvider) != null){
            VideoPatchProvider.getAdLoadStatus(listener.videoPatchProvider).onLoadSuccess(listener.videoPatchProvider.getAdPlaceType(), bAdInfo);
        }
    }

    /**
     * Real show handling: reports the show, then asks the VIP entrance to show with a second
     * argument of 0. The two null checks are separate, so either callback may be missing.
     */
    static final void onShowBody(VideoPatchProvider$2 listener, BAdInfo adInfo, JoinPoint joinPoint) {
        listener.videoPatchProvider.showLog("视频贴片广告展示");
        if (VideoPatchProvider.getAdLoadStatus(listener.videoPatchProvider) != null){
            VideoPatchProvider.getAdLoadStatus(listener.videoPatchProvider).onAdShow(listener.videoPatchProvider.getAdPlaceType(), adInfo);
        }
        if (VideoPatchProvider.getVipShowEntrance(listener.videoPatchProvider) != null){
            VideoPatchProvider.getVipShowEntrance(listener.videoPatchProvider).showVipEntrance(listener.videoPatchProvider.getAdPlaceType(), 0);
        }
    }
    
    @Override
    public void onLoad(BAdInfo bAdInfo) {
        try {
            // The array order must match what the closure reads: listener at index 0, ad info at
            // 1, join point at 2.
            Object[] args = {this, bAdInfo, Factory.makeJP(onLoadStaticPart, this, this, bAdInfo)};
            AdAspect.aspectOf().aroundOnLoad(new VideoPatchProvider$2$OnLoadClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the advice throws, checked or not, leaves this method unchanged, because
            // the rethrow helper hides its checked type.
            throw rethrow(throwable);
        }
    }
    
    @Override
    public void onFail(AdError adError) {
        videoPatchProvider.showLog("获取视频贴片数据失败");
        if (VideoPatchProvider.getAdLoadStatus(videoPatchProvider) != null){
            // A null error still yields a load failure, with empty codes and a fixed description,
            // so a set status callback always hears about the failure.
            if (adError != null){
                VideoPatchProvider.getAdLoadStatus(videoPatchProvider).onLoadFail(videoPatchProvider.getAdPlaceType(),adError.getCode(),adError.getDesc(),adError.getPlatformCode(),adError.getPlatformMSG());
            }else {
                VideoPatchProvider.getAdLoadStatus(videoPatchProvider).onLoadFail(videoPatchProvider.getAdPlaceType(), "", "未知异常，视频贴片 adError是空的", "", "");
            }
        }
    }
    
    @Override
    public void onShow(BAdInfo adInfo) {
        try {
            Object[] args = {this, adInfo, Factory.makeJP(onShowStaticPart, this, this, adInfo)};
            AdAspect.aspectOf().aroundOnShow(new VideoPatchProvider$2$OnShowClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    
    @Override
    public void onSkip(BAdInfo bAdInfo) {
        videoPatchProvider.showLog("视频贴片广告跳过");
    }

    
    @Override
    public void onClick(BAdInfo bAdInfo) {
        videoPatchProvider.showLog("视频贴片广告点击");
        if (VideoPatchProvider.getAdLoadStatus(videoPatchProvider) != null){
            VideoPatchProvider.getAdLoadStatus(videoPatchProvider).onAdClick(videoPatchProvider.getAdPlaceType(), bAdInfo);

        }
    }

    @Override
    public void onClose(BAdInfo bAdInfo) {
        videoPatchProvider.showLog("视频贴片广告关闭");
        // The close time is stored first, so the provider's next isCanShow measures the show
        // interval from this moment.
        VideoPatchProvider.setLastShowAdTimeMillis(videoPatchProvider, System.currentTimeMillis());
        // The skip view is emptied but kept, since the provider reuses the same instance for later
        // shows.
        if (VideoPatchProvider.getSkipRenderView(videoPatchProvider) != null){
            VideoPatchProvider.getSkipRenderView(videoPatchProvider).removeAllViews();
        }
        if (VideoPatchProvider.getAdLoadStatus(videoPatchProvider) != null){
            VideoPatchProvider.getAdLoadStatus(videoPatchProvider).onAdDismiss(videoPatchProvider.getAdPlaceType(), "adClose", bAdInfo);
        }
        if (VideoPatchProvider.getVipShowEntrance(videoPatchProvider) != null){
            VideoPatchProvider.getVipShowEntrance(videoPatchProvider).hideVipEntrance(videoPatchProvider.getAdPlaceType());
        }
    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so at run time the original throwable is thrown as it is.
        // The RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
