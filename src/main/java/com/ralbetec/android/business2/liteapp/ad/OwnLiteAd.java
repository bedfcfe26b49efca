/*
 * Connects the lite app's ad callback to the game's ad service. create returns a new instance and
 * setAdBusinessCallback stores the callback. initAdService wraps an anonymous IGameAdBusiness in
 * an AppletsAdManager and hands it to the BBGame singleton. The adapter answers most queries with
 * fixed values, such as place ids of 0, no network authorization and no VIP entrance. Only ad
 * clicks, VIP status and banner image lookups go to the callback. The callback field is read at
 * call time, so it may be set before or after initAdService.
 */
package com.ralbetec.android.business2.liteapp.ad;

import android.app.Activity;

import com.ralbetec.android.business2.liteapp.base.callback.ad.OnAdBusinessCallback;
import com.ralbetec.android.business2.liteapp.base.interfaces.IOwnLiteAd;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.ad.AppletsAdManager;
import com.ralbetec.android.game.ad.IGameAdBusiness;
import com.ralbetec.jalnoren.ad.apibase.interfaces.CommonDialogInterface;

import helper.OwnLiteAdDefaults;

public class OwnLiteAd implements IOwnLiteAd{

    /**
     * May be null; the adapter then drops clicks, reports non-VIP and returns an empty banner
     * image.
     */
    private OnAdBusinessCallback callback;

    /**
     * Instances come only from create.
     */
    private OwnLiteAd() {
    }

    public static IOwnLiteAd create() {
        return new OwnLiteAd();
    }

    @Override
    public IOwnLiteAd setAdBusinessCallback(OnAdBusinessCallback onLiteAdBusinessCallback) {
        this.callback = onLiteAdBusinessCallback;
        return this;
    }

    @Override
    public void initAdService() {
       // Each call builds a new adapter and manager and passes them to BBGame.
       AppletsAdManager appletsAdManager = new AppletsAdManager(createAdBusiness());
       BBGame.getInstance().setiAdService(appletsAdManager);

    }
    private IGameAdBusiness createAdBusiness() {
        return new IGameAdBusiness() {
            @Override
            public void onAppletClick(int amsCode, String userId, String sourceId) {
            }

            @Override
            public boolean isAuthorizedNetwork() {
                return false;
            }

            // Every place-id query here returns 0.
            @Override
            public int getTail1PlaceId() {
                return 0;
            }

            // 加载页广告placeId
            @Override
            public int getLoadingPlaceId() {
                return 0;
            }

            // 游戏内banner placeId
            @Override
            public int getBanner1PlaceId() {
                return 0;
            }

            @Override
            public void onAdClick(int placeId, int adType, String position) {
                // Without a callback the click is dropped.
                if (callback != null) {
                    callback.onAdClick(placeId, adType, position);
                }
            }

            // 是否显示vip入口，不显示
            @Override
            public boolean isShowVipEntrance() {
                return false;
            }

            // vip状态
            @Override
            public boolean isVip() {
                // With no callback the user counts as non-VIP.
                if (callback != null) {
                    return callback.isVip();
                }
                return false;
            }

            @Override
            public void dismissVipAdDialog(Activity activity) {

            }

            @Override
            public void onAdVipDialogShow(Activity activity, String s, CommonDialogInterface commonDialogInterface) {

            }

            @Override
            public int getRewardPlaceId() {
                return 0;
            }

            @Override
            public void onAdAnalyse(int type, String placeId, int adType, String ecpm, String requestId) {
            }

            @Override
            public void onAccountClick(int source, String sourceId) {
            }

            @Override
            public String getBannerAdImg() {
                // Falls back to an empty string when no callback is set.
                if (callback != null) {
                    return callback.getBannerAdImg();
                }
                return "";
            }
        };
    }

    @Override
    public String getDescription() {
        // The description text comes from OwnLiteAdDefaults, which is given this instance.
        return OwnLiteAdDefaults.getDescription(this);
    }
}
