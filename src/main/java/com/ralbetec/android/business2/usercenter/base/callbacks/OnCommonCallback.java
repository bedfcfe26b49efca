/*
 * General-purpose success callback; onFail defaults to an empty body, so implementers may skip it.
 */
package com.ralbetec.android.business2.usercenter.base.callbacks;

/**
 * desc   : 通用的
 */
public interface OnCommonCallback extends OnBaseCallback {
    void onSuccess();

    default void onFail() {
    }
}
