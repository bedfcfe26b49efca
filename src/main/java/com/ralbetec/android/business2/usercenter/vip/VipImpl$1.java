/*
 * Wraps an outer voucher-list callback so that a loaded list first goes through VipImpl's voucher
 * filter, with amount as the order price. Errors pass through unchanged. Both paths do nothing
 * when outerCallback is null, but vipImpl and amount must be set before a list arrives.
 */
package com.ralbetec.android.business2.usercenter.vip;

import com.ralbetec.android.business2.usercenter.base.callbacks.OnVipVoucherListCallback;

import java.math.BigDecimal;
import java.util.List;

class VipImpl$1 implements OnVipVoucherListCallback {
    BigDecimal amount;
    OnVipVoucherListCallback outerCallback;
    VipImpl vipImpl;

    @Override
    public void onVoucherListLoaded(List list) {
        // 对优惠卷进行筛选后再回调
        List finalList = VipImpl.applyVoucherFilter(vipImpl, amount, list);
        if (outerCallback != null) {
            outerCallback.onVoucherListLoaded(finalList);
        }
    }

    @Override
    public void onError(String code, String message, Object data) {
        if (outerCallback != null) {
            outerCallback.onError(code, message, data);
        }
    }
}
