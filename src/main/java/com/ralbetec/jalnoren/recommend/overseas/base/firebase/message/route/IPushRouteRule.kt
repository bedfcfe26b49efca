/*
 * Contract for one push route: a rule key, a display title, and route returning a handled flag
 * plus optional report parameters.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.message.route

import android.content.Context
import android.net.Uri

interface IPushRouteRule {
    val key: String
    val title: String?
    fun route(context: Context, paramsMap: Map<String, String>, moduleCode: String, uri: Uri): Pair<Boolean, Map<String, Any>?>

    object ParamKeys
}
