/*
 * Handles an app update push by opening the app market for the package of the current top
 * activity, but only while that activity is alive. With no live top activity nothing is opened,
 * yet the route still reports success with no extra data.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.message.route

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.utils.MarketUtil

/**
 * App update routing rule
 */
class PushRouteRuleUpdate : IPushRouteRule {

    override val key: String get() = ruleCode
    override val title: String? get() = ruleName

    override fun route(
        context: Context,
        paramsMap: Map<String, String>,
        moduleCode: String,
        uri: Uri
    ): Pair<Boolean, Map<String, String>?> {
        if (ActivityUtils.isActivityAlive(ActivityUtils.getTopActivity())) {
            val activity: Activity = ActivityUtils.getTopActivity()
            MarketUtil.openMarket(activity, ActivityUtils.getTopActivity().packageName)
        }
        return true to null
    }

    companion object {
        private const val ruleCode = "softUpdate"
        private const val ruleName = "软件更新"
    }
}
