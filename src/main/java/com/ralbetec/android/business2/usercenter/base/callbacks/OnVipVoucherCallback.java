/*
 * Receives a discount coupon result bean, and inherits base error handling from OnBaseCallback.
 */
package com.ralbetec.android.business2.usercenter.base.callbacks;

import com.ralbetec.android.account.base.bean.DiscountCouponResultBean;

public interface OnVipVoucherCallback extends OnBaseCallback {
    void onVoucherLoaded(DiscountCouponResultBean discountCouponResultBean);
}
