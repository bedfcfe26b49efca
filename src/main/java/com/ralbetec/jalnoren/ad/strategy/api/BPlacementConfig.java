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

    public BPlacementConfig(AdPlacement adPlacement) {
        String configValue = adPlacement.getConfigValue();
        if (TextUtils.isEmpty(configValue)) {
            return;
        }
        try {
            Object value = new JSONObject(configValue).opt("nativeShowClose");
            nativeShowClose = Boolean.TRUE.equals(value)
                    || (value instanceof Number && ((Number) value).intValue() == 1)
                    || "1".equals(value) || "true".equals(value);
        } catch (Exception e) {
            nativeShowClose = false;
        }
    }
}
