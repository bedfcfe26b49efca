/*
 * Registers the self-owned media source as an ad provider and maps each ad request to the helper
 * class that serves it. The two-argument init calls setIniting, then BaseConfig.init, then
 * setInited with the appId, and reports the result to the optional callback. destroy releases the
 * receiver held by BaseConfig. getHelperClass picks a helper by the runtime type of the AdParam,
 * and each hybrid helper it returns builds a SOMNativeHelper for the actual rendering.
 */
package com.ralbetec.jalnoren.ad.self

import android.app.Activity
import android.content.Context

import com.ralbetec.jalnoren.ad.apibase.BaseConfig
import com.ralbetec.jalnoren.ad.core.AdConfig
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.BaseAdProvider
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil
import com.ralbetec.jalnoren.ad.self.helper.SOMNativeHelper
import com.ralbetec.jalnoren.ad.self.helper.hybrid.SOMBannerHybridNativeHelper
import com.ralbetec.jalnoren.ad.self.helper.hybrid.SOMInterstitialHybridNativeHelper
import com.ralbetec.jalnoren.ad.self.helper.hybrid.SOMRewardVideoHybridNativeHelper
import com.ralbetec.jalnoren.ad.self.helper.hybrid.SOMSplashHybridNativeHelper
import com.ralbetec.jalnoren.ad.self.helper.hybrid.SOMVideoPatchHybridNativeHelper

/**
 * 自有媒体广告提供者
 */
internal class SelfOwnedMediaProvider : BaseAdProvider() {

    /**
     * 获取广告的SDK版本号
     */
    override fun getVersion(): String {
        // The version is a fixed literal, not read at runtime, so it changes only when this line
        // is edited.
        return "2.4.15.0"
    }

    /**
     * 初始化广告
     * @param context 上下文
     * @param activity 宿主页
     * @param appId 媒体appId
     * @param appKey 媒体appKey
     * @param initCallback 初始化回调
     */
    override fun init(
        context: Context,
        activity: Activity?,
        appId: String,
        appKey: String,
        initCallback: IInitCallback?
    ) {
        // setInited runs only if BaseConfig.init returns normally. Any Exception skips setInited
        // and onSuccess, is logged, and turns into onFail instead. A null initCallback gets no
        // notification either way.
        try {
            setIniting()
            BaseConfig.init(context)
            setInited(appId)
            initCallback?.onSuccess()
        } catch (e: Exception) {
            LogUtil.e({ "SelfOwnedMediaProvider init" }, e)
            initCallback?.onFail()
        }
    }

    /**
     * 初始化广告
     * @param context 上下文
     * @param adConfig 广告配置
     */
    override fun init(context: Context, adConfig: AdConfig) {
    }

    /**
     * 销毁广告
     * @param context 上下文
     */
    override fun destroy(context: Context) {
        // This is the only teardown. The AdConfig-based init and updatePersonalData have empty
        // bodies, so they set up nothing that would need undoing here.
        BaseConfig.unregisterReceiver(context)
    }

    /**
     * 更新隐私信息是否授权给广告SDK
     * @param disablePersonalData 是否关闭广告SDK收集个人信息的权利
     */
    override fun updatePersonalData(disablePersonalData: Boolean) {
    }

    /**
     * 根据为类型获取对应的Helper类
     * @param context 上下文
     * @param param AdParam类型（BannerParam、SplashParam等类型之一）
     * @return IHelper.class
     */
    override fun getHelperClass(context: Context, param: AdParam.Base): Class<*>? {
        // Branches on the concrete AdParam subtype. Native maps straight to SOMNativeHelper, and
        // the other five types map to hybrid wrappers that wrap a SOMNativeHelper. Any other
        // subtype returns null, so that request gets no helper class.
        return when (param) {
            is AdParam.Banner -> SOMBannerHybridNativeHelper::class.java
            is AdParam.Splash -> SOMSplashHybridNativeHelper::class.java
            is AdParam.Interstitial -> SOMInterstitialHybridNativeHelper::class.java
            is AdParam.Native -> SOMNativeHelper::class.java
            is AdParam.VideoPatch -> SOMVideoPatchHybridNativeHelper::class.java
            is AdParam.RewardVideo -> SOMRewardVideoHybridNativeHelper::class.java
            else -> null
        }
    }
}
