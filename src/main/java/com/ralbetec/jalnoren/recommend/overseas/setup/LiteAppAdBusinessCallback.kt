package com.ralbetec.jalnoren.recommend.overseas.setup

import android.widget.ImageView
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.L
import com.ralbetec.android.business2.liteapp.base.callback.ad.OnAdBusinessCallback
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.PromoteRightBottomHelper
import com.ralbetec.jalnoren.recommend.overseas.setup.helper.AppIPCHelper

/**
 * The host's answers to the ads of package games (PackageAd) and own mini-programs (OwnLiteAd),
 * which run in their own processes: VIP users get no ads, and the banner's VIP entrance shows and
 * opens the same "remove ads" promotion as the video player's banner.
 */
object LiteAppAdBusinessCallback : OnAdBusinessCallback {
    private const val TAG = "【广告-小程序】LiteAppAdBusinessCallback"

    /** adType of a click on the mini-program banner's VIP entrance. */
    private const val AD_TYPE_VIP_ENTRANCE = 10

    override fun isVip(): Boolean = AppIPCHelper.isValidVip()

    override fun onAdReward(count: Int, totalCount: Int, uniqueKey: String?) {
        L.infoFormat(TAG, "onAdReward: $count/$totalCount $uniqueKey")
    }

    override fun isAdEnabled(): Boolean = !isVip()

    override fun getAdScale(): Float = BBModuleManager.getContext().resources.displayMetrics.density

    override fun loadAdImage(adView: ImageView?) {}

    override fun onAdClose() {}

    override fun onAdShow(adId: String?) {}

    override fun isAdAvailable(adId: String?): Boolean = isAdEnabled()

    override fun onAdClick(placeId: Int, adType: Int, position: String?) {
        if (adType != AD_TYPE_VIP_ENTRANCE) return
        val activity = ActivityUtils.getTopActivity() ?: return
        PromoteRightBottomHelper.openPromoteUrl(activity, AppIPCHelper.getBannerRemoveAdConfig()?.routeUrl)
    }

    override fun getBannerAdImg(): String = AppIPCHelper.getBannerRemoveAdConfig()?.guidIcon ?: ""
}
