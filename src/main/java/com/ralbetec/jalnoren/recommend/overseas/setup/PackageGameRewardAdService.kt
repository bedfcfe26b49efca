package com.ralbetec.jalnoren.recommend.overseas.setup

import androidx.core.os.bundleOf
import com.ralbetec.android.business2.liteapp.base.interfaces.IGameRewardAdService
import com.ralbetec.android.business2.liteapp.base.interfaces.IRewardAdDialogCallback
import com.ralbetec.android.gameengine.library.BBGameEngine
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.RewardAdService
import com.ralbetec.jalnoren.recommend.overseas.setup.helper.AppIPCHelper

/**
 * 子包游戏的宿主激励广告服务：会员游戏对非会员只在持有激励权益（看完激励广告、游戏尚未消耗）时可玩，
 * 权益失效后弹出激励过期弹窗（宿主的游戏会员/激励弹窗）。权益按当前进程游戏的 ident 记在 RewardAdService。
 * PackageApp hands this service to the engine's GameRewardAdManager.
 */
object PackageGameRewardAdService : IGameRewardAdService {

    private fun currentIdent(): String = BBGameEngine.getInstance().currentProcessGameInfo?.ident ?: ""

    override fun isEnabled(): Boolean = RewardAdService.canShowReward(currentIdent())

    override fun isLoaded(): Boolean = AppIPCHelper.isRewardAdLoaded()

    /** A member, or rights from a watched reward ad: the game may go on. */
    override fun isAvailable(): Boolean = isVipMember() || isInFreeModel()

    /** The engine waits this many seconds before the expiry dialog; the host keeps no countdown. */
    override fun getLastShownTime(): Long = 0L

    override fun showRewardAd(gameId: String, callback: IRewardAdDialogCallback) {
        PageRouter.buildPostcard("/game/vipDialog/game")
            .with(bundleOf(
                "from_str" to "子包游戏页",
                "package_game_id" to gameId,
                "package_game_ident" to currentIdent(),
                "KeySpecifyExitPage" to "",
                "process_name" to ""
            ))
            .navigation()
    }

    override fun getAdUnitId(): String = ""

    override fun isExpireAndHasRewardCount(): Boolean = !isInFreeModel() && isEnabled()

    override fun getFreeRewardTime(): Long = 0L

    override fun isInFreeModel(): Boolean = RewardAdService.gameReward.hasPendingReward(currentIdent())

    override fun dismissRewardAdDialog(gameId: String) {
        // The host's dialog is a screen of its own: nothing to dismiss.
    }

    override fun isVipMember(): Boolean = AppIPCHelper.isValidVip()
}
