/*
 * Handles the reply to a course login that yields a CourseUserBean. Unlike the UserBean logins, it
 * stores no user in BBAccountPersonalCenter. A successful response triggers the
 * CheckOnlyDeviceReceiver broadcast and then onCourseLoginSuccess. Errors and completion are
 * delegated to the presenter.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import android.content.Intent;

import com.ralbetec.android.account.base.bean.CourseUserBean;
import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.CheckOnlyDeviceReceiver;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.ICourseLoginCallBack;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

class LoginPersonalCenterPresenter$12 extends AccountCenterBaseObserver<CourseUserBean> {
    ICourseLoginCallBack callback;
    LoginPersonalCenterPresenter presenter;

    @Override
    public void onAfter() {
        presenter.onRequestComplete(callback);
    }

    @Override
    public void onData(BaseResponse response) {
        if (response.isSuccess()) {
            // Sent on every successful response, even when no callback is set to receive the data.
            BBModuleManager.getContext().sendBroadcast(new Intent(BBModuleManager.getContext(), CheckOnlyDeviceReceiver.class));

            if (callback != null) {
                // The data is only cast when a callback exists to take it.
                CourseUserBean courseUserBean = (CourseUserBean) response.getData();
                callback.onCourseLoginSuccess(courseUserBean);
            }
        }
    }

    @Override
    public void onError(ErrorEntity entity) {
        presenter.handleError(entity, callback);
    }
}
