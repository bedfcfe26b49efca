/*
 * Returns an untyped list of game infos, or an error message.
 */
package com.ralbetec.android.gameengine.base.packagemanager.ifs;

import java.util.List;

public interface IGameServiceGameInfoCallBack {
    void onSuccess(List gameinfos);

    void onError(String msg);
}
