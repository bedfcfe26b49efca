package com.ralbetec.android.gameengine.base.rewardad

/**
 * 描述：激励广告依赖接口
 * <p>
 * 用于封装激励视频的公共依赖函数，支持游戏内嵌激励视频功能。
 *
 */
interface IGameRewardAdManager {

    /**
     * 释放激励广告资源
     */
    fun release()

    /**
     * 检查激励广告是否已加载就绪
     */
    fun isReady():Boolean


}
