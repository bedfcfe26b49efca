package com.jalnoren.service.coloring.api.asset;

/**
 * Listener type accepted by IGameAssetsTask.addOnFailureListener; told the error code and message.
 */
public interface OnFailureListener {
    void onFailure(int errorCode, String errorMsg);
}
