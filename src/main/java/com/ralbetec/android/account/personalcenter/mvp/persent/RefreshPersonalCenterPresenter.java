/*
 * Refreshes the login of the stored user through RefreshModel. On a successful answer, the
 * returned UserBean replaces the user held by BBAccountPersonalCenter and is handed to
 * onRefreshSuccess. A failed answer leaves the stored user as it was and calls no callback from
 * onData, while request errors go to handleError.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import androidx.lifecycle.LifecycleOwner;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.BBAccountPersonalCenter;
import com.ralbetec.android.account.personalcenter.mvp.BasePersonalCenterPresenter;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.IRefresh;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IRefreshCallBack;
import com.ralbetec.android.account.personalcenter.mvp.model.RefreshModel;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

/**
 * 功能描述： 刷新登录业务
 */
public class RefreshPersonalCenterPresenter extends BasePersonalCenterPresenter implements IRefresh {

    /**
     * Set once in the constructor and used by each refresh call.
     */
    private RefreshModel refreshModel;

    public RefreshPersonalCenterPresenter(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
        refreshModel = new RefreshModel();
    }

    /**
     * Renews the stored user's login; the server's answer replaces the stored user.
     */
    public void refresh(final IRefreshCallBack callback) {
        // Loading is shown before the request, and onRequestComplete gets the same callback from
        // onAfter.
        showLoading(callback);
        request(refreshModel.refreshLogin(), new AccountCenterBaseObserver<UserBean>() {
            @Override
            public void onAfter() {
                onRequestComplete(callback);
            }

            @Override
            public void onData(BaseResponse response) {
                if (response.isSuccess()) {
                    UserBean userBean = (UserBean) response.getData();
                    // The user is stored before the callback runs; a success with no data stores
                    // null as the user and passes null to onRefreshSuccess.
                    BBAccountPersonalCenter.getInstance().setUser(userBean);
                    if (callback != null) {
                        callback.onRefreshSuccess(userBean);
                    }
                }
            }

            @Override
            public void onError(ErrorEntity entity) {
                handleError(entity, callback);
            }
        });
    }
}
