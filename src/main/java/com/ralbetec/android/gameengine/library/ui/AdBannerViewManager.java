/*
 * Attaches a banner ad to the activity's ad container and positions it near the top of the screen.
 * This happens only when the engine's ad service offers a banner controller and the callback
 * allows ads for its game. The constructor does all the setup: it checks eligibility, finds the
 * container, attaches the controller and sends it a position rectangle. The public lifecycle
 * methods forward to the controller and do nothing when no banner was attached.
 */
package com.ralbetec.android.gameengine.library.ui;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralbetec.android.gameengine.base.ad.AdPositionBean;
import com.ralbetec.android.gameengine.base.ad.IAdvertisementService;
import com.ralbetec.android.gameengine.library.BBGameEngine;
import com.ralbetec.android.gameengine.library.R;
import com.ralbetec.android.util.DensityUtils;
import com.ralbetec.android.util.PhoneOrPadCheckUtils;
import com.ralbetec.android.util.ScreenUtils;

/**
 * Banner
 */
public class AdBannerViewManager {

    private OnAdCallBack callBack;
    /**
     * Stays null unless showBanner ran with a non-null container, so every lifecycle method below
     * checks it first.
     */
    private IAdvertisementService.IBannerAdController bannerAdController;
    private Activity activity;


    /**
     * Needs the activity's layout to contain ad_view_container; if that view is missing,
     * showBanner returns early and the manager stays inert.
     */
    public AdBannerViewManager(Activity activity, OnAdCallBack callBack) {
        this.callBack = callBack;
        this.activity = activity;
        boolean canShowBanner = canShowBanner();
        if (!canShowBanner) {
            return;
        }

        ViewGroup rootView = activity.findViewById(R.id.ad_view_container);
        showBanner(rootView);
    }

    private void showBanner(ViewGroup rootView) {
        if (rootView == null) {
            return;
        }
        // A null callback counts as permission to show ads.
        boolean isSupport = callBack == null ? true : callBack.isSupported();
        bannerAdController = BBGameEngine.getInstance().getAdsService().getBannerAdController();
        bannerAdController.attach(activity, rootView, isSupport);

        AdPositionBean adPosition = new AdPositionBean();
        // Horizontal margin is 160 dp on tablets and 80 dp on phones, on each side of the banner.
        int marginH = DensityUtils.dp2px(activity, PhoneOrPadCheckUtils.isPad() ? 160 : 80);
        // Taking the larger of width and height gives the long screen edge, so the right edge
        // matches a landscape layout whatever orientation is reported.
        int screenW = Math.max(ScreenUtils.getAppScreenWidth(activity), ScreenUtils.getAppScreenHeight(activity));
        adPosition.left = marginH;
        adPosition.right = screenW - marginH;
        adPosition.top = 0;
        // Height is 3/20 of a base size (540 dp on tablets, 333 dp on phones), using integer
        // division; if dp2px returns 666, bottom is 666 * 3 / 20 = 99.
        adPosition.bottom = DensityUtils.dp2px(activity, PhoneOrPadCheckUtils.isPad() ? 540 : 333) * 3 / 20;
        adPosition.elementId = "left";
        adPosition.elementName = "top";
        bannerAdController.updatePosition(adPosition);
    }

    private boolean canShowBanner() {
        // With a null callback, both checks pass and only the presence of the ad service and its
        // banner controller decides.
        boolean isGameAdOpen = callBack == null ? true : BBGameEngine.getInstance().isGameAdOpened(callBack.getGameId());
        boolean isSupported = callBack == null ? true : callBack.isSupported();
        return BBGameEngine.getInstance().getAdsService() != null
                && BBGameEngine.getInstance().getAdsService().getBannerAdController() != null
                && isSupported
                && isGameAdOpen;
    }

    public void pauseBanner() {
        if (bannerAdController == null) {
            return;
        }
        bannerAdController.pause();
    }

    public void resumeBanner() {
        if (bannerAdController == null) {
            return;
        }
        bannerAdController.resume();
    }

    public void destroyBanner() {
        if (bannerAdController == null) {
            return;
        }
        bannerAdController.hide();
    }

    public void hideBanner() {
        if (bannerAdController == null) {
            return;
        }
        bannerAdController.release();
    }

    public void removeBanner() {
        if (bannerAdController == null) {
            return;
        }
        bannerAdController.pause();
    }

    public interface OnAdCallBack {
        /**
         * 游戏id
         *
         * @return
         */
        String getGameId();

        /**
         * 游戏是否有权限  使用广告功能
         *
         * @return true 支持广告
         */
        boolean isSupported();

    }
}
