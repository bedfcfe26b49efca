/*
 * Delivers a login QR code result as a single call. A successful response passes its data field to
 * onQRCodeLoaded; an unsuccessful response or an error leads to onFail. onAfter is left empty.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.base.bean.LoginQRCodeBean;
import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.OnGetLoginQRCodeCallback;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

class LoginPersonalCenterPresenter$17 extends AccountCenterBaseObserver<LoginQRCodeBean> {
    /**
     * Expected non-null, since onData and onError call it without a check.
     */
    OnGetLoginQRCodeCallback qrCodeCallback;

    @Override
    public void onData(BaseResponse response) {
        if (response.isSuccess()) {
            qrCodeCallback.onQRCodeLoaded((LoginQRCodeBean) response.data);
        } else {
            qrCodeCallback.onFail();
        }
    }

    @Override
    public void onError(ErrorEntity entity) {
        qrCodeCallback.onFail();
    }

    @Override
    public void onAfter() {

    }
}
