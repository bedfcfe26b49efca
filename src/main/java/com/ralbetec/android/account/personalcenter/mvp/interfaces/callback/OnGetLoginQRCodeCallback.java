/*
 * App-login QR code counterpart: onQRCodeLoaded receives a LoginQRCodeBean, and onFail reports
 * failure with no arguments.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.bean.LoginQRCodeBean;
import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

/**
 * APP登录二维码回调
 */
public interface OnGetLoginQRCodeCallback extends ICallBack{
    void onQRCodeLoaded(LoginQRCodeBean data);
    void onFail();
}
