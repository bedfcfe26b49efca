/*
 * Receives the URL of an image load that could not be completed.
 */
package com.ralbetec.android.browser.view.magiciv.callback;

public interface LoadCallback {

  void onFail(String url);
}
