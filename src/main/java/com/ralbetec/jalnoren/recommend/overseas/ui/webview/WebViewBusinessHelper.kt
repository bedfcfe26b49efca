/*
 * Turns web page operation codes into setting page click events. Only key codes "1" and "2" are
 * reported, both under the FAQ page prefix.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.webview

import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter

/**
 * WebView 通用业务处理
 */
public class WebViewBusinessHelper {

    public companion object {

        /**
         * 页面操作埋点
         */
        public fun reportOperation(keyCode: String, operation: String) {
            var prefix = ""
            if ("1" == keyCode || "2" == keyCode) {
                prefix = "FAQ页面-"
            }
            // Any other key code leaves the prefix empty, so nothing is reported, whatever the
            // operation.
            if (prefix.isEmpty()) {
                return
            }

            // Unknown operation codes are ignored. For example, ("1", "102") reports "FAQ页面-返回".
            when (operation) {
                "101" -> report(prefix, "进入")
                "102" -> report(prefix, "返回")
                "103" -> report(prefix, "硬件返回")
                "104" -> report(prefix, "点击联系客服")
                "105" -> report(prefix, "点击意见反馈")
                else -> {}
            }
        }

        /**
         * Joins prefix and action with no separator, since the prefix already ends with a hyphen.
         */
        private fun report(prefix: String, action: String) {
            EventsReporter.settingPageClick("$prefix$action")
        }
    }
}
