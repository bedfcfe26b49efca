/*
 * Result of the voucher list request: the raw result string on success, or an ErrorEntity on
 * failure.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.jalnoren.network.bean.ErrorEntity;

/**
 * Describe: 优惠券列表回调
 */
public interface IVouchersCallBack {

    void onError(ErrorEntity errorEntity);

    void success(String result);
}
