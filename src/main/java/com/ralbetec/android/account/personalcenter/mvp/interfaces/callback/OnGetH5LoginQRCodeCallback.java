/*
 * Callback for fetching an H5 login QR code: onH5QRCodeLoaded gets the LoginH5QRCodeBean, while
 * onFail signals failure without details.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.bean.LoginH5QRCodeBean;
import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

/**
 * H5登录二维码回调
 */
public interface OnGetH5LoginQRCodeCallback extends ICallBack{
    void onH5QRCodeLoaded(LoginH5QRCodeBean data);
    void onFail();
}
