/*
 * A Runnable whose run passes the context held by AppUtils to AppUtils.killProcess.
 */
package com.ralbetec.android.productprivacy.base;

class ProductPrivacy$1 implements java.lang.Runnable {
    ProductPrivacy$1() {
    }

    public void run() {
        com.ralbetec.android.productprivacy.base.utils.AppUtils.killProcess(com.ralbetec.android.productprivacy.base.utils.AppUtils.getContext());
    }

}
