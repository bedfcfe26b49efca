/*
 * Picks the pair of logo images (dynamic, static) from a product details query. An error or a
 * failed query picks the no-VIP lifed pair. A success picks the discount pair if any product's
 * first subscription offer carries tags.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.main.recommend

import com.android.billingclient.api.ProductDetails
import com.ralbetec.android.google.interfaces.IGoogleQueryCallback
import com.ralbetec.jalnoren.recommend.overseas.base.component.firstSubscriptionOffer
import com.ralbetec.jalnoren.recommend.overseas.config.other.IndexLogoConfig

class LogoQueryCallback(
    private val fragment: RecommendPageFragment,
    private val callback: (String, String) -> Unit,
    private val config: IndexLogoConfig
) : IGoogleQueryCallback<Map<String, ProductDetails>> {
    override fun onError(exception: Exception?, errorCode: Int) {
        callback(config.noVipLifedDynImg, config.noVipLifedStaticImg)
    }

    override fun onQuerySuccess(productDetailsMap: Map<String, ProductDetails>) {
        productDetailsMap.values.forEach {
            // An empty tag list counts as no tags, so only a non-empty list sets vipStatus.
            val offerTags = it.firstSubscriptionOffer?.offerTags?.takeUnless { it.isEmpty() }
            if (offerTags != null) {
                fragment.vipStatus = true
            }
        }

        // This method never clears vipStatus, so a true value set earlier also selects the
        // discount pair.
        if (fragment.vipStatus == true) {
            callback(config.noVipDisCountDynImg, config.noVipDisCountStaticImg)
        } else {
            callback(config.noVipLifedDynImg, config.noVipLifedStaticImg)
        }
    }

    override fun onQueryFail(e: Exception) {
        callback(config.noVipLifedDynImg, config.noVipLifedStaticImg)
    }
}
