package com.ralbetec.android.business2.liteapp.base.callback;

import com.ralbetec.android.business2.liteapp.base.bean.GameBeanWrapper;

public interface OnCollectionCallback {

    /**
     * Checks take the game as JSON text, but onCollectSuccess receives a GameBeanWrapper.
     */
    boolean isCollected(String gameBeanJSON);

    void onCollectStart();

    void onCollectResult(String result);

    void onCollectSuccess(GameBeanWrapper gameBean);

    boolean canCollect();

    /**
     * Whether adding a VIP game to the favourites needs a login first; none of this app's hosts
     * asks for one.
     */
    default boolean isNeedLoginWhenCollectVipGame() {
        return false;
    }
}
