package com.ralbetec.android.gameengine.base.business.ifs;

import com.ralbetec.android.gameengine.base.packagemanager.bean.GameInfoBean;

/**
 * 反馈监听，用于游戏游玩过程中提交意见反馈
 */
public interface IFeedbackListener {


    /**
     * 反馈意见结果回调
     *
     * @param gameInfo    游戏包信息
     * @param feedContent 反馈意见
     */
    void onFeedbackSubmit(GameInfoBean gameInfo, String feedContent);
}
