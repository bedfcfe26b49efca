/*
 * Groups the callback interfaces through which ad requests, loads, shows, clicks, closes and
 * failures are reported to callers. AllAdListener receives every event together with the request
 * parameters and ad unit. The per-format interfaces build on BaseListener's request and failure
 * callbacks, and most of them extend CommonAdListener, which adds load, show, close and click
 * events keyed by provider type and BAdInfo. NativeExpressListener and IBiddingListener extend
 * BaseListener directly, so they report raw native ad objects with AdNativeBean lists, or a
 * bidding result, instead.
 */
package com.ralbetec.jalnoren.ad.core;

import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.internal.strategy.base.BaseAdEventListener;

import java.util.List;

/**
 * Has no members of its own and serves only as a namespace for the nested listener interfaces.
 */
public class IAdListener {

    /**
     * 所有广告提供商的事件监听回调，不对应任何一个具体的广告提供商。
     * 如果需要全局统一监听和统计处理，可使用该事件监听。
     */
    public interface AllAdListener {
        /**
         * 请求广告的回调
         */
        void onRequest(AdParam.Base adParam, AdPlacement.AdUnit adUnit);

        /**
         * 加载广告成功后的回调
         *
         * @param adList   广告数据
         * @param costTime 耗时
         */
        void onLoad(AdParam.Base adParam, AdPlacement.AdUnit adUnit, List<AdNativeBean> adList, long costTime);

        /**
         * 加载广告后，展示在页面上的回调
         */
        void onShow(AdParam.Base adParam, AdPlacement.AdUnit adUnit);

        /**
         * 点击广告的回调
         */
        void onClick(AdParam.Base adParam, AdPlacement.AdUnit adUnit);

        /**
         * 渲染失败后的回调
         *
         * @param errorCode    错误码
         * @param errorMessage 错误信息
         */
        void onRenderFail(AdParam.Base adParam, AdPlacement.AdUnit adUnit, int errorCode, String errorMessage);

        /**
         * 广告请求失败后的回调
         *
         * @param errorCode    错误码
         * @param errorMessage 错误信息
         */
        void onRequestFail(AdParam.Base adParam, AdPlacement.AdUnit adUnit, int errorCode, String errorMessage);
    }

    /**
     * Shared by every per-format listener. Each event method except onFailAll names the
     * AdProviderType it concerns, which lets a caller tell apart the providers tried for one
     * placement.
     */
    public interface BaseListener {

        /**
         * 广告请求准备开始
         */
        void onRequest(AdProviderType adProviderType);

        /**
         * 当前广告提供商sdk单次请求失败回调
         */
        void onRequestFail(AdProviderType adProviderType, int errorCode, String errorMessage);

        /**
         * 当前广告提供商sdk得到的一次失败回调，不能作为判断广告整体加载失败的回调。
         */
        void onFail(AdProviderType adProviderType, int errorCode, String errorMessage);

        /**
         * The default body is empty, so implementers that have no use for a BaseAdEventListener
         * can leave it out.
         */
        default void setAdEventListener(BaseAdEventListener listener) {
        }

        /**
         * 所有广告商sdk都不能满足，广告加载失败
         */
        void onFailAll(int errorCode, String errorMessage);

        /**
         * Besides the provider type, it carries the BAdInfo of the ad whose rendering failed.
         */
        void onRenderFail(AdProviderType adProviderType, BAdInfo adInfo, int errorCode, String errorMessage);

    }

    /**
     * 各类型广告一些通用的回调监听
     */
    public interface CommonAdListener extends BaseListener {

        /**
         * 加载广告成功后的回调
         */
        void onLoad(AdProviderType adProviderType, BAdInfo adInfo);

        /**
         * 广告关闭的回调
         */
        void onClose(AdProviderType adProviderType, BAdInfo adInfo);

        /**
         * 加载广告后，展示在页面上的回调
         */
        void onShow(AdProviderType adProviderType, BAdInfo adInfo);

        /**
         * 点击广告的回调
         */
        void onClick(AdProviderType adProviderType, BAdInfo adInfo);

        /**
         * 点击广告数据分析
         */
        void onClickAnalysis(AdProviderType adProviderType, BAdInfo adInfo);

        /**
         * 记录广告时间线
         */
        default void onRecordOperatingProcessTime(int adFormat, String adId, String timelineInfo) {

        }

    }

    /**
     * Adds skip and time-over events to the common callbacks; both carry the provider and BAdInfo.
     */
    public interface SplashListener extends CommonAdListener {
        /**
         * 跳过回调
         */
        void onSkip(AdProviderType adProviderType, BAdInfo adInfo);

        /**
         * 展示时间结束回调
         */
        void onTimeOver(AdProviderType adProviderType, BAdInfo adInfo);

    }


    /**
     * Adds nothing to CommonAdListener. The interstitial, banner and floating banner interfaces
     * serve only as a separate type for each format.
     */
    public interface InterstitialListener extends CommonAdListener {
    }

    public interface BannerListener extends CommonAdListener {
    }

    public interface FloatingBannerListener extends CommonAdListener {
    }

    /**
     * Has the same callbacks as RewardVideoListener except onVideoComplete and onReward.
     */
    public interface FullVideoListener extends CommonAdListener {
        /**
         * 视频已缓存的回调
         */
        void onVideoCached(AdProviderType adProviderType, BAdInfo adInfo);

        /**
         * 跳过回调
         */
        void onSkip(AdProviderType adProviderType, BAdInfo adInfo);

    }

    public interface RewardVideoListener extends CommonAdListener {
        /**
         * 视频已缓存的回调
         */
        void onVideoCached(AdProviderType adProviderType, BAdInfo adInfo);

        /**
         * 广告已播放完毕
         */
        void onVideoComplete(AdProviderType adProviderType, BAdInfo adInfo);

        /**
         * 跳过回调
         */
        void onSkip(AdProviderType adProviderType, BAdInfo adInfo);

        /**
         * The reward event is separate from onVideoComplete, and no other interface here declares
         * it.
         */
        void onReward(AdProviderType adProviderType, BAdInfo adInfo);

    }

        public interface NativeListener extends CommonAdListener {
            /**
             * Returns the fixed format code 5 unless overridden; no other listener here declares
             * getAdFormat.
             */
            default int getAdFormat(){
                return 5;
            }
    }

    public interface VideoPatchListener extends CommonAdListener {
        /**
         * 跳过
         */
        void onSkip(AdProviderType adProviderType, BAdInfo adInfo);
    }

    /**
     * Extends BaseListener rather than CommonAdListener, so its events pass the provider's native
     * ad as a plain Object plus the AdNativeBean concerned, not a BAdInfo, and it has its own
     * render-success callback.
     */
    public interface NativeExpressListener extends BaseListener {
        /**
         * 加载广告成功后的回调
         */
        void onLoad(AdProviderType adProviderType, Object nativeAd, List<AdNativeBean> adList);

        /**
         * 广告关闭
         */
        void onClose(AdProviderType adProviderType, Object nativeAd, AdNativeBean bean);

        /**
         * 加载广告后，展示在页面上的回调
         */
        void onShow(AdProviderType adProviderType, Object nativeAd, AdNativeBean bean);

        /**
         * 点击广告的回调
         */
        void onClick(AdProviderType adProviderType, Object nativeAd, AdNativeBean bean);

        /**
         * 渲染成功后的回调
         */
        void onRenderSuccess(AdProviderType adProviderType, Object nativeAd);
    }

    /**
     * Adds only onC2SBidResult, which delivers the BiddingResult of a price query alongside the
     * inherited request and failure callbacks.
     */
    public interface IBiddingListener extends BaseListener {
        /**
         * 询报价结果
         */
        void onC2SBidResult(BiddingResult res);
    }
}
