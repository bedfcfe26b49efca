package com.ralbetec.jalnoren.recommend.overseas.setup

import androidx.core.os.bundleOf
import com.ralbetec.android.business2.liteapp.base.callback.packageGame.OnPackageGameProtocolCallback
import com.ralbetec.jalnoren.network.util.ProjectHelper
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.vip.VipDialogHelper
import com.ralbetec.jalnoren.recommend.overseas.base.vip.reward.RewardAdService
import com.ralbetec.jalnoren.recommend.overseas.setup.helper.AppIPCHelper

/**
 * 子包游戏的宿主协议回调：账号、会员、广告与激励权益都由宿主（AppIPCHelper、RewardAdService）回答。
 * PackageApp forwards the engine's IGameProtocolInterface to these members (see its mapping).
 */
object PackageGameProtocolCallback : OnPackageGameProtocolCallback {

    override fun isProtocolAgreed(): Boolean = AppIPCHelper.isValidVip()

    /**
     * A game is authorized for a valid VIP only.
     */
    override fun getProtocolAgreed(gameId: String?): Boolean = AppIPCHelper.isValidVip()

    override fun isProtocolShown(): Boolean = AppIPCHelper.isValidVip()

    override fun isPrivacyAccepted(): Boolean = AppIPCHelper.isValidVip()

    override fun isAgeVerified(): Boolean = AppIPCHelper.isLogin()

    override fun getToken(): String = AppIPCHelper.getIPCUserBean()?.accountID?.toString() ?: ""

    override fun getProductId(): String = ProjectHelper.getBusinessProductId().toString()

    override fun isRealNameVerified(): Boolean = AppIPCHelper.isValidVip()

    override fun reportPurchase(orderId: String?, productId: String?, payType: String?, extraJSON: String?) {
        // Purchases are reported by the host's own billing flow.
    }

    override fun isLogin(): Boolean = AppIPCHelper.isLogin()

    override fun refreshLogin() {
        AppIPCHelper.logout()
    }

    override fun getPurchaseRecords(gameJson: String?, orderJSON: String?): List<*>? = null

    /**
     * The engine's login request (see PackageApp): opens the login page.
     */
    override fun clearGameCache(gameJSON: String?) {
        runCatching {
            PageRouter.buildPostcard("/account/login")
                .with(bundleOf("from_str" to "子包游戏页"))
                .navigation()
        }
    }

    override fun getLastSyncTime(): Long = AppIPCHelper.getIPCUserBean()?.loginStamp ?: 0L

    override fun clearSession() {
        AppIPCHelper.autoLogin()
    }

    override fun updateGameState(gameJSON: String?, orderJSON: String?) {
        // No host state follows the game's page changes.
    }

    override fun saveUserSetting(gameJSON: String?, orderJSON: String?) {
        // No host state follows the game's events.
    }

    /**
     * The engine's tryOpenMemberCenter (see PackageApp): opens the member centre for the game.
     */
    override fun checkGameLimit(userId: String?, gameJSON: String?, orderJSON: String?): Boolean {
        VipDialogHelper.goToVipFromLiteApp(srcActivityName = "", packageGameId = orderJSON ?: "", source = "子包游戏页")
        return true
    }

    override fun isInterstitialReady(): Boolean = AppIPCHelper.isInterstitialAdLoaded()

    override fun preloadAd() {
        // Interstitials are loaded by the host's ad setup.
    }

    override fun showBanner() {
        // Banners are shown by the game screens themselves.
    }

    override fun showInterstitial(gamePkg: String?, topActivityClassName: String?) {
        if (AppIPCHelper.canShowGameInterstitialAd(topActivityClassName, true) && AppIPCHelper.isInterstitialAdLoaded()) {
            PageRouter.buildPostcard(if (AppIPCHelper.isOwn()) "/ad_interstitial/product" else "/ad_interstitial/productLand")
                .withString("source", "返回首页").navigation()
        }
    }

    override fun removeBannerAd() {
        // Banners are removed by the game screens themselves.
    }

    override fun queryBusinessList(serviceType: String?, paramType: String?): List<*>? = null

    override fun isBusinessReady(): Boolean = AppIPCHelper.isRewardAdLoaded()

    override fun isBusinessEnabled(): Boolean = !AppIPCHelper.isValidVip()

    /**
     * The engine's showInspireVideo (see PackageApp): the host's reward scene for the game's process.
     */
    override fun refreshBusiness(processName: String?, activityName: String?, gameIdent: String?, gameId: String?) {
        RewardAdService.gameSceneReward.startHostProcess(processName ?: "", activityName, gameIdent, gameId)
    }

    override fun getPackTime(): Long = 0L

    override fun isStorageAvailable(): Boolean = true

    /**
     * Goes on after a trial/reward dialog only with a valid VIP.
     */
    override fun getCapacityStatus(): Boolean = AppIPCHelper.isValidVip()

    override fun costRewardRights(gameIdent: String) {
        RewardAdService.dispatchPackageIdent(gameIdent)
    }
}
