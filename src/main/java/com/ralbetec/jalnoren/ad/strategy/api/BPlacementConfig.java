package com.ralbetec.jalnoren.ad.strategy.api;

import android.text.TextUtils;

import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import org.json.JSONObject;

/**
 * The display settings of one placement, read from its configValue JSON.
 */
public class BPlacementConfig {
    /**
     * Whether native renderings show a close button; configValue's "nativeShowClose" (1/true).
     */
    public boolean nativeShowClose;

    /**
     * Whether a tap anywhere on the interstitial rendering counts as a click; configValue's
     * "interstitialFullViewClick" (1/true).
     */
    public boolean interstitialFullViewClick;

    public BPlacementConfig(AdPlacement adPlacement) {
        String configValue = adPlacement.getConfigValue();
        if (TextUtils.isEmpty(configValue)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(configValue);
            nativeShowClose = isOn(json.opt("nativeShowClose"));
            interstitialFullViewClick = isOn(json.opt("interstitialFullViewClick"));
        } catch (Exception e) {
            nativeShowClose = false;
            interstitialFullViewClick = false;
        }
    }

    private static boolean isOn(Object value) {
        return Boolean.TRUE.equals(value)
                || (value instanceof Number && ((Number) value).intValue() == 1)
                || "1".equals(value) || "true".equals(value);
    }
}
