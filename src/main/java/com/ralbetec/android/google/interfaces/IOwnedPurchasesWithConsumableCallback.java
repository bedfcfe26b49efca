/*
 * Receives an error code with message, or a titled message, but no success result.
 */
package com.ralbetec.android.google.interfaces;

public interface IOwnedPurchasesWithConsumableCallback {
    void onError(int code, String message);
    void onMessage(String title, String message);
}
