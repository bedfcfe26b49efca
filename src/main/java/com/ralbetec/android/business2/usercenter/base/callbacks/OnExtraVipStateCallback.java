/*
 * Answers a single VIP-state query when it is asked.
 */
package com.ralbetec.android.business2.usercenter.base.callbacks;

public interface OnExtraVipStateCallback {
    boolean isVip();
}
