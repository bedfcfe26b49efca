/*
 * Result callback for fetching ad config: success carries nothing, failure carries an error
 * string.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

public interface IFetchAdConfig {

    void getAdConfigSuccess();

    void getAdConfigFailed(String error);
}
