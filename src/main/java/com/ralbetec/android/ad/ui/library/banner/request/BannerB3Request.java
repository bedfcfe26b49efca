/*
 * Supplies a placement id, an element filter, ad sizes and a single B3 render view for one banner
 * place. It also carries a banner type and an image-load listener through to that view.
 * setBannerType and setAdImgLoadFinish only store their values. getBaseNativeView copies those
 * values, together with the container width, onto the cached view on every call, so they must be
 * set before that call to take effect.
 */
package com.ralbetec.android.ad.ui.library.banner.request;

import android.app.Activity;
import android.util.Pair;

import com.ralbetec.android.ad.ui.library.banner.render.BannerB3NativeRenderView;
import com.ralbetec.android.ad.ui.library.interfaces.IAdImgLoadFinish;
import com.ralbetec.android.ad.ui.library.utils.PhoneUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;

import java.util.List;
import java.util.Map;

public class BannerB3Request extends BaseBannerRequest {

    private BannerB3NativeRenderView mBannerB3NativeRenderView;
    /**
     * Stays -1 until setBannerType is called and is passed to the view as it is.
     */
    private int bannerType = -1;
    private IAdImgLoadFinish iAdImgLoadFinish;
    private int bannerPlace;

    public BannerB3Request(Activity activity, int bannerPlace, int containerWidth) {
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
        // True when the list holds 0, 3 or 4; null or empty gives false.
        return list.contains(0) || list.contains(3) || list.contains(4);
    }

    public void setAdImgLoadFinish(IAdImgLoadFinish iAdImgLoadFinish) {
        this.iAdImgLoadFinish = iAdImgLoadFinish;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    @Override
    protected void updateContainerWidth(int containerWidth) {
        // Before the first getBaseNativeView call the view is null and this width is dropped here;
        // getBaseNativeView later applies getContainerWidth.
        if (mBannerB3NativeRenderView != null) {
            mBannerB3NativeRenderView.setContainerWidth(containerWidth);
        }
    }

    @Override
    protected void configWidthAndHeight(Map<Pair<AdProviderType, Integer>, Integer> widthMap, Map<Pair<AdProviderType, Integer>, Integer> heightMap) {
        // For (CSJ, 0) a positive container width is used, otherwise 240 on a pad and 100
        // elsewhere; a non-pad with width 0 gives 100x50.
        Pair<AdProviderType, Integer> pair = new Pair<>(AdProviderType.CSJ, 0);
        boolean pad = PhoneUtil.isPad(BBModuleManager.getContext());
        if(pad){
            widthMap.put(pair, getContainerWidth() > 0 ? getContainerWidth() : 240);
            heightMap.put(pair, 120);
        }else{
            widthMap.put(pair, getContainerWidth() > 0 ? getContainerWidth() : 100);
            heightMap.put(pair, 50);
        }
        // (CSJ, 2) is fixed at 540x120 on a pad and 270x50 otherwise.
        Pair<AdProviderType, Integer> pair2 = new Pair<>(AdProviderType.CSJ, 2);
        if(pad){
            widthMap.put(pair2, 540);
            heightMap.put(pair2, 120);
        }else{
            widthMap.put(pair2, 270);
            heightMap.put(pair2, 50);
        }
    }

    @Override
    public BaseNativeView getBaseNativeView(boolean isB2, boolean isOwn) {
        showLog("展示 BannerB3NativeRenderView");

        if (mBannerB3NativeRenderView == null) {
            mBannerB3NativeRenderView = new BannerB3NativeRenderView();

        }
        // These setters run on every call, not only when the view is created, so the reused view
        // picks up the latest width, banner type and listener; the listener is null if
        // setAdImgLoadFinish was never called.
        mBannerB3NativeRenderView.setContainerWidth(getContainerWidth());
        mBannerB3NativeRenderView.setBannerType(bannerType);
        mBannerB3NativeRenderView.setAdImgLoadFinish(iAdImgLoadFinish);
        return mBannerB3NativeRenderView;

    }

}
