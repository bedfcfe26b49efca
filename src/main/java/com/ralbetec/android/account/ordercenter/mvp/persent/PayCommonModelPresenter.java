/*
 * Fetches the pay channels of one commodity through PayCommonModel and hands the channel list to
 * the callback. Loading is shown before the request, and handleAfter and handleError receive the
 * same callback.
 */
package com.ralbetec.android.account.ordercenter.mvp.persent;

import androidx.lifecycle.LifecycleOwner;

import com.ralbetec.android.account.base.mvp.AccountCenterBaseObserver;
import com.ralbetec.android.account.ordercenter.bean.PayChannelBean;
import com.ralbetec.android.account.ordercenter.mvp.BaseOrderCenterPresenter;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IPayChannelCallback;
import com.ralbetec.android.account.ordercenter.mvp.model.PayCommonModel;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

/**
 * 支付通用业务: the pay channels of a commodity.
 */
public class PayCommonModelPresenter extends BaseOrderCenterPresenter {

    private final PayCommonModel payCommonModel = new PayCommonModel();

    public PayCommonModelPresenter(LifecycleOwner owner) {
        super(owner);
    }

    /**
     * commodityID is passed to the model as it is, with no range check made here.
     */
    public void getPayChannels(int commodityID, final IPayChannelCallback callBack) {
        showLoading(callBack);
        request(payCommonModel.getPayChannelList(commodityID), new AccountCenterBaseObserver<PayChannelBean>() {
            @Override
            public void onAfter() {
                handleAfter(callBack);
            }

            @Override
            public void onData(BaseResponse response) {
                PayChannelBean bean = (PayChannelBean) response.getData();
                // A response without a bean skips onPayChannels entirely; a bean whose channel
                // list is null passes that null on unchanged.
                if (callBack != null && bean != null) {
                    callBack.onPayChannels(bean.getPayChannelList());
                }
            }

            @Override
            public void onError(ErrorEntity entity) {
                handleError(entity, callBack);
            }
        });
    }
}
