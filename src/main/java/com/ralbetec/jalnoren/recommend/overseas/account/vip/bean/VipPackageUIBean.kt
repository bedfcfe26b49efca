/*
 * Builds the list-item model for one VIP package by combining a Google Play ProductDetails with
 * the server's VipPackageInfoBean. The create method routes to a subscription builder or a
 * one-time-purchase builder. Each builder uses GooglePackageUtil and UserCenterHelper to work out
 * the currency symbol, display prices, a two-decimal price, the daily average price and the button
 * text. The bean then serves a list framework: VipPackageProxy renders it, the diff methods
 * compare items, and getKey drives selection. updateSubscribeButtonText can later rewrite the
 * mutable button text in place.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.vip.bean

import com.android.billingclient.api.ProductDetails
import com.ralbetec.android.account.ordercenter.bean.VipPackageInfoBean
import com.ralbetec.android.framework.bav.IDiff
import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.android.framework.bav.selection.ifs.ISelectionKeyProvider
import com.ralbetec.android.util.StringUtils
import com.ralbetec.jalnoren.recommend.overseas.account.R
import com.ralbetec.jalnoren.recommend.overseas.account.vip.proxy.VipPackageProxy
import com.ralbetec.jalnoren.recommend.overseas.account.vip.utils.GooglePackageUtil
import com.ralbetec.jalnoren.recommend.overseas.base.account.helper.UserCenterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.component.firstPaidPricingPhase
import com.ralbetec.jalnoren.recommend.overseas.base.component.firstSubscriptionOffer
import com.ralbetec.jalnoren.recommend.overseas.base.component.lastPricingPhase
import com.ralbetec.jalnoren.recommend.overseas.base.utils.LayoutUtils

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 套餐UI bean
 * @param currencySymbol 区域货币符号
 * @param priceBigDecimal 原始价格
 * @param mark 角标
 * @param averagePrice 日均价
 * @param subscribeButtonShowText 订阅按钮文案
 * @param isSubscribeType 是否自动订阅
 * @param vipGroupId vip类型
 * @param hasDiscountPlan 是否有折扣方案
 * @param packageSelectedTag 是否默认选中
 * @param sortIndex 原始顺序
 * @param firstSubscribeOfferBean 第一个订阅设置
 */
data class VipPackageUIBean(
    var packageId: Long,
    var skuId: String,
    var isDefault: Boolean,
    val type: String,
    val nameInProductServer: String,
    val name: String,
    val packageDesc: String,
    val currencySymbol: String,//区域货币符号
    val priceBigDecimal: BigDecimal,
    val price: String,
    val originPrice: String? = "",
    val mark: String,
    val averagePrice: String,
    var subscribeButtonShowText: String,
    val isSubscribeType: Boolean,
    val vipGroupId: Int,
    var hasDiscountPlan: Boolean,
    var packageSelectedTag:String? = "默认选择",
    val sortIndex: Int,
    val firstSubscribeOfferBean: ProductDetails.SubscriptionOfferDetails?
) : IVhProxy, IDiff, ISelectionKeyProvider {

    /**
     * Factory functions that map store data plus server data to a bean; callers go through create
     * rather than the private builders.
     */
    companion object {

        /**
         * Reads only oneTimePurchaseOfferDetails. When that is null, the symbol and display price
         * stay empty, the decimal price stays 0, and the daily price is computed from 0 micros.
         */
        private fun createOneTimePackage(
            productDetails: ProductDetails,
            vipPackageInfoBean: VipPackageInfoBean,
            vipGroupID: Int,
            sortIndex: Int
        ): VipPackageUIBean {
            var currencySymbol = ""
            var formattedPrice = ""
            var priceAmountMicros: BigDecimal = BigDecimal(0)
            productDetails.oneTimePurchaseOfferDetails?.let {
                formattedPrice = it.formattedPrice
                // Only the currency symbol from the split is used; the display price keeps the
                // full formatted string.
                val (price, symbol) = GooglePackageUtil.splitPriceAndCurrency(
                    it.formattedPrice,
                    it.priceCurrencyCode
                )
                currencySymbol = symbol
                // valueOf(micros, 6) divides by one million, then HALF_UP rounding keeps two
                // places. For example, 4_990_000 becomes 4.99 and 1_235_000 becomes 1.24.
                priceAmountMicros = BigDecimal.valueOf(it.priceAmountMicros, 6).setScale(2, RoundingMode.HALF_UP)
            }

            // True when the formatted price starts with a digit in a left-to-right layout; the
            // test is inverted for right-to-left. Example: "4,99 €" in LTR gives true and "$4.99"
            // gives false. An empty price gives false in LTR and true in RTL.
            val containsNumber =
                if (LayoutUtils.isRtlLayout()) !(formattedPrice.firstOrNull()?.isDigit()
                    ?: false) else formattedPrice.firstOrNull()?.isDigit() ?: false
            // The daily price takes the raw micros, not the rounded decimal, together with the
            // server's live-time number and type.
            val dailyPrice = GooglePackageUtil.formatDailyPrice(
                containsNumber,
                currencySymbol,
                productDetails.oneTimePurchaseOfferDetails?.priceAmountMicros ?: 0,
                vipPackageInfoBean.live_Time_Num,
                vipPackageInfoBean.live_Time_Type
            )

            // The in-app button text is chosen only for group 3017 with hasActiveNonSvip, or group
            // 2001 with hasActiveNonVip; every other case gets the standard subscribe text.
            val userHelper = UserCenterHelper.getInstance()
            // 判断是否显示APP充值样式
            val buttonText = if ((userHelper.hasActiveNonSvip && vipGroupID == 3017) ||
                (userHelper.hasActiveNonVip && vipGroupID == 2001)
            ) {
                StringUtils.getString(R.string.vip_subscribe_button_in_app)
            } else {
                StringUtils.getString(R.string.vip_setting_subscribe)
            }

            // One-time packages always carry a single-space description, no origin price, no
            // discount plan and no offer.
            return VipPackageUIBean(
                packageId = vipPackageInfoBean.packageID,
                skuId = productDetails.productId,
                type = productDetails.productType,
                nameInProductServer = vipPackageInfoBean.name,
                name = productDetails.name,
                isDefault = vipPackageInfoBean.isDefault == 1,
                packageDesc = " ",
                currencySymbol = currencySymbol,
                price = formattedPrice,
                originPrice = "",
                mark = vipPackageInfoBean.markText,
                averagePrice = dailyPrice,
                priceBigDecimal = priceAmountMicros,
                subscribeButtonShowText = buttonText,
                isSubscribeType = vipPackageInfoBean.subscribeType == 1,
                vipGroupId = vipGroupID,
                hasDiscountPlan = false,
                sortIndex = sortIndex,
                firstSubscribeOfferBean = null
            )
        }

        /**
         * Works only from the first subscription offer. With no offer, every text field stays
         * empty, the decimal price is 0 and firstSubscribeOfferBean is null.
         */
        private fun createSubscriptionPackage(
            productDetails: ProductDetails,
            vipPackageInfoBean: VipPackageInfoBean,
            vipGroupID: Int,
            sortIndex: Int
        ): VipPackageUIBean {
            val offer = productDetails.firstSubscriptionOffer
            var currencySymbol = ""
            var formattedPrice = ""
            var formattedOriginPrice: String = ""
            var priceAmountMicros: BigDecimal = BigDecimal(0)
            // Becomes hasDiscountPlan, which updateSubscribeButtonText later checks before it
            // overwrites the button text.
            var isSetPrompt = false
            var dailyPrice = ""
            var originPrice = ""
            var discountOriginPrice = ""
            offer?.let {
                //获取第一个付费阶段价格
                val firstPaidPricingPhase = it.firstPaidPricingPhase
                // Without a paid phase, the price, symbol, daily price and button text all stay
                // empty, but the origin price and description below are still derived.
                if (firstPaidPricingPhase != null) {
                    val (price, symbol) = GooglePackageUtil.splitPriceAndCurrency(
                        firstPaidPricingPhase.formattedPrice,
                        firstPaidPricingPhase.priceCurrencyCode
                    )
                    currencySymbol = symbol
                    formattedPrice = firstPaidPricingPhase.formattedPrice
                    priceAmountMicros = BigDecimal.valueOf(firstPaidPricingPhase.priceAmountMicros, 6).setScale(
                        2,
                        RoundingMode.HALF_UP
                    )

                    //按钮文本
                    val (isSetPromptButton, subscribeButtonText) = GooglePackageUtil.getSubscribeButtonText(
                        vipGroupID,
                        productDetails,
                        it,
                        firstPaidPricingPhase
                    )
                    isSetPrompt = isSetPromptButton
                    // Despite its name, this variable holds the button text and is passed as
                    // subscribeButtonShowText.
                    originPrice = subscribeButtonText

                    val containsNumber =
                        if (LayoutUtils.isRtlLayout()) !(formattedPrice.firstOrNull()?.isDigit()
                            ?: false) else formattedPrice.firstOrNull()?.isDigit() ?: false
                    dailyPrice = GooglePackageUtil.formatDailyPrice(
                        containsNumber,
                        currencySymbol,
                        firstPaidPricingPhase.priceAmountMicros,
                        vipPackageInfoBean.live_Time_Num,
                        vipPackageInfoBean.live_Time_Type
                    )
                }

                //获取原价，即续费的价格
                val lastPricingPhase = it.lastPricingPhase
                // The last pricing phase gives the renewal price; it falls back to an empty string
                // when there is no phase.
                formattedOriginPrice = lastPricingPhase?.formattedPrice ?: ""
                val priceAmountMicros = lastPricingPhase?.priceAmountMicros ?: 0L

                val isFirstOffer = GooglePackageUtil.isFirstOffer(it)
                val hasFreeTrial = GooglePackageUtil.hasFreeTrial(it)

                // First-offer discount text wins over free-trial text; if neither applies, the
                // description is empty.
                discountOriginPrice = when {
                    isFirstOffer -> GooglePackageUtil.formatDiscountPrice(
                        formattedPrice,
                        formattedOriginPrice,
                        vipPackageInfoBean.live_Time_Type,
                        vipPackageInfoBean.live_Time_Num
                    )

                    hasFreeTrial -> GooglePackageUtil.formatFreeTrialText(
                        formattedOriginPrice,
                        vipPackageInfoBean.live_Time_Type,
                        vipPackageInfoBean.live_Time_Num
                    )

                    else -> ""
                }
                // The renewal price is cleared only when both prices are non-empty and equal. For
                // example, "$4.99" and "$4.99" give "", while "$1.99" and "$4.99" keep "$4.99".
                if (formattedPrice.isEmpty() ||
                    formattedOriginPrice.isEmpty() ||
                    formattedPrice != formattedOriginPrice
                ) {

                } else {
                    formattedOriginPrice = ""
                }
            }

            // priceBigDecimal comes from the first paid phase, since that is the outer variable
            // assigned above.
            return VipPackageUIBean(
                packageId = vipPackageInfoBean.packageID,
                skuId = productDetails.productId,
                type = productDetails.productType,
                isDefault = vipPackageInfoBean.isDefault == 1,
                nameInProductServer = vipPackageInfoBean.name,
                name = productDetails.name,
                packageDesc = discountOriginPrice,
                currencySymbol = currencySymbol,
                price = formattedPrice,
                originPrice = formattedOriginPrice,
                mark = vipPackageInfoBean.markText,
                averagePrice = dailyPrice,
                subscribeButtonShowText = originPrice,
                priceBigDecimal = priceAmountMicros,
                isSubscribeType = vipPackageInfoBean.subscribeType == 1,
                vipGroupId = vipGroupID,
                hasDiscountPlan = isSetPrompt,
                sortIndex = sortIndex,
                firstSubscribeOfferBean = offer
            )
        }


        /**
         * subscribeType == 1 selects the subscription builder; any other value builds a one-time
         * package. Group ID and sort order pass through unchanged.
         */
        fun create(
            productDetails: ProductDetails,
            vipPackageInfoBeanExt: VipPackageInfoBeanExt
        ): VipPackageUIBean {

            val vipPackageInfoBean = vipPackageInfoBeanExt.vipPackageInfoBean
            val vipGroupID = vipPackageInfoBeanExt.vipGroupID
            val sortIndex = vipPackageInfoBeanExt.sortIndex
            return if (vipPackageInfoBean.subscribeType == 1) {
                createSubscriptionPackage(
                    productDetails,
                    vipPackageInfoBean,
                    vipGroupID,
                    sortIndex
                )
            } else {
                createOneTimePackage(
                    productDetails,
                    vipPackageInfoBean,
                    vipGroupID,
                    sortIndex
                )
            }
        }
    }

    // 选择key在创建时确定
    private val selectionKey = "${skuId}${isDefault}"

    /**
     * Tells the list framework which view-holder proxy binds this item.
     */
    override fun getVhProxyClazz(): Class<*> = VipPackageProxy::class.java

    /**
     * The key is fixed at construction from skuId followed by isDefault, so later changes to those
     * var fields do not change it. Example: "sku_m" with true gives "sku_mtrue".
     */
    override fun getKey(): String {
        return selectionKey
    }

    /**
     * Always false, so getTagId always starts with "VIP" and the one-time branch of
     * updateSubscribeButtonText only depends on hasActiveNonSvip.
     */
    fun isSvip() = false
    /**
     * Items are treated as the same package when both skuId and packageId match, whatever their
     * prices.
     */
    override fun areItemsTheSame(other: Any) =
        other is VipPackageUIBean && skuId == other.skuId && packageId == other.packageId

    /**
     * Only displayed price fields, mark and the SVIP flag are compared. Changes limited to button
     * text, description or selection tag do not count as content changes.
     */
    override fun areContentsTheSame(other: Any) =
        other is VipPackageUIBean && price == other.price && currencySymbol == other.currencySymbol && originPrice == other.originPrice
                && mark == other.mark && averagePrice == other.averagePrice && isSvip() == other.isSvip()


    /**
     * Example: nameInProductServer "Monthly" with packageId 12 gives "VIP-Monthly-12".
     */
    fun getTagId(): String {
        val builder = StringBuilder()
        if (isSvip()) {
            builder.append("SVIP")
        } else {
            builder.append("VIP")
        }
        builder.append("-" + nameInProductServer).append("-" + packageId)
        return builder.toString()
    }

    /**
     * Subscriptions that have a discount plan keep their computed button text, while other
     * subscriptions are reset to the standard text. One-time packages are re-evaluated against the
     * user's current state, without the group-ID check that createOneTimePackage applies.
     */
    fun updateSubscribeButtonText() {
        if (isSubscribeType) {
            if (!hasDiscountPlan) {
                subscribeButtonShowText = StringUtils.getString(R.string.vip_setting_subscribe)
            }
        } else {
            val userHelper = UserCenterHelper.getInstance()
            subscribeButtonShowText = if ((userHelper.hasActiveNonSvip && !isSvip()) ||
                (userHelper.hasActiveNonVip && isSvip())
            ) {
                StringUtils.getString(R.string.vip_subscribe_button_in_app)
            } else {
                StringUtils.getString(R.string.vip_setting_subscribe)
            }
        }
    }
}
