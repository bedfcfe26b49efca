/*
 * Does nothing for each owned-purchase event, so it can be passed where results, errors and
 * messages are not needed.
 */
package com.ralbetec.android.google.impl;

import com.ralbetec.android.google.interfaces.IOwnedPurchasesCallback;

import java.util.Map;

public class SimpleOwnedPurchaseCallback implements IOwnedPurchasesCallback{

    @Override
    public void onSuccess(Map data) {

    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onMessage(String title, String message) {

    }
}
