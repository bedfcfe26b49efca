/*
 * Observer for a third-party process request that carries the type, unionId and userCode it was
 * started with. On success it may update the cached user, then notifies the callback through
 * onThirdProcessError with that type and an empty message. Errors go to handleError, and onAfter
 * reports completion.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.BBAccountPersonalCenter;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IThirdProcessCallBack;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

class ThirdProcessPersonalCenterPresenter$1 extends
    AccountCenterBaseObserver<BaseResponse> {

    int type;
    String unionId;
    String userCode;

    IThirdProcessCallBack callback;
    ThirdProcessPersonalCenterPresenter presenter;

    @Override
    public void onAfter() {
        presenter.onRequestComplete(callback);
    }

    @Override
    public void onData(BaseResponse response) {
        // Both success and a non-null callback are required, so without a callback the cached user
        // is not updated either.
        if (response.isSuccess() && (null != callback)) {
            UserBean user = BBAccountPersonalCenter.getInstance().getUser();
            // Only type 3 writes unionId and userCode into the user. Other types leave it
            // unchanged, and a missing user skips the update but still notifies the callback.
            if (null != user && type == 3) {
                user.setUnionID(unionId);
                user.setUserCode(userCode);
                //刷新用户信息
                BBAccountPersonalCenter.getInstance().setUser(user);
            }
            callback.onThirdProcessError(type, "");
        }
    }

    @Override
    public void onError(ErrorEntity e) {
        presenter.handleError(e, callback);
    }

}
