/*
 * Receives the native ad callbacks for the SleepProvider that creates it and forwards them, tagged
 * with that provider's placement type, to an optional IAdLoadStatus. Load and show are not handled
 * inline: each builds a JoinPoint from static parts prepared in the static initializer, wraps its
 * body in a closure and passes it to AdAspect's around advice. So onLoadBody and onShowBody run
 * only when that advice invokes the closure. Click, close and fail are forwarded directly, and
 * close also releases the provider's media player.
 */
package com.ralbetec.android.ad.ui.library.sleep;

import com.ralbetec.android.ad.ui.library.interfaces.IAdLoadStatus;
import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.strategy.api.BNativeListener;
import com.ralbetec.jalnoren.recommend.overseas.aspect.AdAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SleepProvider$1 implements BNativeListener {
    /**
     * Join point descriptions for onLoad and onShow. initJoinPoints fills them once in the static
     * initializer, before any callback builds a JoinPoint from them.
     */
    private static JoinPoint.StaticPart onLoadJoinPoint;
    private static JoinPoint.StaticPart onShowJoinPoint;
    final SleepProvider outer;
    final IAdLoadStatus adLoadStatus;

    SleepProvider$1(final SleepProvider outer, final IAdLoadStatus adLoadStatus) {
        super();
        this.outer = outer;
        this.adLoadStatus = adLoadStatus;
    }

    @Override
    public void onLoad(final BAdInfo bAdInfo) {
        // The array holds listener, ad info and join point in the order the closure's run unpacks
        // them. Any throwable from the advice leaves through rethrow unchanged.
        try {
            Object[] args = new Object[]{this, bAdInfo, Factory.makeJP(onLoadJoinPoint, this, this, bAdInfo)};
            AdAspect.aspectOf().aroundOnLoad(new SleepProvider$1$OnLoadClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onShow(final BAdInfo bAdInfo) {
        try {
            Object[] args = new Object[]{this, bAdInfo, Factory.makeJP(onShowJoinPoint, this, this, bAdInfo)};
            AdAspect.aspectOf().aroundOnShow(new SleepProvider$1$OnShowClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public void onClick(final BAdInfo bAdInfo) {
        if (this.adLoadStatus != null) {
            this.adLoadStatus.onAdClick(this.outer.getAdPlaceType(), bAdInfo);
        }
    }

    @Override
    public void onClose(final BAdInfo bAdInfo) {
        // The player is released before the dismiss callback, and also when no adLoadStatus is
        // set.
        SleepProvider.releaseOnSurfaceDestroyed(this.outer);
        if (this.adLoadStatus != null) {
            this.adLoadStatus.onAdDismiss(this.outer.getAdPlaceType(), "adClose", bAdInfo);
        }
    }

    @Override
    public void onFail(final AdError adError) {
        if (this.adLoadStatus != null) {
            // A null error still reports a failure, with empty codes and a fixed message.
            if (adError != null) {
                this.adLoadStatus.onLoadFail(this.outer.getAdPlaceType(), adError.getCode(), adError.getDesc(), adError.getPlatformCode(), adError.getPlatformMSG());
            } else {
                this.adLoadStatus.onLoadFail(this.outer.getAdPlaceType(), "", "未知异常，休息广告 adError是空的", "", "");
            }
        }
    }

    /**
     * A missing or empty item list counts as a failed load. On success the provider's current item
     * is cleared, so the next showAd picks from the new list rather than keeping an item from the
     * old one.
     */
    static final void onLoadBody(final SleepProvider$1 listener, final BAdInfo bAdInfo, final JoinPoint joinPoint) {
        SleepProvider.setList(listener.outer, bAdInfo.getAdNativeList());
        if (SleepProvider.getList(listener.outer) != null && !SleepProvider.getList(listener.outer).isEmpty()) {
            SleepProvider.setAdNativeBean(listener.outer, null);
            if (listener.adLoadStatus != null) {
                listener.adLoadStatus.onLoadSuccess(listener.outer.getAdPlaceType(), bAdInfo);
            }
        } else if (listener.adLoadStatus != null) {
            listener.adLoadStatus.onLoadFail(listener.outer.getAdPlaceType(), "", "休息广告未下发数据", "", "");
        }
    }

    static final void onShowBody(final SleepProvider$1 listener, final BAdInfo bAdInfo, final JoinPoint joinPoint) {
        if (listener.adLoadStatus != null) {
            listener.adLoadStatus.onAdShow(listener.outer.getAdPlaceType(), bAdInfo);
        }
    }

    private static void initJoinPoints() {
        final Factory factory = new Factory("SleepProvider.java", SleepProvider$1.class);
        SleepProvider$1.onLoadJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onLoad", "com.ralbetec.android.ad.ui.library.sleep.SleepProvider$1", "com.ralbetec.jalnoren.ad.core.BAdInfo", "bAdInfo", "", "void"), 125);
        SleepProvider$1.onShowJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onShow", "com.ralbetec.android.ad.ui.library.sleep.SleepProvider$1", "com.ralbetec.jalnoren.ad.core.BAdInfo", "adInfo", "", "void"), 152);
    }

    // 不经包装地重新抛出切面中的异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable, checked or not,
        // propagates as is. The RuntimeException return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }

    static {
        // Must run before any onLoad or onShow call, since makeJP reads the static parts set here.
        initJoinPoints();
    }
}
