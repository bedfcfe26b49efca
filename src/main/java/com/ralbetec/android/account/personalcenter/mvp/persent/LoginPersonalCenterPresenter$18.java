/*
 * Reports an H5 login QR code request as one callback call. It uses onH5QRCodeLoaded with the
 * response's data field when successful, and onFail for an unsuccessful response or an error. No
 * completion handling is needed.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.base.bean.LoginH5QRCodeBean;
import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.OnGetH5LoginQRCodeCallback;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

class LoginPersonalCenterPresenter$18 extends AccountCenterBaseObserver<LoginH5QRCodeBean> {
    /**
     * Expected non-null; both onData and onError invoke it directly.
     */
    OnGetH5LoginQRCodeCallback h5QrCodeCallback;

    @Override
    public void onData(BaseResponse response) {
        if (response.isSuccess()) {
            h5QrCodeCallback.onH5QRCodeLoaded((LoginH5QRCodeBean) response.data);
        } else {
            h5QrCodeCallback.onFail();
        }
    }

    @Override
    public void onError(ErrorEntity entity) {
        h5QrCodeCallback.onFail();
    }

    @Override
    public void onAfter() {

    }
}
