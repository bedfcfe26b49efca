/*
 * Marker interface with no members of its own.
 */
package com.ralbetec.android.business2.usercenter.base.callbacks;

public interface OnShanYanGetPhoneCallback {
}
