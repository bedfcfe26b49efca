package com.ralbetec.jalnoren.ad.strategy.server.bean;

import android.text.TextUtils;

import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a placement's configValue (JSON) into the settings of its format. An empty value gives
 * null; a malformed one throws.
 */
public class ConfigConverter {

    public static AdFillBannerBean getAdFillBannerBean(String configValue) {
        return JsonUtil.fromJson(configValue, AdFillBannerBean.class);
    }

    public static AdFillSplashBean getAdFillSplashBean(String configValue) {
        return JsonUtil.fromJson(configValue, AdFillSplashBean.class);
    }

    public static AdFillInterstitialBean getAdFillInterstitialBean(String configValue) {
        return JsonUtil.fromJson(configValue, AdFillInterstitialBean.class);
    }

    public static AdFillVideoPatchBean getAdFillVideoPatchBean(String configValue) {
        return JsonUtil.fromJson(configValue, AdFillVideoPatchBean.class);
    }

    /**
     * The formats whose settings the load does not use: the value is only checked to be JSON.
     */
    public static JSONObject getAdFillFullVideoBean(String configValue) throws JSONException {
        return toJson(configValue);
    }

    public static JSONObject getAdFillRewardedVideoBean(String configValue) throws JSONException {
        return toJson(configValue);
    }

    public static JSONObject getAdFillNativeBean(String configValue) throws JSONException {
        return toJson(configValue);
    }

    public static JSONObject getAdFillFloatingBannerBean(String configValue) throws JSONException {
        return toJson(configValue);
    }

    private static JSONObject toJson(String configValue) throws JSONException {
        return TextUtils.isEmpty(configValue) ? null : new JSONObject(configValue);
    }
}
