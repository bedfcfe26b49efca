/*
 * Listener that a SplashProvider attaches to its BSplash. It relays the SDK's load, show, click,
 * skip, close, timeout and failure events to one IAdLoadStatus, tagged with the provider's current
 * place type. Load and failure also write the provider's loadADSuccess flag and cancel its timeout
 * timer, so a late timer cannot report a second failure. onLoad and onShow pass through AdAspect's
 * around advice: each builds a join point from a static part prepared in the static initializer
 * and wraps its body in a closure, so the body runs only when the advice proceeds.
 */
package com.ralbetec.android.ad.ui.library.splash;

import com.ralbetec.android.ad.ui.library.interfaces.IAdLoadStatus;
import com.ralbetec.android.ad.ui.library.utils.ActivityUtil;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.util.ActivityTaskUtils;
import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.strategy.api.BSplashListener;
import com.ralbetec.jalnoren.network.util.ProjectHelper;
import com.ralbetec.jalnoren.recommend.overseas.aspect.AdAspect;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SplashProvider$1 implements BSplashListener {

    private static JoinPoint.StaticPart ajc$tjp_0;

    private static JoinPoint.StaticPart ajc$tjp_1;

    static {
        ajc$preClinit();
    }

    final SplashProvider this$0;
    final IAdLoadStatus val$adLoadStatus;

    SplashProvider$1(SplashProvider splashProvider, IAdLoadStatus iAdLoadStatus) {
        this.this$0 = splashProvider;
        this.val$adLoadStatus = iAdLoadStatus;
    }

    /**
     * Builds the two static join point parts that describe onLoad and onShow. The static block
     * runs it before either method can be invoked.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("SplashProvider.java", SplashProvider$1.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onLoad", "com.ralbetec.android.ad.ui.library.splash.SplashProvider$1", "com.ralbetec.jalnoren.ad.core.BAdInfo", "bAdInfo", "", "void"), 153);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onShow", "com.ralbetec.android.ad.ui.library.splash.SplashProvider$1", "com.ralbetec.jalnoren.ad.core.BAdInfo", "adInfo", "", "void"), 187);
    }


    @Override
    public void onClick(BAdInfo adInfo) {
        if (null != this.val$adLoadStatus) {
            this.val$adLoadStatus.onAdClick(this.this$0.getAdPlaceType(), adInfo);
        }
    }

    @Override
    public void onClose(BAdInfo adInfo) {
        // The reason string tells the caller which path dismissed the ad: adClose here, adSkip in
        // onSkip and adTimeOver in onTimeOver.
        if (null != this.val$adLoadStatus) {
            this.val$adLoadStatus.onAdDismiss(this.this$0.getAdPlaceType(), "adClose", adInfo);
        }
        if (adInfo != null) {
            AdPlacement.AdUnit adUnit = adInfo.getAdUnit();
            // This applies only to a non-hybrid Xiaomi unit with one fixed channel code on a
            // Xiaomi phone. In that case each listed WebViewActivity class that resolves is
            // finished, and a null class is skipped.
            if (adUnit != null && adUnit.getHybridType() == 0 && adUnit.getAdProviderType() == AdProviderType.XIAOMI
                    && "A004".equals(ProjectHelper.getChannelCode())
                    && PhoneUtil.isXiaoMiPhone()) {
                // 结束小米广告打开的 WebViewActivity
                String[] clazznArrays = new String[]{"com.miui.zeus.mimo.sdk.view.WebViewActivity",
                        "com.miui.zeus.landingpage.sdk.activity.WebViewActivity"};
                for (String clazzName : clazznArrays) {
                    Class<?> clazz = ActivityUtil.getClazz(clazzName);
                    if (clazz != null) {
                        ActivityTaskUtils.getDefault().finishActivity(clazz);
                    }
                }
            }
        }
    }

    @Override
    public void onFail(AdError adError) {
        // Marking the load failed and stopping the timer first means onFinish will not add its own
        // timeout failure on top of this one.
        SplashProvider.setLoadADSuccess(this.this$0, false);
        SplashProvider.stopCountDownTimerOf(this.this$0);
        if (null != this.val$adLoadStatus) {
            this.val$adLoadStatus.onAdMaterialType(false);
            if (null != adError) {
                this.val$adLoadStatus.onLoadFail(this.this$0.getAdPlaceType(), adError.getCode(), adError.getDesc(), adError.getPlatformCode(), adError.getPlatformMSG());
            } else {
                // Without an AdError the caller still gets onLoadFail, with an empty code.
                this.val$adLoadStatus.onLoadFail(this.this$0.getAdPlaceType(), "", "未知异常，开屏 adError是空的", "", "");
            }
        }
    }

    @Override
    public void onLoad(BAdInfo bAdInfo) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, bAdInfo);
            AdAspect aspect = AdAspect.aspectOf();
            aspect.aroundOnLoad(new SplashProvider$1$AjcClosure1(new Object[]{this, bAdInfo, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows whatever the advice or the body threw, checked or not, without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    static final void onLoad_aroundBody0(SplashProvider$1 splashProvider, BAdInfo bAdInfo, JoinPoint joinPoint) {
        // Success and the timer stop happen before the preload check, so a preloaded result also
        // cancels the timeout without reaching the caller.
        SplashProvider.setLoadADSuccess(splashProvider.this$0, true);
        SplashProvider.stopCountDownTimerOf(splashProvider.this$0);
        if (null != bAdInfo && bAdInfo.isPreLoad()) {
            splashProvider.this$0.showLog("预加载的，不需要回调");
            return;
        }
        if (null != splashProvider.val$adLoadStatus) {
            boolean isAudioMaterial = false;
            // Only the first native bean decides the material type. A list whose first bean is
            // audio gives true; a null or empty list, or a null first bean, gives false.
            List<AdNativeBean> adNativeBeanList = bAdInfo.getAdNativeList();
            if (null != adNativeBeanList && !adNativeBeanList.isEmpty()) {
                AdNativeBean adNativeBean = adNativeBeanList.get(0);
                isAudioMaterial = (null != adNativeBean && adNativeBean.isAudioMedia());
            }
            splashProvider.val$adLoadStatus.onAdMaterialType(isAudioMaterial);
            splashProvider.val$adLoadStatus.onLoadSuccess(splashProvider.this$0.getAdPlaceType(), bAdInfo);
        }
    }

    @Override
    public void onShow(BAdInfo adInfo) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this, adInfo);
            AdAspect aspect = AdAspect.aspectOf();
            aspect.aroundOnShow(new SplashProvider$1$AjcClosure3(new Object[]{this, adInfo, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    static final void onShow_aroundBody2(SplashProvider$1 splashProvider, BAdInfo adInfo, JoinPoint joinPoint) {
        if (null != splashProvider.val$adLoadStatus) {
            splashProvider.val$adLoadStatus.onAdShow(splashProvider.this$0.getAdPlaceType(), adInfo);
        }
    }

    @Override
    public void onSkip(BAdInfo adInfo) {
        if (null != this.val$adLoadStatus) {
            this.val$adLoadStatus.onAdDismiss(this.this$0.getAdPlaceType(), "adSkip", adInfo);
        }
    }

    @Override
    public void onTimeOver(BAdInfo bAdInfo) {
        if (null != this.val$adLoadStatus) {
            this.val$adLoadStatus.onAdDismiss(this.this$0.getAdPlaceType(), "adTimeOver", bAdInfo);
        }
    }

    /**
     * 原样抛出切面中的异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the call site treat T as RuntimeException, so a checked
        // Throwable escapes onLoad and onShow unchanged.
        throw (T) thrown;
    }

}
