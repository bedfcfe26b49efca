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
    /**
     * The ad was not shown because the system reports low memory.
     */
    private boolean memoryLimitError;
    /**
     * The ad source's own code and message when the failure came from a source; null otherwise.
     */
    private String platformCode;
    private String platformMSG;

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

    /**
     * The readable description of the failure (the message).
     */
    public String getDesc() {
        return message;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getPlatformMSG() {
        return platformMSG;
    }

    public void setPlatformError(String platformCode, String platformMSG) {
        this.platformCode = platformCode;
        this.platformMSG = platformMSG;
    }

    public boolean isRenderError() {
        return renderError;
    }

    public void setRenderError(boolean renderError) {
        this.renderError = renderError;
    }

    public boolean isMemoryLimitError() {
        return memoryLimitError;
    }

    public void setMemoryLimitError(boolean memoryLimitError) {
        this.memoryLimitError = memoryLimitError;
    }

    @NonNull
    @Override
    public String toString() {
        return "AdError{code='" + code + "', message='" + message + "'}";
    }
}
