/*
 * Presenter for VIP orders. Each public method builds a request through its own VipModel and hands
 * it to request helpers inherited from BaseOrderCenterPresenter, which report to the given
 * callback. The lifecycle owner is passed to the base class.
 */
package com.ralbetec.android.account.ordercenter.mvp.persent;

import androidx.lifecycle.LifecycleOwner;

import com.ralbetec.android.account.ordercenter.mvp.BaseOrderCenterPresenter;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.IVipModelOrder;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ICreateOrderCallBack;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ISearchOrderStatusCallback;
import com.ralbetec.android.account.ordercenter.mvp.model.VipModel;

public class VipModelPresenter extends BaseOrderCenterPresenter implements IVipModelOrder {
    private VipModel vipModel=new VipModel();

    public VipModelPresenter(LifecycleOwner owner) {
        super(owner);
    }

    public void createOrder(int payId, int packageId, ICreateOrderCallBack callBack) {
        requestCreateOrder( vipModel.createVipPackageOrder(payId,packageId),callBack);
    }

    public void searchOrderStatus(String userName, String orderNo, ISearchOrderStatusCallback callBack) {
        // searchCount is reset and prepareSearch runs before the request, so every status search
        // starts from a zero count. User name and order number go both into the request and to the
        // inherited helper.
        searchCount=0;
        prepareSearch(callBack);
        requestSearchOrderStatus(userName,orderNo,vipModel.searchVipOrder(userName,orderNo),callBack);
    }
}
