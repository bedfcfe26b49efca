/*
 * Holds the error code string that handleError compares against to detect an expired login token.
 */
package com.ralbetec.android.business2.usercenter.base.callbacks;

public final class ApiErrorType {
    /**
     * token过期
     */
    public static final String TOKEN_EXPIRE = "Login";
}
