/*
 * Receives the bind type after an unbind, plus base error handling.
 */
package com.ralbetec.android.business2.usercenter.base.callbacks;

public interface OnUnBindThirdCallback extends OnBaseCallback {
    void onUnBindResult(int bindType);
}
