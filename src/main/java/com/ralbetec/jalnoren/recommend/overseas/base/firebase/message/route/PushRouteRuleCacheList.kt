/*
 * Handles CacheList pushes by navigating to the offline recorder page with a push-origin bundle,
 * always reporting success without report parameters.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.message.route

import android.content.Context
import android.net.Uri
import androidx.core.os.bundleOf
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter

class PushRouteRuleCacheList : IPushRouteRule {
    override val key: String = "CacheList"
    override val title: String = "视频离线下载页"

    override fun route(context: Context, paramsMap: Map<String, String>, moduleCode: String, uri: Uri): Pair<Boolean, Map<String, Any>?> {
        // Unlike DownloadList, this rule also passes from=true along with its own from_str label.
        val bundle = bundleOf("from" to true, "from_str" to "推送消息")
        PageRouter.buildPostcard("/recorder/offline").with(bundle).navigation()
        return Pair(true, null)
    }

    companion object

}
