package com.ralbetec.android.business2.liteapp.base.callback;

/**
 * Told whether the parent check was passed.
 */
public interface IParentCheckResult {

    void onResult(boolean isSuccess);
}
