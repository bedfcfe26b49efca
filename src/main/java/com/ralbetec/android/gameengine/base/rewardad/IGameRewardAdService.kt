package com.ralbetec.android.gameengine.base.rewardad

/**
 * 描述:激励广告服务接口
 */
interface IGameRewardAdService {

    /**
     * 调用激励视频,结果通过 IRewardAdDialogCallback 回调
     */
    fun showRewardAd(gameId: String, callback: IRewardAdDialogCallback)
    /**
     * 检查激励广告是否可用
     */
    fun isAvailable(): Boolean
    /**
     * 检查激励广告是否已加载
     */
    fun isLoaded(): Boolean

    /**
     * 获取当前cd
     */
    fun getCooldown(): Long

    /**
     * 获取当前正在展示的游戏id
     */
    fun getCurrentGameId(): String

    /**
     * 获取是否在激励视频播放中
     */
    fun isPlaying(): Boolean


}
