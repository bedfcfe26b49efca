package com.ralbetec.android.account.ordercenter.mvp.interfaces;

import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ICreateOrderCallBack;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.ISearchOrderStatusCallback;

/**
 * VIP package orders: create one, then ask for its status.
 */
public interface IVipModelOrder {

    void createOrder(int payId, int packageId, ICreateOrderCallBack callBack);

    void searchOrderStatus(String userName, String orderNo, ISearchOrderStatusCallback callBack);
}
