/*
 * Receives the floating banner SDK's callbacks on behalf of one FloatBannerProvider. onLoad and
 * onShow wrap their real bodies (the static aroundBody methods) in closures, so AdAspect's around
 * advice can run code before and after them. onClose records the close time, which the provider's
 * interval check uses. onClose and onFail both fire the provider's status callback once and then
 * clear it, and onFail also closes the ad on a render error.
 */
package com.ralbetec.android.ad.ui.library.floatbanner;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.strategy.api.BFloatingBannerListener;
import com.ralbetec.jalnoren.recommend.overseas.aspect.AdAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * onLoad and onShow are routed through the around advice of {@link AdAspect}.
 */
class FloatBannerListener implements BFloatingBannerListener {
    /**
     * Join point descriptions built once in the static initializer and shared by every listener
     * instance.
     */
    private static JoinPoint.StaticPart onLoadJoinPointPart;
    private static JoinPoint.StaticPart onShowJoinPointPart;
    final FloatBannerProvider provider;

    static {
        // These must exist before any onLoad or onShow call, because makeJP reads them.
        initJoinPointParts();
    }

    FloatBannerListener(FloatBannerProvider provider) {
        this.provider = provider;
    }

    private static void initJoinPointParts() {
        Factory factory = new Factory("FloatBannerProvider.java", FloatBannerListener.class);
        onLoadJoinPointPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onLoad",
                "com.ralbetec.android.ad.ui.library.floatbanner.FloatBannerProvider$1",
                "com.ralbetec.jalnoren.ad.core.BAdInfo", "bAdInfo", "", "void"), 63);
        onShowJoinPointPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onShow",
                "com.ralbetec.android.ad.ui.library.floatbanner.FloatBannerProvider$1",
                "com.ralbetec.jalnoren.ad.core.BAdInfo", "adInfo", "", "void"), 81);
    }

    /**
     * The body that runs when the advice proceeds; it only logs that the data arrived.
     */
    static final void onLoad_aroundBody0(FloatBannerListener listener, BAdInfo bAdInfo, JoinPoint joinPoint) {
        listener.provider.showLog("获取到浮窗数据");
    }

    /**
     * The callback is not cleared here, so onClose or onFail can still notify it later.
     */
    static final void onShow_aroundBody2(FloatBannerListener listener, BAdInfo bAdInfo, JoinPoint joinPoint) {
        listener.provider.showLog("浮窗广告展示");
        if (FloatBannerProvider.getFloatBannerStatusCallback(listener.provider) != null) {
            FloatBannerProvider.getFloatBannerStatusCallback(listener.provider).onFloatBannerShowCallback();
        }
    }

    @Override
    public void onLoad(BAdInfo bAdInfo) {
        try {
            // The array order must match the casts in FloatBannerListener$AjcClosure1.run: the
            // listener, then the ad info, then the join point.
            Object[] args = {this, bAdInfo, Factory.makeJP(onLoadJoinPointPart, this, this, bAdInfo)};
            AdAspect.aspectOf().aroundOnLoad(new FloatBannerListener$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow always throws, passing checked throwables from the advice through unchanged;
            // writing it as a throw satisfies the compiler.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onClick(BAdInfo bAdInfo) {
        provider.showLog("浮窗广告点击");
    }

    @Override
    public void onShow(BAdInfo bAdInfo) {
        try {
            Object[] args = {this, bAdInfo, Factory.makeJP(onShowJoinPointPart, this, this, bAdInfo)};
            AdAspect.aspectOf().aroundOnShow(new FloatBannerListener$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onClose(BAdInfo bAdInfo) {
        provider.showLog("浮窗广告关闭");
        // This close time is measured against showIntervalLimit in FloatBannerProvider.isCanShow.
        FloatBannerProvider.setCurrentTimeMillisForClose(provider, System.currentTimeMillis());
        if (FloatBannerProvider.getFloatBannerStatusCallback(provider) != null) {
            FloatBannerProvider.getFloatBannerStatusCallback(provider).onFloatBannerCloseCallback();
            // Clearing the callback makes it fire only once per show that supplied it.
            FloatBannerProvider.setFloatBannerStatusCallback(provider, null);
        }
    }

    @Override
    public void onFail(AdError adError) {
        provider.showLog("获取浮窗数据失败");
        // A null error skips the close and only notifies the callback.
        if (adError != null && adError.isRenderError()) {
            provider.showLog("浮窗渲染失败，主动关闭广告");
            provider.closeAd();
        }
        if (FloatBannerProvider.getFloatBannerStatusCallback(provider) != null) {
            FloatBannerProvider.getFloatBannerStatusCallback(provider).onFloatBannerCloseCallback();
            FloatBannerProvider.setFloatBannerStatusCallback(provider, null);
        }
    }

    // Rethrows any throwable from the advice without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type variable is unchecked, so any Throwable is thrown as it is.
        throw (T) thrown;
    }
}
