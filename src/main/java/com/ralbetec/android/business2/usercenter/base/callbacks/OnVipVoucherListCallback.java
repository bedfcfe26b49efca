/*
 * Receives the coupon list as a raw List, plus base error handling.
 */
package com.ralbetec.android.business2.usercenter.base.callbacks;

import java.util.List;

public interface OnVipVoucherListCallback extends OnBaseCallback {
    void onVoucherListLoaded(List couponBeans);
}
