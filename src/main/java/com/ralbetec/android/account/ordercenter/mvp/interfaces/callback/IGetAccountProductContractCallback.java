/*
 * Callback contract extending ICallBack whose single hook hands back the account's product
 * contracts as a raw, untyped List.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

import java.util.List;

/**
 * Describe:查询用户所有的订阅合约
 */
public interface IGetAccountProductContractCallback extends ICallBack {

    void onGetProductContracts(List list);

}
