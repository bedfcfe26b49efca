package com.ralbetec.jalnoren.ad.core;

import androidx.annotation.NonNull;

/**
 * An ad failure: the error code (as text, e.g. "401") and its readable message.
 */
public class AdError {
    private final String code;
    private final String message;

    public AdError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @NonNull
    @Override
    public String toString() {
        return "AdError{code='" + code + "', message='" + message + "'}";
    }
}
