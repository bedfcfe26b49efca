package com.ralbetec.android.gameengine.base.business.ifs;

import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean;

/**
 * 收藏监听，用于处理收藏相关逻辑，业务侧只需要实现即可
 */
public interface ICollectionListener {


    /**
     * 收藏按钮是否可用
     *
     * @return 是否可用
     */
    boolean isCollectionEnabled();

    /**
     * 游戏是否已收藏
     *
     * @param gameName 游戏名
     * @return true:已收藏；false:未收藏
     */
    boolean isCollected(String gameName);

    /**
     * 收藏按钮展示时回调
     */
    void onCollectionShow();


    /**
     * 收藏状态改变时回调, 业务侧监听此次回调自行处理收藏列表
     *
     * @param gameName 游戏名
     */
    void onCollectionChanged(String gameName);


    /**
     * 点击收藏弹窗中游戏时回调, 业务侧监听此次回调自行处理跳转逻辑
     *
     * @param gameName 游戏包信息
     */
    void onCollectionGameClick(GameInfoBean gameName);
}
