/*
 * Companion helpers that check the enabled state of the system WebView package and turn FAQ page
 * key and operation codes into setting-page click reports. The FAQ reporter picks a prefix from
 * the key code and a label from the operation code, then joins them into one event name.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.main.webview

import android.content.pm.PackageManager
import androidx.webkit.WebViewCompat
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter

class WebViewBusinessHelper {
    companion object {
        /** 判断WebView是否被禁用的系统状态值 */
        private val disabledStates = listOf(
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
        )

        /**
         * 判断WebView是否可用
         */
        fun isWebViewDisabled(): Boolean {
            // Returns true only when the current WebView package's enabled setting is not one of
            // the three disabled states; a missing package or any thrown error gives false.
            return try {
                val packageInfo =
                    WebViewCompat.getCurrentWebViewPackage(BaseApp.appContext) ?: return false
                val packageName = packageInfo.packageName
                val state =
                    BaseApp.appContext.packageManager.getApplicationEnabledSetting(packageName)
                !disabledStates.contains(state)
            } catch (t: Throwable) {
                false
            }
        }

        /**
         * 上报设置页点击事件
         */
        private fun reportSettingClick(pageName: String, eventName: String) {
            EventsReporter.settingPageClick("$pageName$eventName")
        }

        fun reportFaqEvent(keyCode: String, operation: String) {
            // Keys 1, 2 and 3 share one prefix, and any other key returns without reporting;
            // unknown operations also report nothing. Example: key "2" with operation "102" sends
            // "FAQ页面-返回".
            var HOST_ACTION_PREFIX = ""
            when (keyCode) {
                "1" -> HOST_ACTION_PREFIX = "FAQ页面-"
                "2" -> HOST_ACTION_PREFIX = "FAQ页面-"
                "3" -> HOST_ACTION_PREFIX = "FAQ页面-"
            }
            if (HOST_ACTION_PREFIX.isEmpty()) {
                return
            }
            when (operation) {
                "101" -> reportSettingClick(HOST_ACTION_PREFIX, "进入")
                "102" -> reportSettingClick(HOST_ACTION_PREFIX, "返回")
                "103" -> reportSettingClick(HOST_ACTION_PREFIX, "硬件返回")
                "104" -> reportSettingClick(HOST_ACTION_PREFIX, "点击联系客服")
                "105" -> reportSettingClick(HOST_ACTION_PREFIX, "点击意见反馈")
            }
        }
    }
}
