/*
 * Declares the events a purchase flow reports: purchase updates, buy responses with product and
 * token, buy errors, cancellation and consume errors, plus a finished flag set and read through
 * markFinished and isFinished.
 */
package com.ralbetec.android.google.interfaces;

import com.android.billingclient.api.Purchase;

/**
 * Callback interface for receiving purchase results.
 */
public interface IBuyResultCallback {
    void onPurchaseUpdated(Purchase purchase, String message, String recoveryEntry);
    void onBuyResponse(String productId, String message, int responseCode, String purchaseToken);
    void onBuyError(String productId, String message);
    void onBuyCancel();
    void onConsumeError(String productId, String message);

    void markFinished();

    boolean isFinished();
}
