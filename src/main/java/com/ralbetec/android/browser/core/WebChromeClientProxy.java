/*
 * Declares how a custom view is shown and hidden, with a nested callback that reports when the
 * custom view has been hidden.
 */
package com.ralbetec.android.browser.core;

import android.view.View;

public interface WebChromeClientProxy {
    void onShowCustomView(View view, CustomViewCallbackProxy customViewCallbackProxy);
    void hideCustomView();
    interface CustomViewCallbackProxy {
        void onCustomViewHidden();
    }
}
