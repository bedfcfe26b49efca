/*
 * Callback pair for a resource load: a path on success, a message on failure.
 */
package com.ralbetec.android.ad.ui.library.utils.magiciv.callback;

/**
 * 资源加载回调
 */

public interface LoadCallback {
    void onSuccess(String path);

    void onFail(String msg);
}
