package com.ralbetec.jalnoren.ad.core;

import androidx.annotation.NonNull;

/**
 * An ad failure: the error code (as text, e.g. "401") and its readable message.
 */
public class AdError {
    private final String code;
    private final String message;
    /**
     * The ad loaded but could not be shown (as opposed to a failed load).
     */
    private boolean renderError;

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

    public boolean isRenderError() {
        return renderError;
    }

    public void setRenderError(boolean renderError) {
        this.renderError = renderError;
    }

    @NonNull
    @Override
    public String toString() {
        return "AdError{code='" + code + "', message='" + message + "'}";
    }
}
