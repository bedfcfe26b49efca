/*
 * Opens the Google Play subscription management page through a view intent, showing either the
 * whole list or one product's entry for this app.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vip.pay

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ralbetec.android.util.Utils

/**
 * 谷歌订阅管理跳转
 */
object SubscriptionUtil {

    /**
     * 打开谷歌订阅管理页面
     * @param context Context
     * @param productID String? 为空时打开订阅列表
     */
    fun openSubscriptions(
        context: Context,
        productID: String? = null,
    ) {
        // Null and empty product IDs both open the list page; otherwise sku and this app's package
        // name become query parameters.
        val uri = if (productID.isNullOrEmpty()) {
            "https://play.google.com/store/account/subscriptions"
        } else {
            "https://play.google.com/store/account/subscriptions?sku=$productID&package=${Utils.getApp().packageName}"
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        // NEW_TASK lets callers pass a non-Activity context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

}
