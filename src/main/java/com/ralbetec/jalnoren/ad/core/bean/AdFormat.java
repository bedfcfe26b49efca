package com.ralbetec.jalnoren.ad.core.bean;

import com.ralbetec.jalnoren.ad.core.AdParam;

/**
 * The ad formats of the placement config ("format", see BaseAdManager.parseConfigValue) and of the
 * native requests made for them (the helpers' NativeListener.getAdFormat).
 */
public class AdFormat {
    public static final int BANNER = 0;
    public static final int SPLASH = 1;
    public static final int INTERSTITIAL = 2;
    public static final int FULL_VIDEO = 3;
    public static final int REWARDED_VIDEO = 4;
    public static final int NATIVE = 5;
    public static final int VIDEO_PATCH = 6;
    public static final int FLOATING_BANNER = 7;

    /**
     * The format a param asks for; a native param converted from another keeps that one's format.
     */
    public static int getAdFormat(AdParam.Base param) {
        if (param instanceof AdParam.Banner) {
            return BANNER;
        } else if (param instanceof AdParam.Splash) {
            return SPLASH;
        } else if (param instanceof AdParam.Interstitial) {
            return INTERSTITIAL;
        } else if (param instanceof AdParam.FullVideo) {
            return FULL_VIDEO;
        } else if (param instanceof AdParam.RewardVideo) {
            return REWARDED_VIDEO;
        } else if (param instanceof AdParam.VideoPatch) {
            return VIDEO_PATCH;
        } else if (param instanceof AdParam.FloatingBanner) {
            return FLOATING_BANNER;
        } else if (param instanceof AdParam.Native) {
            return ((AdParam.Native) param).getAdFormat();
        } else if (param instanceof AdParam.NativeExpress) {
            return ((AdParam.NativeExpress) param).getAdFormat();
        }
        return NATIVE;
    }

    /**
     * The format's name for the API log, "unknown" for a placement of no known format.
     */
    public static String getFormatName(AdPlacement placement) {
        if (placement == null) {
            return "unknown";
        }
        switch (placement.getFormat()) {
            case BANNER:
                return "banner";
            case SPLASH:
                return "splash";
            case INTERSTITIAL:
                return "interstitial";
            case FULL_VIDEO:
                return "fullVideo";
            case REWARDED_VIDEO:
                return "rewardedVideo";
            case NATIVE:
                return "native";
            case VIDEO_PATCH:
                return "videoPatch";
            case FLOATING_BANNER:
                return "floatingBanner";
            default:
                return "unknown";
        }
    }
}
