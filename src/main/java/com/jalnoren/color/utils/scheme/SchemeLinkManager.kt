/*
 * Holds the one link the app was opened with and routes it. handleSchemeAsync parses it on a
 * background coroutine, waits 500 ms and dispatches the rebuilt URL. If that fails,
 * routePendingScheme routes the URL held in the link's "protocol" parameter instead. Setting
 * non-empty text raises pending, which only release clears.
 */
package com.jalnoren.color.utils.scheme

import android.net.Uri
import com.jalnoren.color.utils.KidsUrlUtil
import com.jalnoren.color.utils.crash.handler
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @des 管理SchemeLink
 */
class SchemeLinkManager private constructor() {

    companion object {
        /**
         * by lazy is synchronized by default, so concurrent first calls share one instance.
         */
        private val lazyInstance: SchemeLinkManager by lazy {
            SchemeLinkManager()
        }

        @JvmStatic
        fun getInstance(): SchemeLinkManager = lazyInstance
    }

    /** The link the module was opened with (ColoringGraftManager.initProduct), until it is handled. */
    var pendingScheme: String? = null
        set(value) {
            field = value
            if (!value.isNullOrEmpty()) pending = true
        }
    private var pending = false
    private val scope = CoroutineScope(Dispatchers.Default)

    private fun routePendingScheme(): Boolean {
        KidsLogUtil.log(KidsLogTag.Scheme, "处理scheme: %s", pendingScheme)
        val scheme = pendingScheme
        if (scheme.isNullOrEmpty()) {
            return false
        }
        try {
            // The protocol value is decoded once more, so it may be percent-encoded inside the
            // outer link. A missing parameter gives "" and returns false.
            val protocol = KidsUrlUtil.parseQueryParams(scheme)["protocol"].orEmpty()
            val url = Uri.decode(protocol)
            if (url.isNullOrEmpty()) return false
            // finally clears pendingScheme even when handleRoute throws, and the catch then
            // returns false. pending stays set, but isReadyToHandle turns false because the text
            // is now empty.
            return try {
                KidsRouteUtil.handleRoute(url)
            } finally {
                pendingScheme = null
            }
        } catch (e: Exception) {
            KidsLogUtil.logException(e)
            return false
        }
    }

    /**
     * 异步处理scheme，延迟500ms后分发
     */
    fun handleSchemeAsync() {
        KidsLogUtil.log(KidsLogTag.Scheme, "handleSchemeAsync: %s",pendingScheme)
        scope.launch(handler) {
            val scheme = pendingScheme
            if (scheme.isNullOrEmpty()) return@launch
            val pendingLink = parsePendingLink()
            if (!pendingLink.isRecognized()) return@launch
            // The delay comes after parsing, so dispatch uses the link read beforehand. The
            // fallback rereads pendingScheme, which may have changed meanwhile.
            delay(500)
            val dispatch = KidsRouteUtil.dispatch(pendingLink.buildUrl())
            if (dispatch) {
                release()
                return@launch
            }
            routePendingScheme()
        }
    }

    fun isReadyToHandle() = pending && !pendingScheme.isNullOrEmpty()

    fun hasPendingScheme() = !pendingScheme.isNullOrEmpty()

    fun parsePendingLink(): SchemeLink {
        val scheme = SchemeLink.parse(pendingScheme)
        if (!scheme.isRecognized()) {
            KidsLogUtil.log(KidsLogTag.Scheme, "解析链接，不可用")
        } else {
            KidsLogUtil.log(KidsLogTag.Scheme, "解析链接，scheme = %s", scheme)
        }
        return scheme
    }

    fun release() {
        KidsLogUtil.log(KidsLogTag.Scheme, "release: %s", pendingScheme)
        pendingScheme = null
        pending = false
    }
}
