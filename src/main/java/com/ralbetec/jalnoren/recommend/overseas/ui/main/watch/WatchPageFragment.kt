/*
 * Runs the watch tab of the main page by overriding BasePageFragment hooks with watch-specific
 * events, title and offline placeholders from PageErrorProxy. bindDataEvent starts loading through
 * loadTabData. Every resume logs an entry event, tagged with a push source when the push manager's
 * jump flag is consumed. When the helper reports a backstage page, the flag is reset and one
 * launch visit is sent. The search icon checks connectivity before routing to the search page.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.main.watch

import android.os.Bundle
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

/**
 * 看页
 */
@Deprecated("请使用IMainPage")
class WatchPageFragment : BasePageFragment() {
    /**
     * Fixed label that the pageName getter returns on each access.
     */
    private val pageLabel = "首页-好看页"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Any operation other than exactly "显示" is reported with the video no-network dialog prefix,
     * with the operation appended after it.
     */
    override fun reportOfflineEvent(operation: String) {
        if ("显示" == operation) {
            EventsReporter.instance.watchPageClick(operation = "default页面-" + operation)
        } else {
            EventsReporter.instance.watchPageClick(operation = "default页面-点击视频-无网络提示弹窗-" + operation)
        }
    }

    override fun bindViewEvent() {
        super.bindViewEvent()
        binding?.apply {
            ivSearchMode.setGlobalDebouncedClick {
                // The search event is sent before the network check, so offline taps are still
                // counted even though they only show the no-network toast.
                EventsReporter.instance.watchPageClick(operation = "点击搜索")
                if (!NetworkUtils.isConnected(context)) {
                    ToastTips.showShortRes(R.string.common_no_net)
                    return@setGlobalDebouncedClick
                }
                // The bundle carries a boolean from flag besides from_str, and navigation() is
                // called without a context, unlike the play tab.
                PageRouter.buildPostcard("/search/main")
                    .with(bundleOf("from" to true, "from_str" to "好看页-固定入口"))
                    .navigation()
            }
        }
    }

    override fun bindDataEvent() {
        super.bindDataEvent()
        // Loading begins only after the base class's data binding has run.
        loadTabData()
    }

    override fun onResume() {
        super.onResume()
        // The jump flag is consumed on each resume, so only a resume where consumeJumpFlag returns
        // true is tagged "推送信息".
        EventsReporter.instance.watchPageClick(
            operation = "进入好看页",
            from = if (SchemeMessagePushOpenAppManager.getInstance().consumeJumpFlag()) {
                "推送信息"
            } else {
                ""
            }
        )
        // Resetting the flag before reporting limits the launch visit to one report per time the
        // flag is set.
        if (EventReporterHelper.isBackstagePage()) {
            EventReporterHelper.setBackstagePage(false)
            EventsReporter.reportLaunchVisit("启动访问好看页")
        }
    }

    private fun loadTabData() {
        loadData()
    }

    /**
     * This override only logs the operation as a watch page click and shows no toast.
     */
    override fun showRequestFailedToast(operation: String) {
        EventsReporter.instance.watchPageClick(operation = operation)
    }

    override fun getPageTitle(): String {
        return getString(R.string.main_tab_title_watch)
    }

    override fun getOfflineData(): List<IVhProxy> {
        return PageErrorProxy.getWatchPageErrorProxies()
    }

    override val pageName: String get() = pageLabel

    companion object
}
