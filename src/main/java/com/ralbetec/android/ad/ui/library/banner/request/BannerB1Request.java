/*
 * Gives the base banner request a placement id, an element filter, ad sizes and a single render
 * view for one banner place. Whatever the isB2 and isOwn flags are, getBaseNativeView returns the
 * same BannerB1NativeRenderView. That view is created on the first call with the container width
 * current at that moment.
 */
package com.ralbetec.android.ad.ui.library.banner.request;

import android.app.Activity;
import android.util.Pair;

import com.ralbetec.android.ad.ui.library.banner.render.BannerB1NativeRenderView;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;

import java.util.List;
import java.util.Map;

public class BannerB1Request extends BaseBannerRequest {

    private BannerB1NativeRenderView mBannerB1NativeRenderView;
    private int bannerPlace;

    public BannerB1Request(Activity activity, int bannerPlace, int containerWidth) {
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
        // True when the list holds 0, 3 or 4; a null or empty list gives false.
        return list.contains(0) || list.contains(3) || list.contains(4);
    }

    @Override
    protected void configWidthAndHeight(Map<Pair<AdProviderType, Integer>, Integer> widthMap, Map<Pair<AdProviderType, Integer>, Integer> heightMap) {
        // For (CSJ, 0) a positive container width is used, otherwise 240 on a pad and 100
        // elsewhere, with a height of 120 or 50. For example, a non-pad with width 0 gives 100x50.
        Pair<AdProviderType, Integer> pair = new Pair<>(AdProviderType.CSJ, 0);
        boolean pad = PhoneUtil.isPad(BBModuleManager.getContext());
        if(pad){
            widthMap.put(pair, getContainerWidth() > 0 ? getContainerWidth() : 240);
            heightMap.put(pair, 120);
        }else{
            widthMap.put(pair, getContainerWidth() > 0 ? getContainerWidth() : 100);
            heightMap.put(pair, 50);
        }
        // (CSJ, 2) ignores the container width: it is 600x120 on a pad and 300x50 otherwise.
        Pair<AdProviderType, Integer> pair2 = new Pair<>(AdProviderType.CSJ, 2);
        if(pad){
            widthMap.put(pair2, 600);
            heightMap.put(pair2, 120);
        }else{
            widthMap.put(pair2, 300);
            heightMap.put(pair2, 50);
        }
    }

    @Override
    protected void updateContainerWidth(int containerWidth) {
    }

    @Override
    public BaseNativeView getBaseNativeView(boolean isB2, boolean isOwn) {
        showLog("展示 BannerB1NativeRenderView");
        // The width is set only when the view is created; later calls return the cached view
        // unchanged.
        if(mBannerB1NativeRenderView==null){
            mBannerB1NativeRenderView = new BannerB1NativeRenderView();
            mBannerB1NativeRenderView.setContainerWidth(getContainerWidth());
        }
        return mBannerB1NativeRenderView;
    }

}
