package com.ralbetec.android.business2.liteapp.own.callback;

/**
 * The host's business answers to the mini-programs: whether it has its own purchase page.
 */
public interface OnBusinessServiceCallback {

    boolean isSupportHostPurchasePage();
}
