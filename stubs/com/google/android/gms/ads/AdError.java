// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here
// serves in a usable version. Nothing is loaded: every request ends in "no fill" through the callbacks.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
