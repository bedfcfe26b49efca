/*
 * Declares three no-argument lifecycle callbacks for resume, pause and destroy, which IWebView
 * inherits.
 */
package com.ralbetec.android.browser.core;

public interface ILifeCircle {
    void onResume();
    void onPause();
    void onDestroy();
}
