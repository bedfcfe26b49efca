/*
 * Loads one native ad for placement 91 and reports it through IAdEasyLoadStatus, together with two
 * image URLs taken from the first native entry. requestAD first checks the activity and the
 * placement config. It then answers from the cached BAdInfo if that holds entries; otherwise it
 * configures the shared BNative and loads, and the listener caches any non-empty result for later
 * calls. onDestroy clears both the ad object and the cache, so the next request builds a new
 * BNative and loads again.
 */
package com.ralbetec.android.ad.ui.library.subpackage;

import android.app.Activity;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.base.BaseADProvider;
import com.ralbetec.android.ad.ui.library.interfaces.IAdEasyLoadStatus;
import com.ralbetec.android.ad.ui.library.sleep.render.SleepRenderView;
import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.BAdInfo;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.strategy.api.BNative;
import com.ralbetec.jalnoren.ad.strategy.api.BNativeListener;

import java.util.List;

public class SubpackageProvider extends BaseADProvider<BNative> {

    /**
     * Holds the last load result that had entries. Only onLoad sets it and onDestroy clears it.
     */
    private BAdInfo mBAdInfo;

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        this.ad = null;
        this.mBAdInfo = null;
    }

    @Override
    protected int getAdPlaceType() {
        // This placement id is used for the config lookup, for the BNative placement and in every
        // callback.
        return 91;
    }

    @Override
    public void reloadAD(Activity activity) {

    }
    /**
     * 广告请求
     */
    public void requestAD(Activity activity, int widthPx, int heightPx, IAdEasyLoadStatus adLoadStatus) {
        if (activity == null) {
            if (adLoadStatus != null) {
                adLoadStatus.onLoadFail(getAdPlaceType(), "", "activity is null", "", "");
            }
            return;
        }
        //没有广告配置数据，不请求
        if (BbAdShowManager.getInstance().getCurrentPlacementConfig(getAdPlaceType()) == null) {
            if (adLoadStatus != null) {
                adLoadStatus.onLoadFail(getAdPlaceType(), "", "没有广告配置数据", "", "");
            }
            return;
        }
        //广告有数据，不再请求
        if (mBAdInfo != null && adLoadStatus != null) {
            List<AdNativeBean> bAdInfos = mBAdInfo.getAdNativeList();
            if (bAdInfos != null && !bAdInfos.isEmpty()) {
                AdNativeBean adNativeBean = bAdInfos.get(0);
                String backgroundUrl = "";
                String logoUrl = "";
                if (adNativeBean != null && adNativeBean.getContent() != null) {
                    // staticIcon is reported as the background URL and icon as the logo URL. Both
                    // stay "" when the first entry or its content is null.
                    backgroundUrl = adNativeBean.getContent().getStaticIcon();
                    logoUrl = adNativeBean.getContent().getIcon();
                }
                //回调
                adLoadStatus.onLoadSuccess(getAdPlaceType(), mBAdInfo, backgroundUrl, logoUrl);
                return;
            }
        }

        // The BNative is built once and reused until onDestroy; each call gives it its own size and
        // adLoadStatus, so a load still pending or failed reports to the latest caller.
        if (ad == null) {
            ad = new BNative();
        }
        AdParam.Base baseParam = new AdParam.Native();
        // Non-positive sizes fall back to defaults, and each dimension is replaced on its own. For
        // example, requestAD(a, 0, 0, cb) asks for an ad 322 wide and 182 high, while requestAD(a,
        // 500, -1, cb) asks for 500 by 182.
        if (widthPx <= 0) {
            widthPx = 322;
        }

        if (heightPx <= 0) {
            heightPx = 182;
        }

        baseParam.setHeight(heightPx);
        baseParam.setWidth(widthPx);
        // Resources are preloaded without waiting for them to be ready, and images are left for
        // the app to load itself.
        baseParam.setPreloadRes(true);
        baseParam.setForcePreloadResReady(false);
        baseParam.setSelfLoadImage(true);
        filterAdData(baseParam);
        baseParam.setDefaultBaseNativeView(new SleepRenderView());
        baseParam.setLandscape(true);
        baseParam.setDisableOwnAudioAutoPlay(true);
        ad.setParam(baseParam);
        ad.setAdPlacementId(getAdPlaceType());
        ad.setListener(new BNativeListener() {

            @Override
            public void onLoad(BAdInfo bAdInfo) {
                // A missing or empty list is reported as a failure and is not cached, so the next
                // request loads again.
                List<AdNativeBean> bAdInfos = bAdInfo.getAdNativeList();
                if (bAdInfos == null || bAdInfos.isEmpty()) {
                    if (adLoadStatus != null) {
                        adLoadStatus.onLoadFail(getAdPlaceType(), "", "休息广告未下发数据", "", "");
                    }
                    return;
                }
                // The result is cached before the callback, so a repeated requestAD returns it
                // without a new load.
                mBAdInfo = bAdInfo;
                if (adLoadStatus != null) {
                    AdNativeBean adNativeBean = bAdInfos.get(0);
                    String backgroundUrl = "";
                    String logoUrl = "";
                    if (adNativeBean != null && adNativeBean.getContent() != null) {
                        backgroundUrl = adNativeBean.getContent().getStaticIcon();
                        logoUrl = adNativeBean.getContent().getIcon();
                    }
                    //回调
                    adLoadStatus.onLoadSuccess(getAdPlaceType(), bAdInfo, backgroundUrl, logoUrl);
                }
            }

            @Override
            public void onShow(BAdInfo bAdInfo) {

            }

            @Override
            public void onClick(BAdInfo bAdInfo) {

            }

            @Override
            public void onClose(BAdInfo bAdInfo) {

            }

            @Override
            public void onFail(AdError adError) {
                if (adLoadStatus != null) {
                    if (adError != null) {
                        // Both the SDK code and description and the platform's code and message
                        // are forwarded. A null error produces a generic failure with empty codes.
                        adLoadStatus.onLoadFail(getAdPlaceType(), adError.getCode(), adError.getDesc(), adError.getPlatformCode(), adError.getPlatformMSG());
                    } else {
                        adLoadStatus.onLoadFail(getAdPlaceType(), "", "未知异常，休息广告 adError是空的", "", "");
                    }
                }
            }
        });
        // The load starts only after setParam, setAdPlacementId and setListener, so it uses this
        // call's size and callback.
        ad.load(activity);
    }
}
