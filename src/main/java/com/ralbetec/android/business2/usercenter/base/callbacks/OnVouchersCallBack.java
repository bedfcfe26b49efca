/*
 * Voucher callback with its own onError that takes the raw ErrorEntity and a string success
 * result; it does not extend OnBaseCallback.
 */
package com.ralbetec.android.business2.usercenter.base.callbacks;

import com.ralbetec.jalnoren.network.bean.ErrorEntity;

public interface OnVouchersCallBack {
    void onError(ErrorEntity errorEntity);

    void success(String result);
}
