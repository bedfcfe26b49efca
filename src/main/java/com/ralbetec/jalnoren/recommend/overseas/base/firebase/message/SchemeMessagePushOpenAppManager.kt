/*
 * Holds one pending push deep link per process and routes it after the app opens. handleIntent
 * must run first. It resets all state and keeps the url extra only when it starts with the fixed
 * push-domain prefix, marking wakeup links as ready to jump. analysisPushContent then routes that
 * link after a delay, feeds the result into the jump state and reports two analytics events.
 * consumeJumpFlag hands out the resulting jump decision once.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.message

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.firebase.message.route.PushRouterParse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SchemeMessagePushOpenAppManager {

    companion object {
        @Volatile
        private var instance: SchemeMessagePushOpenAppManager? = null

        fun getInstance(): SchemeMessagePushOpenAppManager {
            return instance ?: synchronized(SchemeMessagePushOpenAppManager::class.java) {
                instance ?: SchemeMessagePushOpenAppManager().also { instance = it }
            }
        }
    }

    /**
     * An empty value means nothing is pending. It is set by handleIntent and cleared by reset or
     * after routing.
     */
    private var deepLink = ""
    private var pushTitle = ""
    private var action: String? = null
    /**
     * isResolved is the last state given to setJumpState. shouldJump is the one-shot flag read by
     * consumeJumpFlag.
     */
    private var isResolved = false
    private var shouldJump = false
    /**
     * Chooses the cold-start or hot-start wording in the push_analyse event name.
     */
    private var isColdStart = false

    // 延时解析推送链接，跳转并上报
    fun analysisPushContent(content: Activity) {
        if (TextUtils.isEmpty(deepLink)) return
        // The link is captured so that, after the delay, a link replaced or cleared by a newer
        // handleIntent is not routed.
        val link = deepLink
        BaseApp.appScope.launch(Dispatchers.Default) {
            // 延时解析跳转
            delay(1200)
            if (TextUtils.isEmpty(deepLink) || deepLink != link) return@launch
            val result = handleSchema(content, link)
            // Only the success flag affects the jump state. A wakeup link already resolved to true
            // stays as it is on success, but a failed route sets both isResolved and shouldJump to
            // false.
            setJumpState(result.first)

            reportPushContent(link, result, "push_click")
            reportPushContent(link, result, "push_analyse")

            // Cleared after both reports so a later call does not route or report the same link
            // again; a newer link stored meanwhile is kept.
            if (deepLink == link) deepLink = ""
        }
    }

    private fun handleSchema(activity: Activity, schemaUrl: String): Pair<Boolean, Map<String, Any>?> {
        if (TextUtils.isEmpty(schemaUrl)) return Pair(false, null)
        val uri = Uri.parse(schemaUrl) ?: return Pair(false, null)

        return routeToRule(activity, uri, schemaUrl)
    }

    private fun routeToRule(
        activity: Activity,
        uri: Uri,
        schemaUrl: String
    ): Pair<Boolean, Map<String, Any>?> {
        // Returns the dispatch result unchanged: a success flag plus optional report parameters.
        return PushRouterParse.dispatch(activity, schemaUrl, uri, "google_push")
    }

    // 检测本地传参，根据wakeup设置跳转状态标记
    private fun checkWakeup() {
        if (TextUtils.isEmpty(deepLink)) return
        val uri = Uri.parse(deepLink)

        // action must be set before setJumpState, because it decides whether a resolved state also
        // means a jump.
        action = PushRouterParse.findRuleCode(deepLink, uri)
        if (action == "wakeup") {
            setJumpState(true)
        }
    }

    private fun setJumpState(newState: Boolean) {
        // Repeating the current state leaves shouldJump untouched, so a flag that was already
        // consumed is not re-armed.
        if (isResolved == newState) return
        isResolved = newState
        shouldJump = when (action) {
            "SwitchToTab", "wakeup" -> newState
            else -> false
        }
    }

    fun consumeJumpFlag(): Boolean {
        // Returns true at most once per resolution, because it clears shouldJump but leaves
        // isResolved set.
        return if (isResolved && shouldJump) {
            shouldJump = false
            true
        } else {
            false
        }
    }

    /**
     * Reads the intent without changing any state, and is true only when extras exist and url has
     * the push-domain prefix.
     */
    fun isNurseryUrl(intent: Intent):Boolean{
        val extras = intent.extras
        val hasUrlParam = extras != null
        var isLocalUrl = false
        if (hasUrlParam) {
            val url = intent.getStringExtra("url") ?: ""
            isLocalUrl = url.startsWith("http://push-api.example")
        }
        return isLocalUrl
    }

    fun handleIntent(intent: Intent, isLaunchAppByRestart: Boolean) {
        // Reset runs first, so an intent without a qualifying url still drops any earlier pending
        // link.
        reset()
        val extras = intent.extras
        val hasUrlParam = extras != null
        if (!hasUrlParam) return

        val url = intent.getStringExtra("url") ?: ""
        val title = intent.getStringExtra("title") ?: "无"

        // 仅保存自家域名的外链接
        val isLocalUrl = !TextUtils.isEmpty(url) && url.startsWith("http://push-api.example")
        if (!isLocalUrl) return

        deepLink = url
        pushTitle = title
        isColdStart = isLaunchAppByRestart
        // Runs last because it reads the deepLink field assigned just above.
        checkWakeup()
    }

    private fun reset() {
        deepLink = ""
        pushTitle = ""
        isResolved = false
        isColdStart = false
        shouldJump = false
        action = null
    }

    private fun reportPushContent(deepLink: String, result: Pair<Boolean, Map<String, Any>?>, pushAction: String) {
        val decodeTitle = Uri.decode(deepLink)
        // The link is decoded before parsing, so this title comes from the link, while
        // this.pushTitle is the intent's title extra.
        val pushTitle = Uri.parse(decodeTitle).getQueryParameter("title") ?: "无"
        // With the map {songviewcodeName=A, id=1} and a link title of B, the name is A-B and the
        // reported value is {id=1}. A null map gives an empty name and a null value.
        val pushCodeName = result.second?.let { "${it["songviewcodeName"]}-$pushTitle" } ?: ""
        // 上报参数去掉songviewcodeName
        val pushCodeValue = result.second?.filterKeys { it != "songviewcodeName" }

        if (pushAction == "push_click") {
            EventsReporter.googlePushEvent(
                "推送信息-点击",
                pushCodeName,
                this.pushTitle,
                pushCodeValue
            )
        } else if (pushAction == "push_analyse") {
            // The event name combines the start type with whether routing succeeded.
            EventsReporter.googlePushEvent("推送信息-${if (isColdStart) "冷启动" else "热启动"}-${if (result.first) "跳转成功" else "跳转失败"}", pushCodeName, this.pushTitle, pushCodeValue)
        }
    }

    interface Const {
        companion object

    }
}
