/*
 * Adds onGoodsLoaded, which receives a raw untyped List, to the base callback methods.
 */
package com.ralbetec.android.account.base.interfaces.callback;

import java.util.List;

public interface IGetInAppGoodsCallback extends ICallBack {
    void onGoodsLoaded(List data);
}
