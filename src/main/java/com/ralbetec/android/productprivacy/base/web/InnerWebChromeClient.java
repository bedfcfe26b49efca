/*
 * Mirrors the page's load progress in a progress bar and hides the bar once progress reaches 100.
 * The bar is held only through a weak reference, so every update first checks that it still
 * exists.
 */
package com.ralbetec.android.productprivacy.base.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

/**
 * Web持有进度的ChromeClient
 */
public class InnerWebChromeClient extends WebChromeClient {
    private WeakReference progressBarRef;

    public InnerWebChromeClient(ProgressBar progressBar) {
        this.progressBarRef = new WeakReference<>(progressBar);
    }

    /**
     * Returns null once the bar has been collected.
     */
    private ProgressBar getProgressBar() {
        if (progressBarRef == null) {
            return null;
        }
        return (ProgressBar) progressBarRef.get();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (getProgressBar() == null) {
            return;
        }

        getProgressBar().setProgress(newProgress);

        if (newProgress >= 100) {
            getProgressBar().setVisibility(View.INVISIBLE);
        }
    }
}
