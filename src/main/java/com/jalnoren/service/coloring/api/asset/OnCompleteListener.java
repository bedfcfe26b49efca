package com.jalnoren.service.coloring.api.asset;

/**
 * Listener type accepted by IGameAssetsTask.addOnCompleteListener.
 */
public interface OnCompleteListener {
}
