/*
 * Listener that ExitScreenProvider.requestAD attaches to its BNative ad; it logs each ad event and
 * forwards it to the provider's status callback when one is set. onLoad and onShow do not run
 * their bodies directly. Each builds a join point from static parts prepared once at class
 * initialisation, wraps the body in a closure and passes it to AdAspect's around advice, which
 * runs the body when it proceeds. onFail, onClick and onClose forward inline.
 */
package com.ralbetec.android.ad.ui.library.exitscreen;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.strategy.api.BNativeListener;
import com.ralbetec.jalnoren.recommend.overseas.aspect.AdAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ExitScreenProvider$1 implements BNativeListener{
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    /**
     * The owning provider, used for logging and, through getStatusCallback, to read the current
     * callback on each event.
     */
    final ExitScreenProvider provider;

    static {
        // The static parts must exist before any onLoad or onShow builds a join point, so they are
        // made when the class initialises.
        ajc$preClinit();
    }

    ExitScreenProvider$1(ExitScreenProvider provider){
        this.provider = provider;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ExitScreenProvider.java", ExitScreenProvider$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onLoad", "com.ralbetec.android.ad.ui.library.exitscreen.ExitScreenProvider$1",
                "com.ralbetec.jalnoren.ad.core.BAdInfo", "bAdInfo", "", "void"), 78);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onShow", "com.ralbetec.android.ad.ui.library.exitscreen.ExitScreenProvider$1",
                "com.ralbetec.jalnoren.ad.core.BAdInfo", "adInfo", "", "void"), 91);
    }

    static final void onLoad_aroundBody0(ExitScreenProvider$1 listener, BAdInfo bAdInfo, JoinPoint point) {
        listener.provider.showLog("获取到退屏数据");
    }

    static final void onShow_aroundBody2(ExitScreenProvider$1 listener, BAdInfo bAdInfo, JoinPoint point) {
        listener.provider.showLog("退屏广告展示");
        // The callback is read afresh on each event, so once closeAd or onDestroy clears it,
        // events are only logged.
        if (ExitScreenProvider.getStatusCallback(listener.provider) != null) {
            ExitScreenProvider.getStatusCallback(listener.provider).onShow(bAdInfo);
        }
    }

    // onLoad 与 onShow 经 AdAspect 的环绕通知执行
    @Override
    public void onLoad(BAdInfo bAdInfo) {
        try {
            // The order this, bAdInfo, join point matches the indexes that the closure's run reads
            // back from state.
            Object[] args = {this, bAdInfo, Factory.makeJP(ajc$tjp_0, this, this, bAdInfo)};
            AdAspect.aspectOf().aroundOnLoad(new ExitScreenProvider$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Anything the advice or the body throws, checked or not, reaches the ad library's
            // caller unchanged.
            throw rethrow$(thrown);
        }
    }

    @Override
    public void onFail(AdError error) {
        provider.showLog("获取插退屏数据失败");
        if (ExitScreenProvider.getStatusCallback(provider) != null) {
            ExitScreenProvider.getStatusCallback(provider).onFail();
        }
    }

    @Override
    public void onShow(BAdInfo bAdInfo) {
        try {
            Object[] args = {this, bAdInfo, Factory.makeJP(ajc$tjp_1, this, this, bAdInfo)};
            AdAspect.aspectOf().aroundOnShow(new ExitScreenProvider$1$AjcClosure3(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public void onClick(BAdInfo bAdInfo) {
        provider.showLog("退屏广告点击");
        if (ExitScreenProvider.getStatusCallback(provider) != null) {
            ExitScreenProvider.getStatusCallback(provider).onClick();
        }
    }

    @Override
    public void onClose(BAdInfo bAdInfo) {
        provider.showLog("退屏广告关闭");
        if (ExitScreenProvider.getStatusCallback(provider) != null) {
            ExitScreenProvider.getStatusCallback(provider).onClose();
        }
    }

    // 不经声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
