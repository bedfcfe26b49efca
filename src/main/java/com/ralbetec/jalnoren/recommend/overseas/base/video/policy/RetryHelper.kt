/*
 * Counts playback retry attempts against a limit that is read once, at construction, from the
 * client universal config. The limit is at least 1, and it falls back to 1 when the config is
 * missing or throws. Callers bump the count, can block further retries through setCanRetry, and
 * clear the state with reset, which keeps the loaded limit.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.policy

import com.ralbetec.android.base.util.L
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig

class RetryHelper {
    private var retryCount: Int = 0
    private var retryNumLimit: Int = 0
    private var savedValue: Int = 0
    private var canRetry: Boolean = true

    init {
        loadRetryNumLimit()
    }

    private fun loadRetryNumLimit() {
        retryNumLimit = try {
            GlobalConfig.getClientUniversalConfig()?.videoConfig?.retryNumber?.coerceAtLeast(1) ?: 1
        } catch (e: Exception) {
            1
        }
    }

    fun incrementRetryCount() {
        retryCount++
    }

    fun getSavedValue(): Int = savedValue

    fun getRetryCount(): Int = retryCount

    /**
     * Both conditions must hold. With a limit of 1, a single incrementRetryCount makes the count
     * 1, which fails the bound even if canRetry is still true.
     */
    fun isRetryAllowed(): Boolean = canRetry && retryCount < retryNumLimit

    fun isFirstAttempt(): Boolean = retryCount == 0

    fun reset() {
        canRetry = true
        retryCount = 0
        savedValue = 0
    }

    fun setSavedValue(value: Int) {
        savedValue = value
    }

    /**
     * canRetry is worked out from the count at the moment of the call, so a later
     * incrementRetryCount does not flip it back to true.
     */
    fun setCanRetry(isServerCanTry: Boolean) {
        L.errorFormat("PlayModePolicy", "" + " isServerCanTry = ${isServerCanTry} retryCount = $retryCount configRetryNumLimit = $retryNumLimit")
        // 服务器可以重试 && 本地重试次数小于配置重试次数
        canRetry = isServerCanTry && retryCount < retryNumLimit
    }
}
