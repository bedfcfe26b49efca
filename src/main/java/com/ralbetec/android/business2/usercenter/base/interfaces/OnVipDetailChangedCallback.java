package com.ralbetec.android.business2.usercenter.base.interfaces;

/**
 * Marker interface with no declared members.
 */
public interface OnVipDetailChangedCallback {
}
