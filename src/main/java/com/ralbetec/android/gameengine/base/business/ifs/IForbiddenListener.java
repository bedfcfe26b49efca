package com.ralbetec.android.gameengine.base.business.ifs;

import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean;

/**
 * 封禁监听，用于处理相关封禁逻辑，业务侧只需要实现即可
 */
public interface IForbiddenListener {


    /**
     * 游戏是否已封禁
     *
     * @param gameName 游戏名
     * @return true:已封禁；false:未封禁
     */
    boolean isForbidden(String gameName);


    /**
     * 展示封禁弹窗
     *
     * @param msg                  封禁提示语
     * @param forbiddenSuccessTask 封禁成功回调
     */
    void showForbiddenDialog(String msg, IForbiddenDialogSuccessListener forbiddenSuccessTask);


    /**
     * 游戏封禁触发时回调
     *
     * @param gameName 游戏包信息
     */
    void onForbiddenGame(GameInfoBean gameName);
}
