/*
 * Supplies the base banner request with a placement id, an element filter, per-provider ad sizes
 * and a render view for one banner place. configWidthAndHeight fills the width and height maps it
 * is given, keyed by provider type and an integer. getBaseNativeView chooses among three render
 * views using the isB2 and isOwn flags. Each view is built on its first request and then reused,
 * so it keeps the container width that was current when it was built.
 */
package com.ralbetec.android.ad.ui.library.banner.request;

import android.app.Activity;
import android.util.Pair;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.banner.render.BannerB2NativeRenderView;
import com.ralbetec.android.ad.ui.library.banner.render.BannerNativeRenderView;
import com.ralbetec.android.ad.ui.library.banner.render.BannerOwnNativeRenderView;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BBAdPlatform;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;

import java.util.List;
import java.util.Map;

public class BannerARequest extends BaseBannerRequest {

    private BannerNativeRenderView mBannerNativeRenderView;
    private BannerB2NativeRenderView mBannerB2NativeRenderView;
    private BannerOwnNativeRenderView mBannerOwnNativeRenderView;
    /**
     * Returned as the placement id and passed to BannerNativeRenderView when that view is built.
     */
    private int bannerPlace;

    public BannerARequest(Activity activity, int bannerPlace, int containerWidth) {
        super(activity, containerWidth);
        this.bannerPlace = bannerPlace;
    }

    @Override
    public int getPlacementId() {
        return bannerPlace;
    }

    @Override
    protected boolean isElementEnable(List<Integer> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }
        // True when the list holds any of 1, 2, 3 or 4; a null or empty list gives false, and so
        // does [0, 5].
        return list.contains(1) || list.contains(2) || list.contains(3) || list.contains(4);
    }

    @Override
    protected void configWidthAndHeight(Map<Pair<AdProviderType, Integer>, Integer> widthMap, Map<Pair<AdProviderType, Integer>, Integer> heightMap) {
        // For (CSJ, 0) a positive container width is used, otherwise 768 when PhoneUtil.isPad is
        // true and 320 when it is not; the height is fixed per device kind. For example, a non-pad
        // with width 0 gives 320x50, and one with width 360 gives 360x50.
        Pair<AdProviderType, Integer> pair = new Pair<>(AdProviderType.CSJ, 0);
        boolean pad = PhoneUtil.isPad(BBModuleManager.getContext());
        if(pad){
            widthMap.put(pair, getContainerWidth() > 0 ? getContainerWidth() : 768);
            heightMap.put(pair, 120);
        }else{
            widthMap.put(pair, getContainerWidth() > 0 ? getContainerWidth() : 320);
            heightMap.put(pair, 50);
        }
        // (CSJ, 2) follows the same width and height rule as (CSJ, 0).
        Pair<AdProviderType, Integer> pair2 = new Pair<>(AdProviderType.CSJ, 2);
        if(pad){
            widthMap.put(pair2, getContainerWidth() > 0 ? getContainerWidth() : 768);
            heightMap.put(pair2, 120);
        }else{
            widthMap.put(pair2, getContainerWidth() > 0 ? getContainerWidth() : 320);
            heightMap.put(pair2, 50);
        }
        // (JDAPI, 1) is always 640x100, whatever the device kind or container width.
        Pair<AdProviderType, Integer> pair3 = new Pair<>(AdProviderType.JDAPI, 1);
        widthMap.put(pair3, 640);
        heightMap.put(pair3, 100);
    }

    @Override
    protected void updateContainerWidth(int containerWidth) {
    }

    @Override
    public BaseNativeView getBaseNativeView(boolean isB2, boolean isOwn) {
        // isB2 is checked first, so isOwn is ignored whenever isB2 is true.
        if (isB2) {
            showLog("展示 BannerB2NativeRenderView");
            if (mBannerB2NativeRenderView == null) {
                mBannerB2NativeRenderView = new BannerB2NativeRenderView();
                mBannerB2NativeRenderView.setContainerWidth(getContainerWidth());
            }
            return mBannerB2NativeRenderView;
        } else {
            showLog("展示 BannerNativeRenderView , own:" + isOwn);
            AdConfig adConfig = BBAdPlatform.getInstance().getAdConfig();
            // The own view is used only when isOwn is true, the config is non-null and it reports
            // overseas products; any other case, including a null config, falls through to the
            // general view.
            if (isOwn && adConfig != null && adConfig.isOverseasProducts()) {
                if (mBannerOwnNativeRenderView == null) {
                    mBannerOwnNativeRenderView = new BannerOwnNativeRenderView();
                    // The width comes from the shared banner width map under (OWN, 1); a missing
                    // map, a missing entry or a width of zero or less skips updateContainerResize.
                    Map<Pair<AdProviderType, Integer>,Integer> bannerWidthMap =  BbAdShowManager.getInstance().getBannerWidthMap();
                    Pair<AdProviderType, Integer>  pair = new Pair<>(AdProviderType.OWN, 1);
                    Integer bannerWidth = bannerWidthMap != null ? bannerWidthMap.get(pair) : null;
                    if (bannerWidth != null && bannerWidth > 0) {
                        // Called before setContainerWidth below reads getContainerWidth.
                        updateContainerResize(bannerWidth);
                    }
                    mBannerOwnNativeRenderView.setContainerWidth(getContainerWidth());
                }
                return mBannerOwnNativeRenderView;
            } else {
                // The general view is built once with the placement id and reused on later calls.
                if (mBannerNativeRenderView == null) {
                    mBannerNativeRenderView = new BannerNativeRenderView(getPlacementId());
                    mBannerNativeRenderView.setContainerWidth(getContainerWidth());
                }
                return mBannerNativeRenderView;
            }
        }


    }

}
