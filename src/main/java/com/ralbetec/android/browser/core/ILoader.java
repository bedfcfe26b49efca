/*
 * Declares how a URL is loaded, either directly or alongside an installed IBrowserTransform, and
 * how the current page is reloaded, with or without the transform.
 */
package com.ralbetec.android.browser.core;

import com.ralbetec.android.protocollibrary.header.IBrowserTransform;

public interface ILoader {
    void loadUrl(String url);
    void loadUrlDirectly(String url);
    void setBrowserTransform(IBrowserTransform iBrowserTransform);
    void reloadOrigin(boolean transform);
    void reload();
}
