/*
 * Exposes two static checks, marked with @IPCAnnotation and kept with @Keep, that decide whether a
 * game may show a banner or an interstitial ad. Both read the package ad display config from
 * GlobalConfig. They return false when all ads are limited for the game or when that ad type is
 * limited for it. Otherwise they return true.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.main.ipc

import androidx.annotation.Keep
import com.ralbetec.android.ipc.annotation.IPCAnnotation
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.config.switch_.PackageADDisplayConfig

/**
 * 描述：IPC调用操作
 */
@Keep
object AppIPCHelper {
    @JvmStatic
    @IPCAnnotation
    fun canShowGameBannerAd(gameId:String?): Boolean {
        // A null or empty id skips the config lookup and allows the ad.
        if(gameId.isNullOrEmpty()){
            return true
        }
        // A missing config or a null transform falls through to true.
        val adDisplayConfig: PackageADDisplayConfig? = GlobalConfig.getPackageAdDisplayConfig()
        adDisplayConfig?.transform?.let {
            // An empty package list makes the limit apply to every game; e.g. all ads limited with
            // the list ["a"] blocks "a" but not "b".
            val whiteList = it.isAllAdLimited() && (it.getAllAdPackages().isEmpty() || it.getAllAdPackages().contains(gameId))
            if(whiteList){
                return false
            }
            val blackList = it.isBannerAdLimited() && (it.getBannerAdPackages().isEmpty() || it.getBannerAdPackages().contains(gameId))
            if(blackList){
                return false
            }
        }
        return true
    }
    @JvmStatic
    @IPCAnnotation
    fun canShowGameInterstitialAd(gameId:String?): Boolean {
        if(gameId.isNullOrEmpty()){
            return true
        }
        val adDisplayConfig: PackageADDisplayConfig? = GlobalConfig.getPackageAdDisplayConfig()
        adDisplayConfig?.transform?.let {
            val whiteList = it.isAllAdLimited() && (it.getAllAdPackages().isEmpty() || it.getAllAdPackages().contains(gameId))
            if(whiteList){
                return false
            }
            val blackList = it.isInterstitialAdLimited() && (it.getInterstitialAdPackages().isEmpty() || it.getInterstitialAdPackages().contains(gameId))
            if(blackList){
                return false
            }
        }
        return true
    }
}
