/*
 * Holds a VIP report resource; resource is required, and the nullable ids default to empty
 * strings.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

import androidx.annotation.Keep

@Keep
data class VipReportResourceBean(
    val videoId: String? = "",
    val videoAlbumId: String? = "",
    val packageGameId: String? = "",
    val resource: String
)
