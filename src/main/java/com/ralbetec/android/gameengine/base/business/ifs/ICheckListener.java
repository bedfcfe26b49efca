package com.ralbetec.android.gameengine.base.business.ifs;

/**
 * 检查版本监听, 用于检测本地游戏资源包版本与线上资源版本是否一致
 */
public interface ICheckListener {

    /**
     * 检查版本结果回调
     *
     * @param isLatest 是否为最新版本,若是线上版本,则可以直接游戏,否则需要进行资源更新
     * @param msg      显示给用户的提示信息
     */
    void onCheckResult(boolean isLatest, String msg);

}
