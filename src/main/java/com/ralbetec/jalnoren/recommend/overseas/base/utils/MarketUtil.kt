/*
 * Opens an app's store page: first as a market intent bound to the Play Store package, then, if
 * starting that throws, as a browser intent for the store's web page.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * 打开应用商店中某个应用的详情页
 */
object MarketUtil {

    /**
     * 优先用Google Play打开，设备上没有Google Play时用浏览器打开商店网页
     * @param packageName 应用包名
     */
    fun openMarket(context: Context, packageName: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        intent.setPackage("com.android.vending")
        // A context that is not an Activity has no task to start into, so the new-task flag is
        // added; the web intent below does the same.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            val webIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
            )
            if (context !is Activity) {
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                context.startActivity(webIntent)
            } catch (e: Exception) {
                // Both attempts failed; the error is only logged and the caller is not told.
                e.printStackTrace()
            }
        }
    }
}
