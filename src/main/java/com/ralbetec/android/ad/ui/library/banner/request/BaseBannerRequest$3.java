/*
 * Forwards banner callbacks from a BBanner to the caller's BBannerListener, dropping repeats and
 * reopening the owning BaseBannerRequest for new requests. onLoad and onShow go through AdAspect's
 * around advice: each builds a JoinPoint from a static part prepared once in initJoinPoints, packs
 * this, the ad info and the join point into a closure, and passes it to the aspect. Their real
 * bodies in onLoad_aroundBody0 and onShow_aroundBody2 run only when that closure is invoked. Every
 * callback except onClick is checked against the request's shared DisableQuickClick under a
 * per-placement, per-callback key, and onLoad, onClose and onFail set allowRequestAd back to true.
 */
package com.ralbetec.android.ad.ui.library.banner.request;

import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.strategy.api.BBannerListener;
import com.ralbetec.jalnoren.recommend.overseas.aspect.AdAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class BaseBannerRequest$3 implements BBannerListener {
        /**
         * Both static parts are set by the static initializer before any instance exists and are
         * reused by every onLoad and onShow call.
         */
        private static JoinPoint.StaticPart onLoadPoint;
        private static JoinPoint.StaticPart onShowPoint;
        /**
         * Owning request whose checker, placement id, log and allowRequestAd flag every callback
         * uses.
         */
        final BaseBannerRequest baseBannerRequest;
        /**
         * Caller's listener; when null, callbacks still log and update the request's state but
         * forward nothing.
         */
        final BBannerListener bannerListener;

        static {
            initJoinPoints();
        }

        BaseBannerRequest$3(BaseBannerRequest baseBannerRequest, BBannerListener bBannerListener) {
            this.baseBannerRequest = baseBannerRequest;
            this.bannerListener = bBannerListener;
        }

        // onLoad 经 AdAspect 环绕执行，实际逻辑在 onLoad_aroundBody0
        @Override // com.ralbetec.jalnoren.ad.strategy.api.BBannerListener
        public void onLoad(BAdInfo adInfo) {
            try {
                // The join point carries this as both this and target and the ad info as its only
                // argument, matching the one-argument signature built in initJoinPoints.
                JoinPoint joinPoint = Factory.makeJP(onLoadPoint, this, this, adInfo);
                AdAspect adAspect = AdAspect.aspectOf();
                adAspect.aroundOnLoad(new BaseBannerRequest$3$AjcClosure1(new Object[]{this, adInfo, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                // Any Throwable from the advice or the body, checked or not, propagates unchanged.
                throw rethrow(throwable);
            }
        }

        static final void onLoad_aroundBody0(BaseBannerRequest$3 self, BAdInfo bAdInfo, JoinPoint joinPoint) {
            // The key is the hash of placement id plus callback suffix, e.g. placement 5 gives
            // "5_onLoad".hashCode(), so different callbacks of one placement never share a window;
            // a false result drops the callback without touching allowRequestAd.
            if (!BaseBannerRequest.getDisableQuickClick(self.baseBannerRequest).check((self.baseBannerRequest.getPlacementId() + "_onLoad").hashCode(), 500L)) {
                self.baseBannerRequest.showLog("广告组件回调500ms内多次调用 onLoad，拦截");
                return;
            }
            // Reopened before forwarding, so a listener that calls request from inside onLoad is
            // not rejected.
            self.baseBannerRequest.allowRequestAd = true;
            self.baseBannerRequest.showLog("广告组件回调 onLoad");
            if (self.bannerListener != null) {
                self.baseBannerRequest.showLog("回调 onLoad --> bannerLogic");
                self.bannerListener.onLoad(bAdInfo);
            }
        }

        // onShow 经 AdAspect 环绕执行，实际逻辑在 onShow_aroundBody2
        @Override // com.ralbetec.jalnoren.ad.strategy.api.BBannerListener
        public void onShow(BAdInfo adInfo) {
            try {
                JoinPoint joinPoint = Factory.makeJP(onShowPoint, this, this, adInfo);
                AdAspect adAspect = AdAspect.aspectOf();
                adAspect.aroundOnShow(new BaseBannerRequest$3$AjcClosure3(new Object[]{this, adInfo, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }

        static final void onShow_aroundBody2(BaseBannerRequest$3 self, BAdInfo bAdInfo, JoinPoint joinPoint) {
            // Same check as onLoad under the "_onShow" key; a dropped call never reaches the
            // listener.
            if (!BaseBannerRequest.getDisableQuickClick(self.baseBannerRequest).check((self.baseBannerRequest.getPlacementId() + "_onShow").hashCode(), 500L)) {
                self.baseBannerRequest.showLog("广告组件回调500ms内多次调用 onShow，拦截");
                return;
            }
            // onShow leaves allowRequestAd as it is; whether request may run again depends on the
            // last onLoad, onClose or onFail.
            self.baseBannerRequest.showLog("广告组件回调 onShow");
            if (self.bannerListener != null) {
                self.baseBannerRequest.showLog("回调 onShow --> bannerLogic");
                self.bannerListener.onShow(bAdInfo);
            }
        }

        @Override // com.ralbetec.jalnoren.ad.strategy.api.BBannerListener
        public void onClick(BAdInfo adInfo) {
            // No repeat check and no change to allowRequestAd, so every click reaches the
            // listener.
            this.baseBannerRequest.showLog("广告组件回调 onClick");
            if (this.bannerListener != null) {
                this.baseBannerRequest.showLog("回调 onClick --> bannerLogic");
                this.bannerListener.onClick(adInfo);
            }
        }

        @Override // com.ralbetec.jalnoren.ad.strategy.api.BBannerListener
        public void onClose(BAdInfo adInfo) {
            if (!BaseBannerRequest.getDisableQuickClick(this.baseBannerRequest).check((this.baseBannerRequest.getPlacementId() + "_onClose").hashCode(), 500L)) {
                this.baseBannerRequest.showLog("广告组件回调500ms内多次调用 onClose，拦截");
                return;
            }
            // Closing reopens the gate so the next request call can load a new ad.
            this.baseBannerRequest.allowRequestAd = true;
            this.baseBannerRequest.showLog("广告组件回调 onClose");
            if (this.bannerListener != null) {
                this.baseBannerRequest.showLog("回调 onClose --> bannerLogic");
                this.bannerListener.onClose(adInfo);
            }
        }

        @Override // com.ralbetec.jalnoren.ad.strategy.api.BBannerListener
        public void onFail(AdError adError) {
            if (!BaseBannerRequest.getDisableQuickClick(this.baseBannerRequest).check((this.baseBannerRequest.getPlacementId() + "_onFail").hashCode(), 500L)) {
                this.baseBannerRequest.showLog("广告组件回调500ms内多次调用 onFail，拦截");
                return;
            }
            // A failure also reopens the gate; otherwise request would keep returning early after
            // a failed load.
            this.baseBannerRequest.allowRequestAd = true;
            this.baseBannerRequest.showLog("广告组件回调 onFail");
            if (this.bannerListener != null) {
                this.baseBannerRequest.showLog("回调 onFail --> bannerLogic");
                this.bannerListener.onFail(adError);
            }
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("BaseBannerRequest.java", BaseBannerRequest$3.class);
            // Each static part describes a method-execution join point for a public one-argument
            // void method of this class.
            onLoadPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onLoad", "com.ralbetec.android.ad.ui.library.banner.request.BaseBannerRequest$3", "com.ralbetec.jalnoren.ad.core.BAdInfo", "bAdInfo", "", "void"), 130);
            onShowPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onShow", "com.ralbetec.android.ad.ui.library.banner.request.BaseBannerRequest$3", "com.ralbetec.jalnoren.ad.core.BAdInfo", "adInfo", "", "void"), 160);
        }

        // 将受检异常原样抛出
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // T is inferred as RuntimeException at the call sites, so the cast lets a checked
            // Throwable escape undeclared; the method never returns, and its return type only lets
            // callers write throw rethrow(...).
            throw (T) thrown;
        }
    }
