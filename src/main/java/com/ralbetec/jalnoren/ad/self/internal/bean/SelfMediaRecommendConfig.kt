package com.ralbetec.jalnoren.ad.self.internal.bean

data class SelfMediaRecommendConfig(
    val appID: Int,
    val androidDeepLink: String,
    val isExcludeInstalledApp: Boolean
) {

    /**
     * Because it is declared in the body, appInfo is left out of equals, hashCode, copy and
     * toString.
     */
    var appInfo: SelfMediaAppInfoReport? = null
}
