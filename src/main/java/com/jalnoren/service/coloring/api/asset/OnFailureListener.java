package com.jalnoren.service.coloring.api.asset;

/**
 * Listener type accepted by IGameAssetsTask.addOnFailureListener.
 */
public interface OnFailureListener {
}
