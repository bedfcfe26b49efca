package com.ralbetec.jalnoren.ad.strategy.api;

import android.graphics.Color;
import android.text.TextUtils;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The display settings of one placement, read from its configValue JSON (each field under its own
 * name; switches as 1/true). Times are in milliseconds unless named otherwise.
 */
public class BPlacementConfig {
    /**
     * Whether native renderings show a close button; configValue's "nativeShowClose" (1/true).
     */
    public boolean nativeShowClose;
    /**
     * The placement has no ad unit at all.
     */
    public boolean isEmptyAdSource;
    /**
     * Minimum time between two shows, from the placement's own limit.
     */
    public int showIntervalLimit;
    /**
     * Minutes after activation during which a new user sees no ad.
     */
    public float showAdAfteractivatedMinite;
    public boolean splashFullScreenClick;
    /**
     * How the splash fills the screen (300: full screen).
     */
    public int splashFillStyle;
    public int splashClickButtonType;
    /**
     * Seconds in the background after which a splash is shown again, and its load timeout in seconds.
     */
    public int splashArouseTime;
    public int splashArouseLoadTimeout;
    public boolean interstitialFullViewClick;
    public int interstitialFirstTime;
    /** ms before the interstitial's skip button shows. */
    public int interstitialSkipButtonTime;
    /** ms of reward video watched before the reward is given; null when the config has none. */
    public Integer rewardVideoGiveRewardTime;
    public boolean videoPatchFullViewClick;
    public boolean rewardVideoFullViewClick;
    public int videoPatchFirstTime;
    public int videoPatchShowScene;
    public int floatingBannerFirstTime;
    public boolean floatingBannerIsShowOnMV;
    public int mvFloatFirstTime;
    public boolean nativeFullScreenClick;
    public int nativeClickAvailableView;
    public int nativeClickAction;
    public int refreshInterval;
    public int bannerShowDelayTime;
    public int bannerShowTime;
    public boolean bannerCloseActionVip;
    public int bannerShowDirection;
    public int bannerWidthScale;
    public int bannerHeightScale;
    public int closeButtonSize;
    public boolean isShowCloseButtonForNative;
    public boolean isShowCloseButtonForNormal;
    public List<BannerBackground> bannerBackgroundList;

    /**
     * One banner background colour and its weight; the heaviest is used.
     */
    public static class BannerBackground {
        public int color;
        public int weight;
    }

    public BPlacementConfig(AdPlacement adPlacement) {
        isEmptyAdSource = adPlacement.getAdUnitList() == null || adPlacement.getAdUnitList().isEmpty();
        showIntervalLimit = (int) adPlacement.getShowIntervalLimitMs();
        String configValue = adPlacement.getConfigValue();
        if (TextUtils.isEmpty(configValue)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(configValue);
            nativeShowClose = isTrue(json.opt("nativeShowClose"));
            showAdAfteractivatedMinite = (float) json.optDouble("showAdAfteractivatedMinite", 0);
            splashFullScreenClick = isTrue(json.opt("splashFullScreenClick"));
            splashClickButtonType = json.optInt("splashClickButtonType");
            splashFillStyle = json.optInt("splashFillStyle");
            splashArouseTime = json.optInt("splashArouseTime");
            splashArouseLoadTimeout = json.optInt("splashArouseLoadTimeout");
            interstitialFullViewClick = isTrue(json.opt("interstitialFullViewClick"));
            interstitialFirstTime = json.optInt("interstitialFirstTime");
            interstitialSkipButtonTime = json.optInt("interstitialSkipButtonTime");
            rewardVideoGiveRewardTime = json.has("rewardVideoGiveRewardTime") ? json.optInt("rewardVideoGiveRewardTime") : null;
            videoPatchFullViewClick = isTrue(json.opt("videoPatchFullViewClick"));
            rewardVideoFullViewClick = isTrue(json.opt("rewardVideoFullViewClick"));
            videoPatchFirstTime = json.optInt("videoPatchFirstTime");
            videoPatchShowScene = json.optInt("videoPatchShowScene");
            floatingBannerFirstTime = json.optInt("floatingBannerFirstTime");
            floatingBannerIsShowOnMV = isTrue(json.opt("floatingBannerIsShowOnMV"));
            mvFloatFirstTime = json.optInt("mvFloatFirstTime");
            nativeFullScreenClick = isTrue(json.opt("nativeFullScreenClick"));
            nativeClickAvailableView = json.optInt("nativeClickAvailableView");
            nativeClickAction = json.optInt("nativeClickAction");
            refreshInterval = json.optInt("refreshInterval");
            bannerShowDelayTime = json.optInt("bannerShowDelayTime");
            bannerShowTime = json.optInt("bannerShowTime");
            bannerCloseActionVip = isTrue(json.opt("bannerCloseActionVip"));
            bannerShowDirection = json.optInt("bannerShowDirection");
            bannerWidthScale = json.optInt("bannerWidthScale");
            bannerHeightScale = json.optInt("bannerHeightScale");
            closeButtonSize = json.optInt("closeButtonSize");
            isShowCloseButtonForNative = isTrue(json.opt("isShowCloseButtonForNative"));
            isShowCloseButtonForNormal = isTrue(json.opt("isShowCloseButtonForNormal"));
            JSONArray backgrounds = json.optJSONArray("bannerBackgroundList");
            if (backgrounds != null) {
                bannerBackgroundList = new ArrayList<>();
                for (int i = 0; i < backgrounds.length(); i++) {
                    JSONObject item = backgrounds.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    BannerBackground background = new BannerBackground();
                    Object color = item.opt("color");
                    try {
                        background.color = color instanceof String ? Color.parseColor((String) color) : item.optInt("color");
                    } catch (RuntimeException badColor) {
                        continue;
                    }
                    background.weight = item.optInt("weight");
                    bannerBackgroundList.add(background);
                }
            }
        } catch (Exception e) {
            nativeShowClose = false;
        }
    }

    private static boolean isTrue(Object value) {
        return Boolean.TRUE.equals(value)
                || (value instanceof Number && ((Number) value).intValue() == 1)
                || "1".equals(value) || "true".equals(value);
    }
}
