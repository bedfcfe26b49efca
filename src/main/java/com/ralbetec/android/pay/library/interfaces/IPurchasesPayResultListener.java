/*
 * Generic purchase result callback with order id, status code and a typed purchase.
 */
package com.ralbetec.android.pay.library.interfaces;

public interface IPurchasesPayResultListener<T> {

    void onResult(String orderId,int code,T orderBean);

}
