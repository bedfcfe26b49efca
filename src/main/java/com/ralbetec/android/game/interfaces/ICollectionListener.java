/*
 * Collection store that the engine queries and removes from by gameId and adds to with a full
 * SimpleGameBean; the host also shows the success dialog.
 */
package com.ralbetec.android.game.interfaces;

import com.ralbetec.android.game.bean.SimpleGameBean;

/**
 * 小程序收藏：宿主保存收藏列表。
 */
public interface ICollectionListener {

    boolean isCollected(String gameId);

    boolean isNeedLoginWhenCollectVipGame();

    void cancelCollect(String gameId);

    void collect(SimpleGameBean simpleGameBean);

    void showCollectSuccessDialog();
}
