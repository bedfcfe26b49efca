/*
 * Declares callbacks that deliver picked file URIs, a cancelled pick, or activity results keyed by
 * request code.
 */
package com.ralbetec.android.browser.core.client;

import android.net.Uri;

public interface IWebChromeClient {
    void onFilePicked(Uri[] uris);
    void onFilePickCancelled();
    void onActivityFilesResult(int requestCode, Uri[] uris);
}
