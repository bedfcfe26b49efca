/*
 * Core ad setup contract: initAD takes the UI config, fetchADConfig reports its result through
 * IFetchAdConfig, and the getters read the AdConfig and the per-placement BPlacementConfig
 * entries, which are keyed by an Integer placement type.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.ralbetec.android.ad.ui.library.bean.AdUIConfig;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

import java.util.List;
import java.util.Map;

public interface IBaseAd {
    // 初始化其他工作
    void initAD(AdUIConfig bAdUIConfig);
    //退出广告
    void exitAppAndDestroyAD(Context context);
    //获取广告配置
    void fetchADConfig(Context context, IFetchAdConfig adStatus);
    //拉去活动的广告位配置信息
    void updateCurrentPlacementMapForApplet();

    /**
     * Lets callers check for a config before relying on getAdConfig.
     */
    boolean adConfigExist();

    AdConfig getAdConfig();

    Map<Integer, BPlacementConfig> getCurrentPlacementMap();

    BPlacementConfig getCurrentPlacementConfig(int placeType);

    void setLog(boolean isLog);

    //设置OPPO底部广告文案和Logo图片显示的容器信息
    void setOPPOBottomAreaView(View oppoBottomAreaView);

    /**
     * Returns IBaseAd so setup calls can be chained, as setAdBlacklist also allows.
     */
    IBaseAd setVideoPlayPageName(Class<? extends Activity> videoPlayPageName);

    IBaseAd setAdBlacklist(List<Class<? extends Activity>> adBlacklist);

    void setClosePersonalizedRecommend(boolean isClosePersonalizedRecommend);

    void closeAdForPlace(Activity activity, int placeType);

    boolean parseLinkInfoToIntercept(String linkInfo);
}
