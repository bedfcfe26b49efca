/*
 * Converts one package game entry of a search response into the page engine's bean;
 * SearchPackageGameBean maps every entry of its package list through fromResponse in the server's
 * order.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean

import com.ralbetec.jalnoren.recommend.overseas.base.network.response.SearchPackageGameItemResponse

/**
 * A package game found by search. Null strings become "".
 */
data class SearchPackageGameItemBean(
    val packageId: String,
    val packageIdent: String,
    val verticalDefaultUrl: String,
    val horizontalDefaultUrl: String,
    val appIconDefaultUrl: String,
    val title: String,
    val lang: String,
    val packageScene: String,
    val description: String,
    val markTag: String,
    val priceInfo: PriceInfoBean?,
) {
    companion object {
        /**
         * Each of the ten string fields falls back to an empty string on its own, so a game
         * missing only its title keeps its urls; priceInfo stays nullable.
         */
        fun fromResponse(res: SearchPackageGameItemResponse) = SearchPackageGameItemBean(
            packageId = res.packageId ?: "",
            packageIdent = res.packageIdent ?: "",
            verticalDefaultUrl = res.verticalDefaultUrl ?: "",
            horizontalDefaultUrl = res.horizontalDefaultUrl ?: "",
            appIconDefaultUrl = res.appIconDefaultUrl ?: "",
            title = res.title ?: "",
            lang = res.lang ?: "",
            packageScene = res.packageScene ?: "",
            description = res.description ?: "",
            markTag = res.markTag ?: "",
            priceInfo = PriceInfoBean.fromResponse(res.priceInfo)
        )
    }
}
