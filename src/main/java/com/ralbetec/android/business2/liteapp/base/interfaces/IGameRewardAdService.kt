/*
 * Reward ad contract: enabled and loaded flags, last-shown time, ad unit id, free time granted
 * after an ad, VIP status, and showing or dismissing the ad dialog per game id through a callback.
 */
package com.ralbetec.android.business2.liteapp.base.interfaces

interface IGameRewardAdService {

    fun isEnabled():Boolean

    fun isLoaded(): Boolean

    fun isAvailable(): Boolean

    fun getLastShownTime(): Long

    /***
     * 展示激励广告
     * **/
    fun showRewardAd(gameId: String, callback: IRewardAdDialogCallback)

    fun getAdUnitId():String

    fun isExpireAndHasRewardCount(): Boolean

    /**
     * 看完激励广告后的免费时长
     */
    fun getFreeRewardTime(): Long

    fun isInFreeModel(): Boolean

    fun dismissRewardAdDialog(gameId: String)

    fun isVipMember(): Boolean
}
