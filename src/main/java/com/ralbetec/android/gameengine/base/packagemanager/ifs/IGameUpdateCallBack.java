/*
 * Reports a found update; onStart and onFinish default to doing nothing, so only onUpdateFound
 * must be implemented.
 */
package com.ralbetec.android.gameengine.base.packagemanager.ifs;

import com.ralbetec.android.gameengine.base.packagemanager.bean.GameUpdateInfoBean;

public interface IGameUpdateCallBack {
    void onUpdateFound(GameUpdateInfoBean gameUpdateInfoBean);
    default void onStart() {
    }

    default void onFinish() {
    }
}
