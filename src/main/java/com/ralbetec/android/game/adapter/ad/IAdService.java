package com.ralbetec.android.game.adapter.ad;

import android.app.Activity;

import com.ralbetec.android.game.adapter.exception.InvokeFailException;
import com.ralbetec.android.game.bean.SimpleGameBean;

/**
 * Ad operations the host app provides to the game adapter. AdService uses only the banner methods
 * at the end.
 */
public interface IAdService {

    void initAd(Activity mActivity, SimpleGameBean mGameBean);

    /**
     * Nothing to do by default; a service whose ads follow the screen's resume says so.
     */
    default void onActivityResume() {
    }

    void releaseAd();

    void pauseBannerAd();

    default void pauseLoadingAd() {
    }

    void resumeBannerAd();

    default void resumeLoadingAd() {
    }

    void setGameBean(SimpleGameBean mGameBean);

    boolean isShowBannerAd();

    void hideLoadingAd();

    void showLoadingAd();

    /**
     * Banner广告相关方法
     */

    //创建广告位
    String createBanner(AdPositionBean bean) throws InvokeFailException;

    //显示广告位
    void showBanner(String bannerId);

    //隐藏广告位
    void hideBanner(String bannerId);

    //销毁广告位
    void destroyBanner(String bannerId);
}
