/*
 * Payment callback that adds nothing beyond the inherited onError and handleError.
 */
package com.ralbetec.android.business2.usercenter.base.callbacks;

public interface OnPaymentCallback extends OnBaseCallback {

}
