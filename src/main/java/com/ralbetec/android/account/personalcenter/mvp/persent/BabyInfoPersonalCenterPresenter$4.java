/*
 * Handles a BabyInfoModify response by replacing, in the shared BBAccountPersonalCenter list, the
 * entry whose BabyID matches babyId with the returned baby. It then stores the list and notifies
 * the callback. Errors go to presenter.handleError and completion to onRequestComplete.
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

class BabyInfoPersonalCenterPresenter$4 extends AccountCenterBaseObserver<BabyInfoModify> {
    IBabyInfoCallBack callBack;
    /**
     * Id of the entry to replace. It must be assigned before onData, because each cached
     * getBabyID() is compared against it.
     */
    long babyId;
    BabyInfoPersonalCenterPresenter presenter;

    BabyInfoPersonalCenterPresenter$4() {
    }

    @Override
    public void onAfter() {
        presenter.onRequestComplete(callBack);
    }

    @Override
    public void onData(BaseResponse<BabyInfoModify> response) {
        if (response.isSuccess() && response.getData() != null) {
            List<BabyInfo> babyInfoList = BBAccountPersonalCenter.getInstance().getPersonalList();
            BabyInfo newBaby = response.getData().getBabyInfo();
            if (babyInfoList != null) {
                // Linear search that stops at the first match. With cached ids [3, 7] and babyId
                // 7, index becomes 1 and that slot is overwritten. If nothing matches, index stays
                // -1, the list is stored unchanged and the callback still fires.
                int index = -1;
                for (int i = 0; i < babyInfoList.size(); i++) {
                    if (babyInfoList.get(i).getBabyID() == this.babyId) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    babyInfoList.set(index, newBaby);
                }
            } else {
                // With no cached list, a new one holding only the returned baby is created, so the
                // cache is filled even though no match was possible.
                babyInfoList = new ArrayList<>();
                babyInfoList.add(newBaby);
            }
            BBAccountPersonalCenter.getInstance().setPersonalList(babyInfoList);
            callBack.onBabyInfoSuccess();
        }
    }

    @Override
    public void onError(ErrorEntity entity) {
        presenter.handleError(entity, callBack);
    }
}
