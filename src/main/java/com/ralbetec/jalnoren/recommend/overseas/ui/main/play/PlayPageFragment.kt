/*
 * Runs the play tab of the main page by overriding BasePageFragment hooks with this tab's
 * analytics labels, title and offline content. bindDataEvent starts loading through loadTabData,
 * and getOfflineData supplies PageErrorProxy's play-page placeholder items. Each resume logs a
 * page entry, tagged as coming from a push when the push manager's jump flag is consumed. A launch
 * visit is also reported once the helper marks the page as backstage. The search icon opens the
 * search route only when the network is connected.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.main.play

import androidx.core.os.bundleOf
import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventReporterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.firebase.message.SchemeMessagePushOpenAppManager
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.PageErrorProxy
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.ui.main.BasePageFragment

@Deprecated("请使用IMainPage")
class PlayPageFragment : BasePageFragment() {

    /**
     * Only the exact operation "显示" gets the short label; any other value, even an empty string,
     * gets the longer prefix with the operation appended at the end.
     */
    override fun reportOfflineEvent(operation: String) {
        if ("显示" == operation) {
            EventsReporter.instance.mainPageClick(operation = "default页面-${operation}")
        } else {
            EventsReporter.instance.mainPageClick(operation = "default页面-点击子包游戏-无网络提示弹窗-${operation}")
        }
    }

    override fun bindViewEvent() {
        super.bindViewEvent()
        binding?.apply {
            // The search click is logged before the connectivity check, so it is recorded even
            // when the tap ends at the no-network toast without navigating.
            ivSearchMode.setGlobalDebouncedClick {
                EventsReporter.instance.mainPageClick(operation = "点击搜索")
                if (!NetworkUtils.isConnected(context)) {
                    ToastTips.showShortRes(R.string.common_no_net)
                    return@setGlobalDebouncedClick
                }
                // Only from_str is passed here, and navigation uses the fragment's context, unlike
                // the watch tab, which also sends a boolean from flag.
                PageRouter.buildPostcard("/search/main")
                    .with(
                        bundleOf(
                            "from_str" to "好玩页-固定入口"
                        )
                    )
                    .navigation(context)
            }
        }
    }

    override fun bindDataEvent() {
        super.bindDataEvent()
        // super runs first so the base setup is done before loadData is reached through
        // loadTabData.
        loadTabData()
    }

    override fun onResume() {
        super.onResume()
        // consumeJumpFlag is called on every resume; from is "推送信息" only when it returns true and
        // an empty string otherwise.
        EventsReporter.instance.mainPageClick(
            operation = "进入首页",
            from = if (SchemeMessagePushOpenAppManager.getInstance().consumeJumpFlag()) {
                "推送信息"
            } else {
                ""
            }
        )

        // The flag is cleared before reporting, so a later resume reports no launch visit until
        // the flag is set to true again.
        if (EventReporterHelper.isBackstagePage()) {
            EventReporterHelper.setBackstagePage(false)
            EventsReporter.reportLaunchVisit("启动访问好玩页")
        }
    }

    private fun loadTabData() {
        loadData()
    }

    /**
     * No toast is shown here; the operation is only logged as a main page click.
     */
    override fun showRequestFailedToast(operation: String) {
        EventsReporter.instance.mainPageClick(operation = operation)
    }

    override fun getPageTitle(): String {
        return getString(R.string.main_tab_title_play)
    }

    override fun getOfflineData(): List<IVhProxy> {
        return PageErrorProxy.getPlayPageErrorProxies()
    }

    override val pageName: String get() = "首页-好学页"

    companion object
}
