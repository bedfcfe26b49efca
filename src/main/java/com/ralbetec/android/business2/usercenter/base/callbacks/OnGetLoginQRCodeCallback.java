/*
 * Reports a login QR code bean or a failure, and has no onError.
 */
package com.ralbetec.android.business2.usercenter.base.callbacks;

import com.ralbetec.android.account.base.bean.LoginQRCodeBean;

public interface OnGetLoginQRCodeCallback {

    void onLoginQrCodeLoaded(LoginQRCodeBean qrBean);

    void onFail();
}
