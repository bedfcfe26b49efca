/*
 * Host services for package games: a parent-permission check that reports through
 * OnGameParentCheckResult, notices of game status changes with the bean wrapper as JSON, and the
 * patch file info. An instance is registered through IPackageApp.setBusinessService.
 */
package com.ralbetec.android.business2.liteapp.base.callback.packageGame;

import android.app.Activity;

import com.ralbetec.android.business2.liteapp.base.bean.PatchFileInfoBeanWrapper;
import com.ralbetec.android.business2.liteapp.base.callback.OnGameParentCheckResult;

public interface OnPackageGameBusinessService {
    void checkParentPermission(Activity activity, int eventType, String beanWrapper, OnGameParentCheckResult checkResult);

    void onGameStatusChanged(String beanWrapperJSON, int status);

    PatchFileInfoBeanWrapper getPatchFileInfo();
}
