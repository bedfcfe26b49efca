/*
 * Receives owned purchases as a raw Map, an error code, or a titled message.
 */
package com.ralbetec.android.google.interfaces;

import java.util.Map;

public interface IOwnedPurchasesCallback {
    void onSuccess(Map data);
    void onError(int code, String message);
    void onMessage(String title, String message);
}
