/*
 * Callback for a third-party bind result, giving the bind type and an icon URL.
 */
package com.ralbetec.android.business2.usercenter.base.callbacks;

public interface OnBindThirdCallback extends OnBaseCallback {
    void onBindResult(int bindType, String iconUrl);
}
