/*
 * Handles appinfo pushes by launching the app named by the appKey parameter when it is installed,
 * or otherwise opening its market page.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.message.route

import android.content.Context
import android.net.Uri
import com.ralbetec.android.util.AppUtils
import com.ralbetec.jalnoren.recommend.overseas.base.utils.MarketUtil

class PushRouteRuleApp : IPushRouteRule {

    override val key: String = "appinfo"
    override val title: String = "APP启动页"

    override fun route(context: Context, paramsMap: Map<String, String>, moduleCode: String, uri: Uri): Pair<Boolean, Map<String, Any>?> {
        // A missing or empty appKey returns false with no parameters. Both other paths report
        // success.
        val appKey = paramsMap["appKey"] ?: return Pair(false, null)
        if (appKey.isEmpty()) return Pair(false, null)

        if (AppUtils.isAppInstalled(appKey)) {
            AppUtils.launchApp(appKey)
            return Pair(true, null)
        }

        MarketUtil.openMarket(context, appKey)
        return Pair(true, null)
    }

    companion object
}
