/*
 * Adapts an IVouchersCallBack to an OnVouchersCallBack by forwarding onError and success unchanged
 * to the single callback field.
 */
package com.ralbetec.android.business2.usercenter.vip;

import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IVouchersCallBack;
import com.ralbetec.android.business2.usercenter.base.callbacks.OnVouchersCallBack;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

class VipImpl$2 implements IVouchersCallBack {
    OnVouchersCallBack callback;

    @Override
    public void onError(ErrorEntity errorEntity) {
        // There is no null check, so callback must be assigned before either method runs.
        callback.onError(errorEntity);
    }

    @Override
    public void success(String result) {
        callback.success(result);
    }
}
