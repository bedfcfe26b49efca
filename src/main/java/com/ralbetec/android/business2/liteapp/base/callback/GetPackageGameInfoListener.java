/*
 * Receives the result of IPackageApp.getPackageGameInfo: a loaded list, a loading notice, or a
 * failure.
 */
package com.ralbetec.android.business2.liteapp.base.callback;

import java.util.List;

public interface GetPackageGameInfoListener {
    void onGameInfoLoaded(List gameInfos);
    void onLoading();
    void onFail();
}
