/*
 * Observer for an AvatarInfo response. The presenter and callBack fields must be set before events
 * arrive, since onAfter and onError use presenter and onData uses callBack without null checks.
 * Completion and errors are handed back to the presenter.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.bean.AvatarInfo;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IAvatarUploadCallBack;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

class AvatarUploadPresenter$1 extends AccountCenterBaseObserver<AvatarInfo> {
    IAvatarUploadCallBack callBack;
    AvatarUploadPresenter presenter;

    AvatarUploadPresenter$1() {
    }

    @Override
    public void onAfter() {
        presenter.onRequestComplete(callBack);
    }

    @Override
    public void onData(BaseResponse<AvatarInfo> baseResponse) {
        // Calls getData() twice to pass the avatar URL and status to the callback. Neither success
        // nor null is checked, so a reply with null data throws a NullPointerException here.
        callBack.onAvatarUploaded(baseResponse.getData().getAvatarUrl(), baseResponse.getData().getAvatarStatus());
    }

    @Override
    public void onError(ErrorEntity entity) {
        presenter.handleError(entity, callBack);
    }
}
