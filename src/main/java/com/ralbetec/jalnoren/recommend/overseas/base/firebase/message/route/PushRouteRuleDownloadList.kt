/*
 * Handles DownloadList pushes by navigating to the same offline recorder page as CacheList, always
 * reporting success.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.message.route

import android.content.Context
import android.net.Uri
import androidx.core.os.bundleOf
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter

class PushRouteRuleDownloadList : IPushRouteRule {
    override val key: String = "DownloadList"
    override val title: String = "离线下载页"

    override fun route(context: Context, paramsMap: Map<String, String>, moduleCode: String, uri: Uri): Pair<Boolean, Map<String, Any>?> {
        // Passes only the from_str label, with no from flag.
        val bundle = bundleOf("from_str" to "推送信息")
        PageRouter.buildPostcard("/recorder/offline").with(bundle).navigation()
        return Pair(true, null)
    }

    companion object
}
