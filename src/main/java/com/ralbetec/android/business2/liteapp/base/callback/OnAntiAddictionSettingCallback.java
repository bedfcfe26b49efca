/*
 * Told, with the app id, the saved anti-addiction setting as JSON; set through
 * IPackageApp.setAntiAddictionCallback.
 */
package com.ralbetec.android.business2.liteapp.base.callback;

public interface OnAntiAddictionSettingCallback {
    void onSettingChanged(String appId, String savedJson);
}
