/*
 * Outcome of OnPackageGameBusinessService.checkParentPermission, given as two calls without
 * arguments: passed or failed.
 */
package com.ralbetec.android.business2.liteapp.base.callback;

public interface OnGameParentCheckResult {
    void onCheckSuccess();
    void onCheckFailed();
}
