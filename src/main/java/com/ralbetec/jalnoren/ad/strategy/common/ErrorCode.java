package com.ralbetec.jalnoren.ad.strategy.common;

import android.text.TextUtils;

import com.ralbetec.jalnoren.ad.core.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * Error codes of the ad strategy layer (placement config, load limits, show) and their messages.
 */
public class ErrorCode {
    private static final Map<String, String> MESSAGES = new HashMap<>();

    static {
        MESSAGES.put("100", "internal error");
        MESSAGES.put("201", "network unavailable");
        MESSAGES.put("300", "ad unit invalid");
        MESSAGES.put("303", "ad unit out of limit");
        MESSAGES.put("304", "ad unit in show interval");
        MESSAGES.put("305", "ad is loading");
        MESSAGES.put("312", "render failed");
        MESSAGES.put("313", "show failed");
        MESSAGES.put("315", "bidding lost");
        MESSAGES.put("316", "ad not loaded");
        MESSAGES.put("317", "bidding failed");
        MESSAGES.put("400", "placement config unavailable");
        MESSAGES.put("401", "placement invalid");
        MESSAGES.put("501", "ad source request failed");
        MESSAGES.put("504", "placement has no ad unit");
        MESSAGES.put("505", "no available ad unit");
    }

    public static String getErrorMessage(String code) {
        String message = MESSAGES.get(code);
        return message == null ? "unknown" : message;
    }

    public static AdError getErrorCode(String code) {
        return new AdError(code, getErrorMessage(code));
    }

    /**
     * The detail is appended to the code's message when it is not empty.
     */
    public static AdError getErrorCode(String code, String detail) {
        String message = getErrorMessage(code);
        if (!TextUtils.isEmpty(detail)) {
            message += ":" + detail;
        }
        return new AdError(code, message);
    }

    /**
     * An error of an ad source: the source's own code and message follow the code's message.
     */
    public static AdError getErrorCode(String code, String sourceCode, String sourceMessage) {
        AdError adError = getErrorCode(code, sourceCode + ":" + sourceMessage);
        adError.setPlatformError(sourceCode, sourceMessage);
        return adError;
    }
}
