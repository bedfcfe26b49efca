/*
 * Reports each app's delete success or error by app id, plus a separate finish signal.
 */
package com.ralbetec.android.business2.liteapp.base.callback;

public interface LiteAppDeleteCallback {
    void onDeleteSuccess(String appId);
    void onDeleteError(String appId);
    void onDeleteFinish();
}
