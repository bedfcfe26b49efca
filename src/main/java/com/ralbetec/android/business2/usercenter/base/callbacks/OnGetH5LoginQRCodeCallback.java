/*
 * Reports either an H5 login QR code bean or a failure; it does not extend OnBaseCallback, so it
 * has no onError.
 */
package com.ralbetec.android.business2.usercenter.base.callbacks;

import com.ralbetec.android.account.base.bean.LoginH5QRCodeBean;

public interface OnGetH5LoginQRCodeCallback {

    void onH5QrCodeLoaded(LoginH5QRCodeBean loginH5QRCodeBean);

    void onFail();
}
