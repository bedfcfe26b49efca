/*
 * Handles the baby-list response. On success it stores the list in the BBAccountPersonalCenter
 * singleton and forwards it to the callback. On error it clears that stored list and then
 * delegates to the presenter's handleError, while onAfter reports completion.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.base.bean.BabyInfo;
import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.BBAccountPersonalCenter;
import com.ralbetec.android.account.personalcenter.bean.BabyInfoList;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IBabyInfoCallBack;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import java.util.List;

class BabyInfoPersonalCenterPresenter$1 extends AccountCenterBaseObserver<BabyInfoList> {
    IBabyInfoCallBack callBack;
    BabyInfoPersonalCenterPresenter presenter;

    BabyInfoPersonalCenterPresenter$1() {
    }

    @Override
    public void onAfter() {
        presenter.onRequestComplete(callBack);
    }

    @Override
    public void onData(BaseResponse<BabyInfoList> response) {
        if (response.isSuccess()) {
            List<BabyInfo> babyInfoList = null;
            // If the reply succeeds with null data, the stored list is left as it was and the
            // callback still receives null.
            if (response.data != null) {
                babyInfoList = response.data.getBabyList();
                BBAccountPersonalCenter.getInstance().setPersonalList(babyInfoList);
            }
            // callBack is optional here, so a null callback skips notification while the list is
            // still cached.
            if (callBack != null) {
                callBack.onBabyListLoaded(babyInfoList);
            }
        }
    }

    @Override
    public void onError(ErrorEntity entity) {
        // Clearing first means later observers that append or replace entries find a null list and
        // start a new one, instead of building on old data.
        BBAccountPersonalCenter.getInstance().setPersonalList(null);
        presenter.handleError(entity, callBack);
    }
}
