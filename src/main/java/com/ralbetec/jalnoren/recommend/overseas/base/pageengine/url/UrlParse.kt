package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.url

import android.content.Context
import com.ralbetec.android.browser.route.BBRoute
import com.ralbetec.android.protocollibrary.BBProtocolLibraryManager
import com.ralbetec.android.protocollibrary.ifs.IParentCheckResult
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.StringUtils
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import java.net.URLDecoder

/**
 * 访问URL的解析
 */
class UrlParse {

    companion object {
        private fun showParentCheck(url: String, result: IParentCheckResult?,
                                    title: String?, extra: String?) {
            // A null or empty title falls back to the dialog_parent_check_title_use_function
            // string.
            var mTitle = title
            if (mTitle.isNullOrEmpty()) {
                mTitle = StringUtils.getString(R.string.dialog_parent_check_title_use_function)
            }

            // The dialog is shown only when the top activity is alive; otherwise the request is
            // dropped and result is never called.
            ActivityUtils.getTopActivity().let { topActivity ->
                if (ActivityUtils.isActivityAlive(topActivity)) {
                    val dialog = ParentCheckDialog(topActivity!!, mTitle.orEmpty(), ParentCheckResultCallback(result), true)
                    dialog.show()
                }
            }
        }

        fun execute(context: Context, url: String, moduleCode: String) {
            if (url.isEmpty()) {
                return
            }
            if (url.startsWith("jalnoren://")) {
                //路由跳转
                BBRoute("4").route(url).resultJson
            } else {
                //总URL解析
                BBProtocolLibraryManager.analysisUrlAndExecProtocoll(url) { protocolUrl, result, title, extra ->
                    showParentCheck(protocolUrl, result, title,  extra)
                }
            }
        }

        fun resolveReleaseHost(releaseHost: String): String {
            return releaseHost
        }

        fun resolveUrl(url: String): String {
            return url
        }

        /**
         * An address with a scheme (http, https, jalnoren...) that execute opens; anything else
         * is a route for RouterParse.
         */
        fun isUrl(url: String): Boolean {
            return url.contains("://")
        }

        fun isClientUrl(url: String): Boolean {
            val params = URLDecoder.decode(url).split("?")
            return if (params.size < 2) {
                false
            } else params[1].startsWith("Client=")
        }

    }

}
