/*
 * Reports a share-sign-app-info request through exactly one onShareSignAppInfo call. It passes the
 * response data on success and null on an unsuccessful response or an error, so the callback
 * cannot tell these failures apart.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.base.bean.ShareSignAppInfo;
import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IShareSignAppCallBack;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

class LoginPersonalCenterPresenter$10 extends AccountCenterBaseObserver<ShareSignAppInfo> {
    /**
     * Optional; each use is null-checked.
     */
    IShareSignAppCallBack callback;

    @Override
    public void onData(BaseResponse response) {
        if (callback != null) {
            // A successful response with no data also arrives as null.
            callback.onShareSignAppInfo(response.isSuccess() ? (ShareSignAppInfo) response.getData() : null);
        }
    }

    @Override
    public void onError(ErrorEntity entity) {
        if (callback != null) {
            callback.onShareSignAppInfo(null);
        }
    }

    /**
     * Needs no completion step, so nothing is done here.
     */
    @Override
    public void onAfter() {

    }
}
