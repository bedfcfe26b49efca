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

    void onActivityResume();

    void releaseAd();

    void pauseBannerAd();

    void pauseLoadingAd();

    void resumeBannerAd();

    void resumeLoadingAd();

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
