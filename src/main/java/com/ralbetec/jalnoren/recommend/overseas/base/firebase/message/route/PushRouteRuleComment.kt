/*
 * Handles targetComment pushes by opening the market page for the top activity's own package.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.message.route

import android.content.Context
import android.net.Uri
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.utils.MarketUtil

class PushRouteRuleComment : IPushRouteRule {
    override val key: String = "targetComment"
    override val title: String = "跳转评论"

    // 跳转应用市场评论
    override fun route(context: Context, paramsMap: Map<String, String>, moduleCode: String, uri: Uri): Pair<Boolean, Map<String, Any>?> {
        // When no live top activity exists, nothing opens, yet the route still returns true, so
        // push_analyse counts the jump as successful.
        if (ActivityUtils.isActivityAlive(ActivityUtils.getTopActivity())) {
            val activity = ActivityUtils.getTopActivity()
            val appPackageName = ActivityUtils.getTopActivity().packageName
            MarketUtil.openMarket(activity, appPackageName)
        }
        return Pair(true, null)
    }

    companion object
}
