/*
 * Exposes static, IPC-annotated entry points that let another process read this app's login state,
 * user data, VIP status, ad readiness and ad-display rules, and trigger the login page, a user
 * refresh or a download-network flag change. The object holds no fields; every method reads from
 * or acts through shared singletons and config holders such as UserCenterHelper, GlobalConfig, the
 * ad managers, VideoDownloadManager and DynamicHostDepository. The two game-ad checks follow one
 * rule: a missing game id, config or transform allows the ad, and a matching closed switch blocks
 * it.
 */
package com.ralbetec.jalnoren.recommend.overseas.setup.helper

import android.text.TextUtils
import com.ralbetec.android.account.base.bean.UserBean
import com.ralbetec.android.ipc.annotation.IPCAnnotation
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.ad.interstitial.AdInterstitialManager
import com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.AdRewardManager
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.RewardEvent
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.url.UrlParse
import com.ralbetec.jalnoren.recommend.overseas.base.video.download.VideoDownloadManager
import com.ralbetec.jalnoren.recommend.overseas.config.ad.BannerRemoveAdConfig
import com.ralbetec.jalnoren.recommend.overseas.dynamichost.DynamicHostDepository
import org.greenrobot.eventbus.EventBus

/**
 * 应用间IPC调用工具类，方法为静态方法并添加@IPCAnnotation注解。
 */
object AppIPCHelper {

    /**
     * 未登录时跳转登录页
     */
    @IPCAnnotation
    @JvmStatic
    fun autoLogin() {

        // The early return means the login page is opened only for a signed-out user; repeated
        // calls while logged in do nothing.
        if (UserCenterHelper.getInstance().isLoggedIn) {
            // 已登录
            return
        }
        // The login route is navigated from whatever activity is currently on top.
        PageRouter
            .buildPostcard("/account/login")
            .navigation(ActivityUtils.getTopActivity())
    }

    /**
     * 获取Banner广告去除配置对象
     *
     * @return 配置对象，可能为null
     */
    @IPCAnnotation
    @JvmStatic
    fun getBannerRemoveAdConfig(): BannerRemoveAdConfig? {
        return GlobalConfig.getBannerRemoveAdConfig()
    }

    /**
     * 获取用户信息
     *
     * @return UserBean
     */
    @IPCAnnotation
    @JvmStatic
    fun getIPCUserBean(): UserBean? {
        return UserCenterHelper.getInstance().userBean
    }

    /**
     * 获取用户中心域名
     *
     * @return 用户中心域名
     */
    @IPCAnnotation
    @JvmStatic
    fun getUserCenterDomain(): String {
        var host = DynamicHostDepository.getInstance().getHost()
        host = UrlParse.resolveReleaseHost(
            if (!TextUtils.isEmpty(host) && !"cn".equals(host, ignoreCase = true))
                String.format("https://udb-%s.vendor.example/", host)
            else
                "https://udb.vendor.example/"
        )
        return host
    }

    /**
     * 插屏广告是否已加载
     *
     * @return true：已加载，false：未加载
     */
    @IPCAnnotation
    @JvmStatic
    fun isInterstitialAdLoaded(): Boolean {
        return AdInterstitialManager.isAnyAdReady()
    }

    /**
     * 是否登录
     *
     * @return 是否登录
     */
    @IPCAnnotation
    @JvmStatic
    fun isLogin(): Boolean {
        return UserCenterHelper.getInstance().isLoggedIn
    }

    /**
     * 是否需要请求用户点击确认：非WIFI下网络检测与确认
     *
     * @return true:需要用户点击确认，false:直接下载
     */
    @IPCAnnotation
    @JvmStatic
    fun isNeedCheckDownloadNet(): Boolean {
        // The answer is the shared mobileDownloadAllowed flag read as is;
        // setNeedCheckDownloadNetPass sets it to false, so later calls return false until other
        // code sets it again.
        return VideoDownloadManager.mobileDownloadAllowed
    }

    /**
     * 获取使用默认半屏商店的开关
     *
     * @return true:打开，false:关闭
     */
    @IPCAnnotation
    @JvmStatic
    fun isOpenHalfSheetGoogleMarket(): Boolean {
        // A missing config object yields false.
        return GlobalConfig.getMatrixOpenHalfSheetGoogleMarketConfig()?.isOpenHalfSheetGoogleMarket
            ?: false
    }

    /**
     * 是否使用自家插屏广告
     *
     * @return true：自家广告，false：外部插屏
     */
    @IPCAnnotation
    @JvmStatic
    fun isOwn(): Boolean {
        return AdInterstitialManager.shouldShowAd()
    }

    /**
     * 激励视频广告展示前检测
     */
    @IPCAnnotation
    @JvmStatic
    fun isPreShowCheck(): Boolean {
        return AdRewardManager.canShowForMemory()
    }

    /**
     * 激励视频广告是否已预加载
     *
     * @return true：已预加载，false：未预加载
     */
    @IPCAnnotation
    @JvmStatic
    fun isRewardAdLoaded(): Boolean {
        val instance = AdRewardManager
        // Because && short-circuits, canShowByInterval is consulted only when checkAndPreload
        // returns true.
        return instance.checkAndPreload(ActivityUtils.getTopActivity())
                && instance.canShowByInterval()
    }

    /**
     * 是否有效vip，有一个即可
     *
     * @return true：有，false：没有
     */
    @IPCAnnotation
    @JvmStatic
    fun isValidVip(): Boolean {
        return UserCenterHelper.getInstance().hasAnyActiveVip()
    }

    /**
     * 登出
     */
    @IPCAnnotation
    @JvmStatic
    fun logout() {
        // When signed out this returns at once; when signed in the only action taken is a user
        // info refresh.
        if (!UserCenterHelper.getInstance().isLoggedIn) {
            return
        }
        UserCenterHelper.getInstance().refreshUserInfo()
    }

    /**
     * 下载时网络检测完毕，设置不需要再进行网络检测
     */
    @IPCAnnotation
    @JvmStatic
    fun setNeedCheckDownloadNetPass() {

        // Writes the same flag that isNeedCheckDownloadNet returns.
        VideoDownloadManager.mobileDownloadAllowed = false
    }

    /**
     * Returns true for a null or empty id, a missing config or a missing transform. It returns
     * false when the all-ads switch is closed and allPackageIds is empty (every game) or holds the
     * id, and likewise for the banner switch with bannerPackageIds. Example: banner closed with
     * bannerPackageIds ["g1"] gives false for "g1" and true for "g2".
     */
    @IPCAnnotation
    @JvmStatic
    fun canShowGameBannerAd(gameId: String?): Boolean {

        if (gameId.isNullOrEmpty()) {
            return true
        }

        val packageADDisplayConfig = GlobalConfig.getPackageADDisplayConfig()
            ?: return true

        val packageADDisplayModel = packageADDisplayConfig.transform
            ?: return true

        // 都关闭了，需要看有没有包含该游戏id
        var isClosed = packageADDisplayModel.isAllClosed() && (
                packageADDisplayModel.allPackageIds.isEmpty()
                        || packageADDisplayModel.allPackageIds.contains(gameId)
                )
        if (isClosed) {
            return false
        }

        // Banner关闭了，需要看有没有包含该游戏id
        isClosed = (packageADDisplayModel.isBannerClosed()
                && (packageADDisplayModel.bannerPackageIds.isEmpty()
                || packageADDisplayModel.bannerPackageIds.contains(gameId)))
        if (isClosed) {
            return false
        }
        // Both checks passed here, so isClosed is false and the result is true.
        return !isClosed
    }

    /**
     * Same rule as canShowGameBannerAd, but the second check uses the interstitial switch and
     * interstitialPackageIds.
     */
    @IPCAnnotation
    @JvmStatic
    fun canShowGameInterstitialAd(gameId: String?, isPostRefreshMarkTag: Boolean): Boolean {

        if (gameId.isNullOrEmpty()) {
            return true
        }

        // The refresh event is posted only after the id check passes, and before the config
        // lookup, so it still goes out when the config or transform is missing.
        if (isPostRefreshMarkTag) {
            EventBus.getDefault().post(RewardEvent.RewardRefreshEvent())
        }

        val packageADDisplayConfig = GlobalConfig.getPackageADDisplayConfig()
            ?: return true

        val packageADDisplayModel = packageADDisplayConfig.transform
            ?: return true

        // 都关闭了，需要看有没有包含该游戏id
        var isClosed = packageADDisplayModel.isAllClosed() && (
                packageADDisplayModel.allPackageIds.isEmpty()
                        || packageADDisplayModel.allPackageIds.contains(gameId)
                )
        if (isClosed) {
            return false
        }

        // 插屏广告关闭了，需要看有没有包含该游戏id
        isClosed = (packageADDisplayModel.isInterstitialClosed()
                && (packageADDisplayModel.interstitialPackageIds.isEmpty()
                || packageADDisplayModel.interstitialPackageIds.contains(gameId)))
        if (isClosed) {
            return false
        }
        // Reached only when neither closed check matched, so this returns true.
        return !isClosed
    }
}
