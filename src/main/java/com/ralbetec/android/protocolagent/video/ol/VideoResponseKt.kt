/*
 * Converts MediaInfoV2 into MediaInfo and decides whether an item is paid.
 */
@file:JvmName("VideoResponseKt")

package com.ralbetec.android.protocolagent.video.ol

/**
 * MediaInfoV2 转换为 MediaInfo
 */
fun MediaInfoV2.toMediaInfo(): MediaInfo {
    return MediaInfo(
        0,
        "",
        mediaID.toString(),
        "",
        "",
        name,
        coverUrl,
        markTag,
        "",
        sortIndex,
        0L,
        FieldData(
            "",
            name,
            coverUrl,
            "",
            mediaPriceInfo?.mediaPriceID?.toString() ?: "0",
            mediaPriceInfo
        )
    )
}

/**
 * A present priceInfo wins: price 5 means paid. Otherwise unparsable price text counts as 0, which
 * means free.
 */
val MediaInfo.isPaid: Boolean
    get() = fieldData.priceInfo?.let { it.price > 0 } ?: ((fieldData.price.toIntOrNull()
        ?: 0) > 0)
