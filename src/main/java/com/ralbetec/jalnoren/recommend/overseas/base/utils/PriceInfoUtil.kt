/*
 * Decides from PriceInfoBean values whether an album, a video or both can be bought. A null bean
 * or priceType -1 counts as unset, and then the plain reference price decides: any value above
 * zero allows purchase. Otherwise hasPaidPrice decides, which needs priceType 0, 2 or 3 with a
 * positive price.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.utils

import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean.PriceInfoBean

class PriceInfoUtil {
    companion object {
        private fun isUnset(priceInfo: PriceInfoBean?): Boolean =
            priceInfo == null || priceInfo.priceType == -1

        private fun canPurchaseVideo(
            videoSinglePriceInfo: PriceInfoBean?,
            videoRefPrice: Double,
        ): Boolean =
            if (!isUnset(videoSinglePriceInfo)) {
                hasPaidPrice(videoSinglePriceInfo)
            } else {
                videoRefPrice > 0
            }

        fun isPriceTypeOne(priceInfo: PriceInfoBean?): Boolean {
            if(priceInfo==null){
                return false
            }
            return 1==priceInfo.priceType
        }

        /**
         * Both checks must pass: for example, unset album info with albumPrice 9.9 passes, but a
         * video bean of priceType 1 fails, so the result is false.
         */
        fun canPurchaseVideoWithAlbum(
            albumPriceInfo: PriceInfoBean?,
            albumPrice: Double,
            videoSinglePriceInfo: PriceInfoBean?,
            videoRefPrice: Double,
        ): Boolean = canPurchaseAlbum(albumPriceInfo, albumPrice) &&
            canPurchaseVideo(videoSinglePriceInfo, videoRefPrice)

        /**
         * Same rule as hasPaidPrice, except that priceType 4 is also accepted whatever its price.
         */
        fun isPayable(priceInfo: PriceInfoBean?): Boolean {
            if (priceInfo == null) return false
            return when (priceInfo.priceType) {
                0, 2, 3 -> priceInfo.price > 0
                4 -> true
                else -> false
            }
        }

        fun canPurchaseAlbum(
            albumPriceInfo: PriceInfoBean?,
            albumPrice: Double,
        ): Boolean {
            return if (isUnset(albumPriceInfo)) albumPrice > 0 else hasPaidPrice(albumPriceInfo)
        }

        fun hasPaidPrice(priceInfo: PriceInfoBean?): Boolean {
            if (priceInfo == null) return false
            return when (priceInfo.priceType) {
                0, 2, 3 -> priceInfo.price > 0
                else -> false
            }
        }
    }
}
