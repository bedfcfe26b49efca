/*
 * Carries a verification status code and message; isVerifyRequired is true only for codes 3
 * through 6, so 2 or 7 give false.
 */
package com.ralbetec.android.protocolagent.implementation.business;

public class ShowVerifyEvent {
    public int code;
    public String message;

    public ShowVerifyEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean isVerifyRequired() {
        return this.code == 3
                || this.code == 4
                || this.code == 5
                || this.code == 6;
    }
}
