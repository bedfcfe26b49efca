package com.ralbetec.android.config.library.bean;

/**
 * The outcome of one config request, for the business layer's IRequestResultCallback.
 */
public class RequestResultParam {

    private final boolean success;
    private final String errorMessage;

    public RequestResultParam(boolean success, String errorMessage) {
        this.success = success;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
