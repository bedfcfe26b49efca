package com.ralbetec.android.game.rewardad

import com.ralbetec.android.gameengine.base.rewardad.IRewardAdDialogCallback

/**
 * Description: 游戏激励视频
 */
interface IGameRewardAdService {

    /**
     * 是否已经是VIP
     */
    fun isVipMember(): Boolean

    /**
     * 是否开启激励广告权限（模式）
     * true为开 false为关
     */
    fun isOpenRewardAdModel(): Boolean

    /**
     * 当前游戏是否处于免费游玩期间
     * true：免费游玩可继续
     */
    fun isInFreeModel(): Boolean

    /**
     * 返回是否过期并且拥有可用的激励广告次数
     */
    fun isExpireAndHasRewardCount(): Boolean

    /**
     * 激励视频广告接口参数
     */
    fun getMotivateAdToken(): String

    /**
     * 返回剩余免费游玩的时长（秒）
     */
    fun getFreeRewardTime(): Long

    /**
     * 显示激励视频广告弹窗
     * @param gameId 游戏id
     * @param callback 激励广告回调
     */
    fun showRewardAdDialog(gameId: String, callback: IRewardAdDialogCallback)

    /**
     * Closes the dialog opened by showRewardAdDialog for the same gameId.
     */
    fun dismissRewardAdDialog(gameId: String)
}
