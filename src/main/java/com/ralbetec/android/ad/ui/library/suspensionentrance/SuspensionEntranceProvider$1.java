/*
 * Listens for native ad events for the MV hanging entrance and forwards each one to the optional
 * IAdLoadStatus with the provider's place type. onLoad and onShow do not run their handling
 * directly: each packs itself, the ad info and a join point into a closure and hands it to
 * AdAspect's around advice, which runs the matching aroundBody method. onClick, onClose and onFail
 * forward straight to the callback. A null callback turns events into no-ops apart from logging
 * and storing the loaded ad.
 */
package com.ralbetec.android.ad.ui.library.suspensionentrance;

import com.ralbetec.android.ad.ui.library.interfaces.IAdLoadStatus;
import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.strategy.api.BNativeListener;
import com.ralbetec.jalnoren.recommend.overseas.aspect.AdAspect;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * mv 悬挂入口广告回调，onLoad 与 onShow 经由 AdAspect 环绕执行
 */
class SuspensionEntranceProvider$1 implements BNativeListener {
  /**
   * Static join point descriptions for onLoad and onShow, built once in ajc$preClinit when the
   * class loads and reused on every call.
   */
  private static JoinPoint.StaticPart ajc$tjp_0;

  private static JoinPoint.StaticPart ajc$tjp_1;

  final SuspensionEntranceProvider provider;

  final IAdLoadStatus adLoadStatus;

  static {
    SuspensionEntranceProvider$1.ajc$preClinit();
  }

  SuspensionEntranceProvider$1(SuspensionEntranceProvider provider, IAdLoadStatus adLoadStatus) {
    this.provider = provider;
    this.adLoadStatus = adLoadStatus;
  }

  private static void ajc$preClinit() {
    Factory factory = new Factory("SuspensionEntranceProvider.java", SuspensionEntranceProvider$1.class);
    ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onLoad", "com.ralbetec.android.ad.ui.library.suspensionentrance.SuspensionEntranceProvider$1", "com.ralbetec.jalnoren.ad.core.BAdInfo", "bAdInfo", "", "void"), 77);
    ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onShow", "com.ralbetec.android.ad.ui.library.suspensionentrance.SuspensionEntranceProvider$1", "com.ralbetec.jalnoren.ad.core.BAdInfo", "adInfo", "", "void"), 104);
  }

  /**
   * Keeps only the first ad of a non-empty list, which showAd later shows. A null or empty list
   * reports a load failure with empty codes instead of a success. The ad is stored even when no
   * callback is set.
   */
  static final void onLoad_aroundBody0(SuspensionEntranceProvider$1 listener, BAdInfo bAdInfo, JoinPoint joinPoint) {
    List<AdNativeBean> adNativeList = bAdInfo.getAdNativeList();
    if (adNativeList != null && !adNativeList.isEmpty()) {
      SuspensionEntranceProvider.setAdNativeBean(listener.provider, adNativeList.get(0));
      IAdLoadStatus status = listener.adLoadStatus;
      if (status != null)
        status.onLoadSuccess(listener.provider.getAdPlaceType(), bAdInfo);
    } else {
      IAdLoadStatus status = listener.adLoadStatus;
      if (status != null)
        status.onLoadFail(listener.provider.getAdPlaceType(), "", "mv悬挂入口未下发数据", "", "");
    }
  }

  static final void onShow_aroundBody2(SuspensionEntranceProvider$1 listener, BAdInfo adInfo, JoinPoint joinPoint) {
    listener.provider.showLog("mv悬挂入口广告展示");
    IAdLoadStatus status = listener.adLoadStatus;
    if (status != null)
      status.onAdShow(listener.provider.getAdPlaceType(), adInfo);
  }

  @Override
  public void onClick(BAdInfo adInfo) {
    this.provider.showLog("mv悬挂入口广告点击");
    IAdLoadStatus status = this.adLoadStatus;
    if (status != null)
      status.onAdClick(this.provider.getAdPlaceType(), adInfo);
  }

  @Override
  public void onClose(BAdInfo adInfo) {
    this.provider.showLog("mv悬挂入口广告关闭");
    IAdLoadStatus status = this.adLoadStatus;
    if (status != null)
      status.onAdDismiss(this.provider.getAdPlaceType(), "adClose", adInfo);
  }

  @Override
  public void onFail(AdError adError) {
    // A null callback drops the error. A null adError still reports a failure, with empty code
    // fields and a fixed message.
    IAdLoadStatus status = this.adLoadStatus;
    if (status != null)
      if (adError != null) {
        status.onLoadFail(this.provider.getAdPlaceType(), adError.getCode(), adError.getDesc(), adError.getPlatformCode(), adError.getPlatformMSG());
      } else {
        status.onLoadFail(this.provider.getAdPlaceType(), "", "未知异常，mv悬挂入口 adError是空的", "", "");
      }
  }

  @Override
  public void onLoad(BAdInfo bAdInfo) {
    try {
      // The slot order of this, ad info and join point must match the indexes AjcClosure1.run
      // reads back.
      Object[] args = new Object[] { this, bAdInfo, Factory.makeJP(ajc$tjp_0, this, this, bAdInfo) };
      // Around advice decides whether onLoad_aroundBody0 runs, so the load handling happens only
      // if the advice proceeds.
      AdAspect.aspectOf()
        .aroundOnLoad(new SuspensionEntranceProvider$1$AjcClosure1(args).linkClosureAndJoinPoint(69648));
    } catch (Throwable throwable) {
      // Any Throwable from the advice, checked or not, is rethrown unchanged rather than wrapped.
      throw rethrow(throwable);
    }
  }

  @Override
  public void onShow(BAdInfo adInfo) {
    try {
      // Same packing as onLoad, read back by AjcClosure3.
      Object[] args = new Object[] { this, adInfo, Factory.makeJP(ajc$tjp_1, this, this, adInfo) };
      AdAspect.aspectOf()
        .aroundOnShow(new SuspensionEntranceProvider$1$AjcClosure3(args).linkClosureAndJoinPoint(69648));
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  // 原样抛出受检异常，无需在方法签名中声明
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
