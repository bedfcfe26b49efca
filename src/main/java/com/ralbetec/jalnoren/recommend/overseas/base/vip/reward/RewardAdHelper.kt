/*
 * Checks whether a reward ad can be shown by calling AdRewardManager inside a 2000 ms timeout, and
 * answers false when the timeout passes. Every check repeats this pattern.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.reward

import android.app.Activity
import androidx.annotation.Keep
import com.ralbetec.android.ipc.annotation.IPCAnnotation
import com.ralbetec.jalnoren.recommend.overseas.base.ad.reward.AdRewardManager
import kotlinx.coroutines.withTimeoutOrNull

object RewardAdHelper {

    /**
     * 展示前检查，超时返回 false
     */
    @IPCAnnotation
    @Keep
    @JvmStatic
    suspend fun isPreShowCheck(): Boolean {
        // A timeout yields null, and `?.equals(true) ?: false` maps that null to false.
        return withTimeoutOrNull(2000) {
            return@withTimeoutOrNull AdRewardManager.canShowForMemory()
        }?.equals(true) ?: false
    }

    /**
     * 是否可以拉起广告
     */
    @IPCAnnotation
    @Keep
    @JvmStatic
    suspend fun isCanShow(activity: Activity? = null): Boolean {
        // Because of `&&`, canShowByInterval runs only after checkAndPreload returns true.
        return withTimeoutOrNull(2000) {
            return@withTimeoutOrNull AdRewardManager
                .checkAndPreload(activity) && AdRewardManager.canShowByInterval()
        }?.equals(true) ?: false
    }

    /**
     * Unlike isCanShow, this checks for an already loaded ad and does not preload.
     */
    suspend fun isCanShowCache(): Boolean {
        return withTimeoutOrNull(2000) {
            return@withTimeoutOrNull AdRewardManager
                .isAdLoaded() && AdRewardManager.canShowByInterval()
        }?.equals(true) ?: false
    }

    @IPCAnnotation
    @Keep
    @JvmStatic
    suspend fun isLoading(): Boolean {
        var ret: Boolean
        // The block gives null only on timeout, so `let` returns the loading flag and a timeout
        // falls through to false.
        withTimeoutOrNull(2000) {
            ret = AdRewardManager.isAdLoading();
            return@withTimeoutOrNull ret;
        }?.let {
            return it
        }
        return false;
    }
}
