package com.ralbetec.jalnoren.ad.self.internal.bean

/**
 * Holds an app's report data for one ad. The var fields can change after construction, but equals
 * and hashCode still use all thirteen constructor properties, so changing them also changes
 * equality.
 */
data class SelfMediaAppInfoReport(
    val appID: Int,
    val appName: String,
    val appProductID: Int,
    val productID: Int,
    val marketDirectData: String,
    val marketPackageNameData: String,
    val marketSilentData: String,
    val packageNameKey: String,
    var placeID: String,
    var deepLink: String,
    var clickState: Int,
    var adID: Int,
    var activeTagIDs: String
) {

    /**
     * The values are 0, 1 and 3; no constant has the value 2.
     */
    companion object {
        const val UNKNOW = 0
        const val MARKET = 1
        const val LAUNCH = 3
    }
}
