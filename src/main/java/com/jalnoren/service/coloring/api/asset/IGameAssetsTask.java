/*
 * Download job run by execute; both listener adders return an IGameAssetsTask, so calls can be
 * chained.
 */
package com.jalnoren.service.coloring.api.asset;

public interface IGameAssetsTask {
    void execute();

    IGameAssetsTask addOnCompleteListener(OnCompleteListener listener);

    IGameAssetsTask addOnFailureListener(OnFailureListener listener);
}
