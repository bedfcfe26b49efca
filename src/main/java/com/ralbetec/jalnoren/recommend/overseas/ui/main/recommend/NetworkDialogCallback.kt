/*
 * Drives the no-network dialog: showing it, each button and dismissing it all report an analytics
 * event. The event goes through the fragment when the dialog was opened from the default page, and
 * through EventsReporter under the window label otherwise. Showing plays a voice tip, which
 * dismiss stops. The first button opens system settings. The second button, shown only when an
 * offline flag is set, routes to the offline recorder page.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.main.recommend

import android.content.Intent
import android.provider.Settings
import androidx.core.os.bundleOf
import com.ralbetec.android.base.util.L
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.CommonDialogCallback
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player
import com.ralbetec.jalnoren.recommend.overseas.base.utils.HardwareInfoUtil
import kotlin.jvm.internal.Ref

class NetworkDialogCallback(
    private val isClickDefaultPage: Boolean,
    private val fragment: RecommendPageFragment,
    private val offlineNum: Ref.BooleanRef,
    private val videoOfflineNum: Boolean
) : CommonDialogCallback {
    /**
     * The label is computed once at construction from isShowSecondBtn, so later changes to
     * offlineNum do not change it.
     */
    private val window: String = "再次启动无网络提示弹窗" + (if (isShowSecondBtn) "-有离线模式" else "-无离线模式")

    override fun onShow() {
        if (isClickDefaultPage) {
            fragment.reportNetworkDialogEvent("出现")
        } else {
            EventsReporter.dialogClick(window, "$window-出现")
        }
        Mp3Player.play(fragment.context, R.raw.tip_parent_check_use_function)
    }

    override fun onClickFirstBtn() {
        try {
            // With a mobile network the data roaming settings open, otherwise the general
            // settings. Any failure, such as no activity handling the intent, is only logged and
            // skips the event report.
            if (HardwareInfoUtil.hasMobileNetwork(fragment.context)) {
                fragment.startActivity(Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
            } else {
                fragment.startActivity(Intent(Settings.ACTION_SETTINGS))
            }

            if (isClickDefaultPage) {
                fragment.reportNetworkDialogEvent("前往网络设置")
            } else {
                EventsReporter.dialogClick(window, "$window-前往网络设置")
            }
        } catch (e: Exception) {
            L.d("RecommendPageFragment", "onClickFirstBtn failed, error message = ${e.message}")
        }
    }

    override val isShowSecondBtn: Boolean
        get() = offlineNum.element || videoOfflineNum

    override fun onClickSecondBtn() {
        // The from flag is true when offlineNum is false, meaning the button showed only because
        // of videoOfflineNum.
        PageRouter
            .buildPostcard("/recorder/offline")
            .with(
                bundleOf(
                    "from" to !offlineNum.element,
                    "from_str" to "再次启动无网络提示弹窗"
                )
            )
            .navigation()
        if (isClickDefaultPage) {
            fragment.reportNetworkDialogEvent("前往离线模式")
        } else {
            EventsReporter.dialogClick(window, "$window-进入离线模式")
        }
    }

    override fun dismiss(isClickOutside: Boolean) {
        if (isClickDefaultPage) {
            fragment.reportNetworkDialogEvent(if (isClickOutside) "遮罩" else "关闭")
        } else {
            EventsReporter
                .dialogClick(window, "$window-" + (if (isClickOutside) "遮罩" else "关闭"))
        }

        Mp3Player.stop()
    }
}
