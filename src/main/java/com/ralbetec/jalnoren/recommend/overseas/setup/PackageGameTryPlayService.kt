package com.ralbetec.jalnoren.recommend.overseas.setup

import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.android.business2.liteapp.base.interfaces.ITryPlayDialogCallback
import com.ralbetec.android.business2.liteapp.base.interfaces.ITryPlayService
import com.ralbetec.android.packmanager.BBPackManager
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.vip.VipDialogHelper
import com.ralbetec.jalnoren.recommend.overseas.setup.helper.AppIPCHelper

/**
 * 子包游戏的宿主试玩服务：试玩游戏（价格类型 1，安装信息的 isFreeLimit）让非会员试玩一段时间，
 * 试玩过的游戏每次进入都弹出试玩结束弹窗（会员中心）；会员不受限制。
 * The engine's TryPlayManager counts the play time itself (PackageApp hands this service to it).
 */
object PackageGameTryPlayService : ITryPlayService {

    /** A non-member's trial of one game, in seconds (no config serves one). */
    private const val TRY_PLAY_SECONDS = 5 * 60L

    private val sp by lazy { SpUtil.getNamed("package_game_try_play") }

    override fun isTryPlayEnabled(): Boolean = !isVipMember()

    override fun isTryPlayAllowed(gameId: String): Boolean =
        BBPackManager.getInstance().getInstallGameInfo(gameId)?.isFreeLimit == true

    override fun isTryPlayExpired(gameId: String): Boolean = isGameTried(gameId)

    override fun getTryPlayDuration(): Long = TRY_PLAY_SECONDS

    override fun getRemainingTryPlayTime(gameId: String): Long = if (isGameTried(gameId)) 0L else TRY_PLAY_SECONDS

    override fun startTryPlay(gameId: String) {
        // The engine's timer counts the trial; the host keeps only whether a game was tried.
    }

    override fun showTryPlayDialog(gameId: String, callback: ITryPlayDialogCallback) {
        VipDialogHelper.goToVipFromLiteApp(srcActivityName = "", packageGameId = gameId, source = "子包游戏页")
    }

    override fun dismissTryPlayDialog(gameId: String) {
        // The member centre is a screen of its own: nothing to dismiss.
    }

    override fun isVipMember(): Boolean = AppIPCHelper.isValidVip()

    override fun isGameTried(gameId: String): Boolean = sp.getBoolean(gameId, false)

    override fun setGameTried(gameId: String) {
        sp.putBoolean(gameId, true)
    }
}
