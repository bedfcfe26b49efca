package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.ralbetec.android.business2.liteapp.base.bean.LiteAppBean
import com.ralbetec.android.gameengine.base.packagemanager.bean.ServiceGameInfoBean
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.jalnoren.recommend.overseas.base.network.response.PriceInfoResponse
import java.io.Serializable

/**
 * Price info of a piece of content, as the page engine and the local records keep it.
 * priceType: 1 is limited-time free; 0, 2 and 3 are paid when price > 0; 4 is paid whatever its
 * price (see PriceInfoUtil); -1 is unset.
 */
@Keep
data class PriceInfoBean(
    @SerializedName(value = "albumPriceID", alternate = ["AlbumPriceID", "priceID"])
    val priceId: Long = 0,
    @SerializedName(value = "beginTime", alternate = ["BeginTime"])
    val beginTime: Long = 0,
    @SerializedName(value = "endTime", alternate = ["EndTime"])
    val endTime: Long = 0,
    @SerializedName(value = "priceType", alternate = ["PriceType"])
    val priceType: Int = -1,
    @SerializedName(value = "price", alternate = ["Price"])
    val price: Double = 0.0,
    @SerializedName(value = "discount", alternate = ["Discount"])
    val discount: Double = 0.0
) : Serializable {

    /** JSON form kept in the collection, history and download records; read back by [fromJson]. */
    fun transformToString(): String = GsonUtils.toJson(this)

    fun transformToLiteAppBeanPriceInfo(): LiteAppBean.PriceInfo = LiteAppBean.PriceInfo().also {
        it.priceType = priceType
        it.price = price
        it.discount = discount
        it.priceID = priceId
        it.beginTime = beginTime
        it.endTime = endTime
    }

    companion object {
        private const val TYPE_FREE = 0
        private const val TYPE_LIMIT_FREE = 1
        private const val TYPE_PAID = 4

        @JvmStatic
        fun fromResponse(res: PriceInfoResponse?): PriceInfoBean? {
            res ?: return null
            return PriceInfoBean(
                res.albumPriceId.toLong(), res.beginTime, res.endTime, res.priceType, res.price, res.discount
            )
        }

        /** A null, blank or unreadable record gives null, the same as no price info. */
        @JvmStatic
        fun fromJson(json: String?): PriceInfoBean? {
            if (json.isNullOrBlank()) return null
            return try {
                GsonUtils.fromJson(json, PriceInfoBean::class.java)
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Rebuilds a price info from the two flags a package game record keeps. Limited-free wins,
         * so it reads back as limited-free; a VIP game reads back as paid.
         */
        @JvmStatic
        fun fromFlags(isLimitFree: Boolean, isVip: Boolean): PriceInfoBean {
            val type = when {
                isLimitFree -> TYPE_LIMIT_FREE
                isVip -> TYPE_PAID
                else -> TYPE_FREE
            }
            return PriceInfoBean(priceType = type)
        }

        /** paidFlag 1 means the mini program is paid; any other value means free. */
        @JvmStatic
        fun fromPaidFlag(paidFlag: Int): PriceInfoBean {
            return PriceInfoBean(priceType = if (paidFlag == 1) TYPE_PAID else TYPE_FREE)
        }

        @JvmStatic
        fun fromServiceGameInfo(info: ServiceGameInfoBean.PriceInfo?): PriceInfoBean? {
            info ?: return null
            return PriceInfoBean(info.priceID, info.beginTime, info.endTime, info.priceType, info.price, info.discount)
        }

        @JvmStatic
        fun fromLiteAppPriceInfo(info: LiteAppBean.PriceInfo?): PriceInfoBean {
            // A game the service sent without price info counts as unset.
            info ?: return PriceInfoBean()
            return PriceInfoBean(info.priceID, info.beginTime, info.endTime, info.priceType, info.price, info.discount)
        }
    }
}
