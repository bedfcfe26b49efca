/*
 * Works out a banner's timing, close-button and landscape-placement settings from two placement
 * configs, with built-in defaults. The constructor runs initData once, and the getters only read
 * the cached fields. Only updateBannerRefreshTimeForAdPlacePrice changes values after that, and it
 * keeps the same rule: a show time that is not shorter than the refresh interval is reset to -1.
 * Because that rule reads bannerShowTime, the show time must be resolved before the refresh time.
 */
package com.ralbetec.android.ad.ui.library.banner;

import com.ralbetec.android.ad.ui.library.BbAdShowManager;
import com.ralbetec.android.ad.ui.library.utils.OrientationUtil;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;

public class BannerConfig {
    //默认刷新时间，毫秒
    private long SHOW_TIME = 30 * 1000;
    //默认展示延迟时间，毫秒
    private long DEFAULT_SHOW_DELAY_TIME = 1500L;
    //默认是否显示关闭按钮
    private boolean DEFAULT_IS_SHOW_CLOSE_BTN = true;
    //关闭动作类型（0：代码本身，action;1:vip)
    private int closeActionType = 0;
    /**
     * These starting values are overwritten by initData in the constructor, so the getters never
     * return them directly.
     */
    private long bannerRefreshTime = SHOW_TIME;
    private long bannerShowDelayTime = DEFAULT_SHOW_DELAY_TIME;
    /**
     * Holds -1 when the configured show time is non-positive or not shorter than the refresh
     * interval.
     */
    private long bannerShowTime = 0;
    private boolean isShowBannerB3;
    private BPlacementConfig bannerConfig;
    private BPlacementConfig bannerB3Config;

    public BannerConfig(BPlacementConfig bannerConfig, BPlacementConfig bannerB3Config) {
        this.bannerConfig = bannerConfig;
        this.bannerB3Config = bannerB3Config;
        initData();
    }

    /**
     * The result is the config's refreshInterval, or 30000 ms when there is no config or the value
     * is not positive. It also clears bannerShowTime, for example a show time of 40000 with an
     * interval of 30000 becomes -1.
     */
    private long configBannerRefreshTime() {
        long time;
        if (bannerConfig != null) {
            time = bannerConfig.refreshInterval;
        } else {
            time = 0;
        }
        if (time <= 0) {
            time = SHOW_TIME;
        }
        if (bannerShowTime > 0 && bannerShowTime >= time) {
            bannerShowTime = -1;
        }
        if (BbAdShowManager.getInstance().isShowLog()) {
            L.f("JalnoRenAd_BbAd", "banner 刷新时间：" + time + "毫秒");
        }

        return time;
    }

    /**
     * The 1500 ms default applies only when there is no config, so a zero or negative configured
     * delay is returned as it is.
     */
    private long configBannerShowDelayTime() {
        long showDelayTime = DEFAULT_SHOW_DELAY_TIME;
        if (bannerConfig != null) {
            showDelayTime = bannerConfig.bannerShowDelayTime;
        }
        if (BbAdShowManager.getInstance().isShowLog()) {
            L.f("JalnoRenAd_BbAd", "banner 延迟展示时间：" + showDelayTime + "毫秒");
        }

        return showDelayTime;
    }

    /**
     * A missing config or a non-positive value becomes -1, which the refresh-time step then leaves
     * alone because it only resets positive values.
     */
    private long configBannerShowTime() {
        long time;
        if (bannerConfig != null) {
            time = bannerConfig.bannerShowTime;
        } else {
            time = 0;
        }
        if (time <= 0) {
            time = -1;
        }
        if (BbAdShowManager.getInstance().isShowLog()) {
            L.f("JalnoRenAd_BbAd", "banner 展示时间：" + time + "毫秒");
        }

        return time;
    }

    private int configCloseActionType() {
        // Type 1 when the config sets bannerCloseActionVip, otherwise 0.
        boolean isCloseActionVip = bannerConfig != null ? bannerConfig.bannerCloseActionVip : false;
        return isCloseActionVip ? 1 : 0;
    }

    private boolean configIsShowBannerB3() {
        // True only in landscape and with a B3 config whose ad source is not empty.
        if (!OrientationUtil.isOrientationLandscape()) {
            return false;
        }
        //竖屏广告位永远不转横屏广告位
        return bannerB3Config != null && !bannerB3Config.isEmptyAdSource;
    }

    private void initData() {
        // Show time has to come before refresh time, because configBannerRefreshTime reads and may
        // reset bannerShowTime.
        closeActionType = configCloseActionType();
        isShowBannerB3 = configIsShowBannerB3();
        bannerShowTime = configBannerShowTime();
        bannerRefreshTime = configBannerRefreshTime();
        bannerShowDelayTime = configBannerShowDelayTime();
    }

    public BPlacementConfig getBannerB3Config() {
        return bannerB3Config;
    }

    public BPlacementConfig getBannerConfig() {
        return bannerConfig;
    }

    public long getBannerRefreshTime() {
        return bannerRefreshTime;
    }

    public long getBannerShowDelayTime() {
        return bannerShowDelayTime;
    }

    public long getBannerShowTime() {
        return bannerShowTime;
    }

    public int getCloseActionType() {
        return closeActionType;
    }

    public int getCloseButtonSize() {
        // Returns 0 when there is no config.
        if (getBannerConfig() != null) {
            return getBannerConfig().closeButtonSize;
        }
        return 0;
    }

    public boolean isShowBannerB3() {
        return isShowBannerB3;
    }

    //原生类型使用原生的关闭按钮开关，其余类型使用普通的关闭按钮开关
    public boolean isShowCloseBtn(int adType) {
        // Types 2 and 4 read the native flag, and 1, 5 and 6 read the normal flag. Any other type,
        // for example 3, or a missing config gives the default true.
        if (getBannerConfig() != null) {
            if (2 == adType || 4 == adType) {
                return getBannerConfig().isShowCloseButtonForNative;
            }
            if (1 == adType || 5 == adType || 6 == adType) {
                return getBannerConfig().isShowCloseButtonForNormal;
            }
        }
        return DEFAULT_IS_SHOW_CLOSE_BTN;
    }

    public void updateBannerRefreshTimeForAdPlacePrice(long refreshTime) {
        // The value is taken as given, without the 30000 ms fallback. The show-time rule runs
        // again: a show time of 20000 with a new refresh time of 15000 becomes -1.
        this.bannerRefreshTime = refreshTime;
        if (bannerShowTime > 0 && bannerShowTime >= bannerRefreshTime) {
            bannerShowTime = -1;
        }

    }
}
