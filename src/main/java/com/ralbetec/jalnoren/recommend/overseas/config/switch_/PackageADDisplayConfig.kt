/*
 * Carries string flags and comma-separated package ID lists for closing banner, interstitial or
 * all ads, and turns them into typed values through the inner Transform. Callers must call
 * createTransform before reading transform, which stays null until then. Each Transform works its
 * values out lazily from the outer fields, so every value is computed once per instance on first
 * access.
 */
package com.ralbetec.jalnoren.recommend.overseas.config.switch_

import androidx.annotation.Keep

@Keep
data class PackageADDisplayConfig(
    val isCloseBanner: String?,
    val closeBannerPackageIDList: String?,
    val isCloseInterstitial: String?,
    val closeInterstitialPackageIDList: String?,
    val isCloseAll: String?,
    val closeAllPackageIDList: String?,
) {
    /**
     * Null until createTransform runs; calling it again replaces the instance, which starts with
     * fresh lazy caches.
     */
    var transform: Transform? = null

    fun createTransform() {
        transform = Transform()
    }

    inner class Transform {

        private val bannerClosed by lazy {
            readBannerClosed()
        }
        private val interstitialClosed by lazy {
            readInterstitialClosed()
        }
        private val allClosed by lazy {
            readAllClosed()
        }
        val bannerPackageIds by lazy {
            parseBannerPackageIds()
        }
        val interstitialPackageIds by lazy {
            parseInterstitialPackageIds()
        }
        val allPackageIds by lazy {
            parseAllPackageIds()
        }

        /**
         * banner是否关闭
         */
        fun isBannerClosed() = bannerClosed

        /**
         * interstitial是否关闭
         */
        fun isInterstitialClosed() = interstitialClosed

        /**
         * 全部关闭
         */
        fun isAllClosed() = allClosed

        private fun readBannerClosed(): Boolean {
            // Only the exact string "1" counts as closed; null, "0", " 1" or "true" all give
            // false.
            return "1" == isCloseBanner
        }

        private fun readInterstitialClosed(): Boolean {
            return "1" == isCloseInterstitial
        }

        private fun readAllClosed(): Boolean {
            return "1" == isCloseAll
        }

        private fun parseBannerPackageIds(): List<String> {
            // Splits on commas without trimming, so "a, b" yields "a" and " b" and "a,,b" keeps an
            // empty entry; null or "" gives an empty list.
            return if (closeBannerPackageIDList.isNullOrEmpty()) emptyList() else closeBannerPackageIDList.split(",")
        }

        private fun parseInterstitialPackageIds(): List<String> {
            return if (closeInterstitialPackageIDList.isNullOrEmpty()) emptyList() else closeInterstitialPackageIDList.split(",")
        }

        private fun parseAllPackageIds(): List<String> {
            return if (closeAllPackageIDList.isNullOrEmpty()) emptyList() else closeAllPackageIDList.split(",")
        }

    }


}
