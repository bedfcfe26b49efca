/*
 * Turns Google Play Billing price and offer data into display strings for VIP subscription
 * products. Prices arrive in micro-units and are spread over a period length in days to get a
 * per-day amount. Offer tags on each offer detail are substring-matched to detect first-purchase
 * discounts and free trials, and a free trial's day count is parsed from its tag. The period type
 * (1 day, 2 month, 3 year) and count pick the description string resource. Most methods catch
 * exceptions and return an empty or zero result instead of throwing.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.vip.utils

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.ralbetec.android.util.StringUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import java.math.BigDecimal
import java.math.RoundingMode

object GooglePackageUtil {

    /**
     * 计算单位数量的均摊价
     * @param price 总价格（微单位，如 999999 表示 0.999999 货币单位）
     * @param count 单位数量（如月数、周数等）
     * @return 均摊价
     */
    fun getPricePerUnit(price: Long, count: Int): BigDecimal {
        // Micros are scaled to currency units before dividing, e.g. 9_990_000 becomes 9.99; a
        // count of zero makes the divide throw ArithmeticException.
        val priceDecimal = BigDecimal(price / 1_000_000.0)
        // The result has scale 2 with half-up rounding, so 9.99 over 30 gives 0.333 and then 0.33.
        return priceDecimal.divide(BigDecimal(count), 2, RoundingMode.HALF_UP)
    }

    /**
     * 动态精度处理（保留两位小数或自动缩减零）
     */
    fun formatPrice(bigDecimal: BigDecimal): String {
        // The integer part decides the format: from 10000 upward the fraction is dropped, so
        // 12345.678 gives "12345".
        val intValue = bigDecimal.setScale(0, RoundingMode.DOWN)
        return if (intValue.toDouble() >= 10000) {
            intValue.stripTrailingZeros().toPlainString()
        } else {
            // Below 10000 the value is rounded to two places and trailing zeros are removed, so
            // 9.50 gives "9.5" and 3.00 gives "3".
            bigDecimal.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
        }
    }

    /**
     * 获取对应的Days
     */
    private fun getDaysAndUnit(
        liveTimeNum: Int,
        liveTimeType: Int
    ): Pair<Int, String> {
        return try {
            when (liveTimeType) {
                1 -> liveTimeNum to StringUtils.getString(R.string.vip_subscribe_product_day)
                // A month counts as 30 days and a year as 365, so 3 months gives 90 days as the
                // divisor for the per-day price.
                2 -> liveTimeNum * 30 to StringUtils.getString(R.string.vip_subscribe_product_day)
                3 -> liveTimeNum * 365 to StringUtils.getString(R.string.vip_subscribe_product_day)
                else -> liveTimeNum to StringUtils.getString(R.string.vip_subscribe_product_day)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // On failure the divisor falls back to 1, so the whole price is shown as the per-day
            // price.
            1 to ""
        }
    }

    /**
     * 格式化每日价格
     * @param digitFirst 是否数值在前
     * @param priceCurrency 货币单位
     * @param priceAmountMicros 总价（微单位）
     * @param liveTimeNum 时间数量（如1、2、3）
     * @param liveTimeType 时间类型（1:天, 2:月, 3:年）
     * @return 格式化后的每日价格描述
     */
    fun formatDailyPrice(
        digitFirst: Boolean,
        priceCurrency: String,
        priceAmountMicros: Long,
        liveTimeNum: Int,
        liveTimeType: Int
    ): String {
        val (days, unit) = getDaysAndUnit(liveTimeNum, liveTimeType)
        // Takes the day count from the period, then spreads the micro-unit total over it with
        // two-decimal rounding.
        val pricePerDay = getPricePerUnit(priceAmountMicros, days)
        formatPrice(pricePerDay)
        return if (digitFirst) {
            // digitFirst only decides whether the currency goes after or before the number in the
            // text placed into the string resource.
            StringUtils.getString(R.string.vip_subscribe_product_day, "$pricePerDay$priceCurrency")
        } else {
            StringUtils.getString(R.string.vip_subscribe_product_day, "$priceCurrency$pricePerDay")
        }
    }

    /**
     * 价格拆分
     */
    fun splitPriceAndCurrency(formattedPrice: String, priceCurrencyCode: String): Pair<String, String> {
        if (formattedPrice.isEmpty()) return "" to priceCurrencyCode
        return try {
            // 1. 找到第一个数字的位置
            val firstDigitIndex = formattedPrice.indexOfFirst { it.isDigit() }
            if (firstDigitIndex == -1) return "" to priceCurrencyCode

            // 2. 找到最后一个数字的位置
            val lastDigitIndex = formattedPrice.indexOfLast { it.isDigit() }
            if (lastDigitIndex == -1 || lastDigitIndex < firstDigitIndex) return "" to priceCurrencyCode

            // 3. 提取数字部分
            val priceValue = formattedPrice.substring(firstDigitIndex, lastDigitIndex + 1)

            // 4. 提取货币符号（从原字符串中移除数字部分并清理空格）
            val currencySymbol = formattedPrice.replace(priceValue, "").trim()

            // 5. 有效性校验
            if (currencySymbol.isEmpty()) {
                "" to priceCurrencyCode
            } else {
                priceValue to currencySymbol
            }
        } catch (e: Exception) {
            "" to priceCurrencyCode
        }
    }

    private fun getFirstOfferDescRes(liveTimeNum: Int, liveTimeType: Int): Int {
        try {
            when (liveTimeType) {
                2 -> {
                    // Three months selects the quarterly text, and any other month count selects
                    // the monthly text.
                    if (liveTimeNum == 3) {
                        return R.string.vip_subscribe_product_desc_first_offer_quarter
                    }
                    return R.string.vip_subscribe_product_desc_first_offer_month
                }
                3 -> {
                    return R.string.vip_subscribe_product_desc_first_offer_year
                }
            }
            // Period types other than month or year give resource id 0.
            return 0
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
    }

    private fun getFreeTrialDescRes(liveTimeNum: Int, liveTimeType: Int): Int {
        try {
            when (liveTimeType) {
                2 -> {
                    if (liveTimeNum == 3) {
                        return R.string.vip_subscribe_product_desc_free_trial_quarter
                    }
                    return R.string.vip_subscribe_product_desc_free_trial_month
                }
                3 -> {
                    return R.string.vip_subscribe_product_desc_free_trial_year
                }
            }
            return 0
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
    }

    /**
     * 首刷折扣文案
     */
    fun formatDiscountPrice(
        discountPrice: String,
        originPrice: String,
        liveTimeType: Int,
        liveTimeNum: Int
    ): String {
        try {
            // The discount price and the original price fill the chosen resource; any exception
            // from the lookup results in an empty string.
            val formatString = StringUtils.getString(getFirstOfferDescRes(liveTimeNum, liveTimeType), discountPrice, originPrice)
            return formatString
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * 是否包含首刷折扣
     */
    fun isFirstOffer(subscriptionOfferDetails: ProductDetails.SubscriptionOfferDetails): Boolean {
        val tags = subscriptionOfferDetails.offerTags
        if (tags.isEmpty()) return false
        // This is a substring match, so any tag that contains "firstoffer" counts.
        return tags.any { it.contains("firstoffer") }
    }

    /**
     * 免费试用天数
     */
    fun getFreeTrialDays(subscriptionOfferDetails: ProductDetails.SubscriptionOfferDetails): Int {
        val tags = subscriptionOfferDetails.offerTags
        if (tags.isEmpty()) return 0
        try {
            val tag = tags.firstOrNull { it.contains("freetrial") }
            // The first ten characters of the tag are skipped and the rest is parsed as the day
            // count, e.g. "freetrial-7" gives 7. A shorter tag or text that is not a number gives
            // 0.
            return tag?.substring(10)?.toIntOrNull() ?: 0
        }catch (e:Exception){
            return 0
        }
    }

    /**
     * 是否包含免费试用
     */
    fun hasFreeTrial(subscriptionOfferDetails: ProductDetails.SubscriptionOfferDetails): Boolean {
        val tags = subscriptionOfferDetails.offerTags
        if (tags.isEmpty()) return false
        return tags.any { it.contains("freetrial") }
    }

    /**
     * 订阅按钮文案
     */
    fun getSubscribeButtonText(vipGroupID: Int, productDetails: ProductDetails, details: ProductDetails.SubscriptionOfferDetails, phase: ProductDetails.PricingPhase): Pair<Boolean, String> {
        // Only subscription products with a free-trial tag get the trial text, and the Boolean in
        // the result marks that case.
        if (productDetails.productType ==  BillingClient.ProductType.SUBS && hasFreeTrial(details)) {
           return true to StringUtils.getString(R.string.vip_subscribe_button_free_trial, getFreeTrialDays(details))
        }
        return false to StringUtils.getString(R.string.vip_setting_subscribe)
    }

    /**
     * 免费试用文案
     */
    fun formatFreeTrialText(originPrice: String, liveTimeType: Int, liveTimeNum: Int): String {
        try {
            // Uses the same period mapping as the first-offer text, but fills in only the original
            // price.
            val formatString = StringUtils.getString(getFreeTrialDescRes(liveTimeNum, liveTimeType), originPrice)
            return formatString
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }
}
