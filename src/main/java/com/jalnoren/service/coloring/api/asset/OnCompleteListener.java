package com.jalnoren.service.coloring.api.asset;

/**
 * Listener type accepted by IGameAssetsTask.addOnCompleteListener; told the task's result.
 */
public interface OnCompleteListener<T> {
    void onComplete(T result);
}
