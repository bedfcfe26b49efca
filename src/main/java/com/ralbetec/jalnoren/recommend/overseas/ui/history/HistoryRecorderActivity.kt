/*
 * Hosts the history screen, where a ViewPager of history fragments is kept in sync with a tab
 * strip and a toolbar with a manage/cancel action. initView builds the tabs and adapter through
 * the view model, attaches the tab strip and then schedules the initial tab selection. Toolbar
 * text and visibility come only from the view model's tabState, which onActionClick changes and
 * bindDataEvent observes. The ignoreNextPageSelect and isFromCache flags are shared between the
 * initial-selection code and the page listener so that programmatic page changes are not reported
 * as user tab switches.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.history

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.isGone
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.isOne
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorQuietly
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.offline.OfflineTipManager
import com.ralbetec.jalnoren.recommend.overseas.base.game.helper.GameLooperDownloadHolder
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.RefreshDataHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.ShortCutRocketHelper
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.base.widget.viewpager.adapter.CommonPagerAdapter
import com.ralbetec.jalnoren.recommend.overseas.databinding.ActivityRecorderHistoryBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 历史记录页面
 */
@Route(path = "/recorder/history")
class HistoryRecorderActivity : BaseActivity<ActivityRecorderHistoryBinding>() {

    // ==================== Lazy ====================
    private val viewModel by viewModels<HistoryRecorderViewModel>()
    /**
     * Created lazily on its first use, which is the show call at the end of initView.
     */
    private val downloadHolder by lazy { GameLooperDownloadHolder.newInstance() }

    // ==================== State ====================
    private var adapter: CommonPagerAdapter? = null
    
    // 标记是否从缓存恢复
    private var isFromCache = false

    /**
     * 自动选中需要显示的初始 Tab
     * @param isFromVideo true 选中视频 Tab，false 选中互动 Tab
     */
    private fun autoSelectInitTab(isFromVideo: Boolean) {
        // Dispatchers.Main posts this block rather than running it inline, so the selection
        // happens after initView returns and after the report below. Because the block runs in the
        // app scope, it is not tied to this activity's lifecycle.
        BaseApp.appScope.launch(Dispatchers.Main) {
            // If the adapter has not been assigned, no tab is selected, but the default-tab event
            // below is still reported.
            adapter?.let {
                // 根据是否从视频进入，自动选中需要显示的初始TAB
                val targetIndex = if (isFromVideo) {
                    // 从视频进入，显示视频Tab
                    it.fragmentList.indexOfFirst { f -> f is HistoryVideoFragment }
                } else {
                    // 默认进入互动Tab
                    it.fragmentList.indexOfFirst { f -> f is HistoryPackageGameFragment }
                }
                // 初始Tab不是当前页时，忽略随之触发的一次切换埋点
                ignoreNextPageSelect = targetIndex != vBinding.viewPager.currentItem
                // If the target differs from the current page, the flag is set so the
                // onPageSelected call this triggers is skipped. For example, with the video
                // fragment at index 1 and currentItem 0, the flag becomes true and
                // onPageSelected(1) clears it without reporting.
                vBinding.tabLayout.selectTab(vBinding.tabLayout.getTabAt(targetIndex))
                // Moves the indicator straight to the target with zero offset, so it does not rely
                // on scroll callbacks.
                vBinding.tabLayout.setScrollOffset(targetIndex, 0f)
            }
        }
        // 如果tab没有显示，不埋点
        val currentTabVisible = vBinding.tabLayout.visibility != View.GONE
        // tabLayout visibility was set in initView. A single tab hides it, so the default-tab
        // event is not reported in that case.
        if (!currentTabVisible) return
        
        // 上报默认进入哪个TAB
        val targetTabName = if (isFromVideo) {
            "视频TAB"
        } else {
            "互动TAB"
        }
        EventsReporter.historyRecordPageClick(
            "历史记录页-默认进入$targetTabName"
        )
    }

    // ==================== UI Event Handling ====================
    /**
     * 处理头部点击事件
     */
    private fun onToolbarClick(view: View) {
        EventsReporter.historyRecordPageClick(
            "点击头部置顶"
        )
        ShortCutRocketHelper.notifyScrolled()
    }

    /**
     * 处理返回按钮点击事件
     */
    private fun onBackClick(view: View) {
        EventsReporter.historyRecordPageClick(
            "历史记录页-返回按钮"
        )
        finish()
    }

    /**
     * 处理操作按钮点击事件（进入或退出管理模式）
     */
    private fun onActionClick(view: View) {
        // getOrNull yields null for an out-of-range index, and then neither when branch reports
        // anything.
        val fragment = adapter?.fragmentList?.getOrNull(vBinding.viewPager.currentItem)
        val actionText = vBinding.tvAction.text
        // The mode is read from the visible button text. State 1 shows the cancel text and state 2
        // shows the manage text, so each click toggles between them through the tabState observer.
        if (actionText == getString(R.string.offline_manage_delete)) {
            // 进入管理模式（点击"管理"时）
            when (fragment) {
                is HistoryPackageGameFragment -> {
                    EventsReporter
                        .historyRecordPageClick("互动TAB-点击管理")
                }

                is HistoryVideoFragment -> {
                    EventsReporter
                        .historyRecordPageClick("视频TAB-点击管理")
                }
            }
            // The observer reacts to this by switching the button text to cancel, so the next
            // click takes the else branch.
            viewModel.setTabState(1)
        } else if (actionText == getString(R.string.offline_manage_cancel)) {
            // 退出管理模式（点击"取消"时）
            when (fragment) {
                is HistoryPackageGameFragment -> {
                    // 有待刷新时重新加载游戏列表数据
                    if(fragment.isReloadPending())
                        // A reload that became pending during manage mode is run only when the
                        // user leaves it.
                        fragment.loadData()
                    EventsReporter
                        .historyRecordPageClick("互动TAB-点击取消管理")
                }

                is HistoryVideoFragment -> {
                    EventsReporter
                        .historyRecordPageClick("视频TAB-点击取消管理")
                }
            }
            viewModel.setTabState(2)
        }
    }

    // ==================== Override Methods ====================
    override fun bindDataEvent() {
        // The observer is bound to this activity's lifecycle and is the only place the toolbar is
        // updated from tabState.
        viewModel.tabState.observe(this) { state ->
            updateToolbarState(state)
        }
    }

    /**
     * 更新工具栏状态
     */
    private fun updateToolbarState(state: Int?) {
        with(vBinding) {
            // The action button is hidden only for state 0. A null state leaves it visible and
            // matches no when branch, so no text changes.
            tvAction.isGone = state == 0
            // 更新标题和操作按钮文字
            when (state) {
                1 -> { // 管理模式
                    tvTitle.setText(R.string.video_history_title)
                    tvAction.setText(R.string.offline_manage_cancel)
                }
                2 -> { // 退出模式
                    tvAction.setText(R.string.offline_manage_delete)
                    tvTitle.setText(R.string.video_history_title)
                }
                0 -> { // 普通模式
                    tvTitle.setText(R.string.video_history_title)
                }
            }
        }
    }

    override fun bindViewEvent() {
        vBinding.run {
            // 头部点击事件 - 置顶
            flToolbar.setGlobalDebouncedClick{ onToolbarClick(it) }
            // 返回按钮点击事件
            ivBack.setGlobalDebouncedClick{ onBackClick(it) }
            // 操作按钮点击事件 - 管理/取消管理
            tvAction.setGlobalDebouncedClick{ onActionClick(it) }
            // Drag progress is forwarded to the tab strip so its indicator follows the swipe.
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    tabLayout.setScrollOffset(position, positionOffset)
                }

                override fun onPageSelected(position: Int) {
                    // 从缓存恢复时，修正一次指示器位置
                    if (isFromCache) {
                        // After a restore, the indicator is set once to the selected page with
                        // zero offset. The flag is then cleared so later selections are left
                        // alone.
                        tabLayout.setScrollOffset(position, 0f)
                        isFromCache = false
                    }

                    // 如果需要过滤切换事件，忽略此次并重置标记
                    if (ignoreNextPageSelect) {
                        // The flag is consumed here, so only one selection is ever skipped per
                        // time it is set.
                        ignoreNextPageSelect = false
                        return
                    }
                    
                    // 上报Tab切换事件
                    val fragment = adapter?.fragmentList?.getOrNull(vBinding.viewPager.currentItem)
                    when (fragment) {
                        is HistoryPackageGameFragment -> {
                            EventsReporter.historyRecordPageClick("切换到互动TAB")
                        }

                        is HistoryVideoFragment -> {
                            EventsReporter.historyRecordPageClick("切换到视频TAB")
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
    }

    fun useEdgeToEdge(): Boolean = true
    
    /**
     * The toolbar and the bottom holder view are the views the base class uses for edge-to-edge
     * layout.
     */
    override fun getEdgeToEdgeToolbar(): View = vBinding.flToolbar
    
    override fun getEdgeToEdgeBottomView(): View = vBinding.edgeToEdgeBottomHolder

    override val pageName: String get() = "历史记录页"

    override fun initView(savedInstanceState: Bundle?) {
        RefreshDataHelper.shouldRefreshPage = true
        // A missing extra is reported as an empty resource.
        val fromStr = intent?.getStringExtra("from_str") ?: ""
        // 上报进入历史记录页
        EventsReporter.historyRecordPageClick(
            "进入历史记录页",
            resource = fromStr
        )
        
        // 标记是否从缓存恢复
        isFromCache = savedInstanceState != null
        // When the extra is absent, the default false makes the game tab the initial tab.
        val fromVideo = intent.getBooleanExtra("from", false)
        vBinding.run {
            // tabs and tabs2 are both handed to the adapter. Only the size of tabs decides whether
            // the tab strip is shown.
            val (tabs, tabs2) = viewModel.buildTabs(
                this@HistoryRecorderActivity,
                GlobalConfig.isSupported()
            )
            // 初始化Adapter
            viewPager.apply {
                // The apply block runs before this assignment, so removeFragments is called on the
                // pager before the new adapter is attached.
                adapter = CommonPagerAdapter(
                    this@HistoryRecorderActivity.supportFragmentManager,
                    tabs,
                    tabs2
                ).apply {
                    // The adapter is also kept in the activity field, because the click handlers
                    // and page listener look up fragments through it.
                    this@HistoryRecorderActivity.adapter = this
                    removeFragments(viewPager)
                }
                // 预加载页数
                offscreenPageLimit = 1
            }
            // With exactly one tab the strip is hidden. The pager is still set up, and the
            // initial-tab logic still runs.
            tabLayout.visibility =
                if (tabs.size.isOne()) View.GONE else View.VISIBLE
            // 关联TabLayout
            tabLayout.run {
                setTabRippleColor(null) // 去除点击时的背景
                // 设置指示器图标颜色，跟随主题色
                setIndicatorIconColor(SkinCompatImpl.getPrimaryColor().parseColorQuietly())
                // The tabs are created from the pager's adapter here, so the loop below must come
                // after this call to find them.
                setupWithViewPager(viewPager)
                // 隐藏Tab长按提示
                for (i in 0 until tabCount) {
                    (getTabAt(i)?.view)?.apply {
                        isLongClickable = false
                        // tooltipText exists only from API 26 (O), so older devices only have
                        // long-click disabled.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            tooltipText = ""
                        }
                    }
                }
            }
            // 自动选中需要显示的初始Tab
            autoSelectInitTab(fromVideo)
        }
        // 初始化下载
        downloadHolder.show(pageName, this)
    }

    override fun getViewBinding(): ActivityRecorderHistoryBinding {
        return ActivityRecorderHistoryBinding.inflate(layoutInflater)
    }

    // 需要过滤下一次 onPageSelected 事件（用于 ViewPager 切换时忽略埋点）
    private var ignoreNextPageSelect = true

    override fun onBackPressed() {
        // The event is reported after the base handling, which may already have started finishing
        // the activity.
        super.onBackPressed()
        EventsReporter.historyRecordPageClick("历史记录页-硬件返回")
    }

    override fun onResume() {
        // The offline tip check runs on every resume, not only on the first start.
        super.onResume()
        // 检查并显示离线提示
        OfflineTipManager.showOnMain(this)
    }
}
