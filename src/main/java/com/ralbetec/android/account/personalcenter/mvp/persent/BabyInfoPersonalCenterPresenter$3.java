/*
 * Same flow as BabyInfoPersonalCenterPresenter$2. A successful BabyInfoModify reply with data
 * appends its baby to the shared BBAccountPersonalCenter list and calls onBabyInfoSuccess. Errors
 * go to presenter.handleError and completion to onRequestComplete.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.base.bean.BabyInfo;
import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.personalcenter.BBAccountPersonalCenter;
import com.ralbetec.android.account.personalcenter.bean.BabyInfoModify;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IBabyInfoCallBack;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import java.util.ArrayList;
import java.util.List;

class BabyInfoPersonalCenterPresenter$3 extends AccountCenterBaseObserver<BabyInfoModify> {
    IBabyInfoCallBack callBack;
    BabyInfoPersonalCenterPresenter presenter;

    BabyInfoPersonalCenterPresenter$3() {
    }

    @Override
    public void onAfter() {
        presenter.onRequestComplete(callBack);
    }

    @Override
    public void onData(BaseResponse<BabyInfoModify> response) {
        // Both conditions are needed: a failed reply, or a success with null data, leaves the
        // cache untouched and fires no callback.
        if (response.isSuccess() && response.getData() != null) {
            List<BabyInfo> babyInfoList = BBAccountPersonalCenter.getInstance().getPersonalList();
            if (babyInfoList == null) {
                babyInfoList = new ArrayList<>();
            }
            // Appends without checking ids, so an entry already in the list is added again. When
            // no list was cached, this becomes the first element.
            babyInfoList.add(response.getData().getBabyInfo());
            BBAccountPersonalCenter.getInstance().setPersonalList(babyInfoList);
            callBack.onBabyInfoSuccess();
        }
    }

    @Override
    public void onError(ErrorEntity entity) {
        presenter.handleError(entity, callBack);
    }
}
