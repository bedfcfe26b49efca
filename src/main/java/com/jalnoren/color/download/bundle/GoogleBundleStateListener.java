/*
 * Implements OnStateUpdateListener and keeps a public reference to the GoogleBundleManager passed
 * to its constructor.
 */
package com.jalnoren.color.download.bundle;

import com.jalnoren.service.coloring.api.asset.OnStateUpdateListener;

public final class GoogleBundleStateListener implements OnStateUpdateListener {
    public final GoogleBundleManager manager;

    public GoogleBundleStateListener(GoogleBundleManager manager) {
        this.manager = manager;
    }
}
