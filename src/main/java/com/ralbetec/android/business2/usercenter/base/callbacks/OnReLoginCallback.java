/*
 * handleError calls this with the normalized message when a token-expired code arrives.
 */
package com.ralbetec.android.business2.usercenter.base.callbacks;

public interface OnReLoginCallback {

    void onReLoginRequired(String errorMsg);
}
