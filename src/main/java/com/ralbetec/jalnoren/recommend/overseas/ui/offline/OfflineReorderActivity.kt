/*
 * Hosts the offline page: a ViewPager of offline fragments (package and video pages) under a tab
 * bar, a toolbar action button that toggles manage mode, and page analytics. initView builds the
 * pager from the view model's pages and wires the tabs. initTabs then attaches the activity to the
 * starting fragment and selects its tab. The action button and the view model's mode LiveData form
 * a loop: a click calls setMode, and the observer rewrites the button text that the next click
 * reads. The isRestoring and autoSelecting flags let page-change callbacks tell a restore or a
 * programmatic selection apart from a user's tab switch.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.offline

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.isLessThanOrEqualToOne
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorQuietly
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.offline.OfflineTipManager
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.RefreshDataHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.ShortCutRocketHelper
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.base.widget.viewpager.adapter.CommonPagerAdapter
import com.ralbetec.jalnoren.recommend.overseas.databinding.ActivityRecorderHistoryBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Route(path = "/recorder/offline")
class OfflineReorderActivity : BaseActivity<ActivityRecorderHistoryBinding>() {
    /**
     * Built in initView and null until then, so handlers reach it with ?. Every page lookup
     * indexes its fragments by viewPager.currentItem.
     */
    private var pagerAdapter: CommonPagerAdapter? = null
    /**
     * True when initView received a saved state. It makes notifyFragmentOfActivity skip, and the
     * first onPageSelected clears it after re-syncing the tab indicator.
     */
    private var isRestoring: Boolean = false

    private val viewModel by viewModels<OfflineRecorderViewModel>()

    /**
     * Set when a selection is programmatic, so the next onPageSelected is not reported as a user
     * tab switch; autoSelectTab recomputes it before selecting.
     */
    private var autoSelecting: Boolean = true

    override val pageName: String get() {
        return "离线模式页"
    }

    override fun isReportEnabled(): Boolean {
        return true
    }

    override fun bindViewEvent() {
        with(vBinding) {
            flToolbar.setGlobalDebouncedClick {
                EventsReporter.offlinePageClick("点击头部置顶")
                ShortCutRocketHelper.scrollToTop()
            }
            ivBack.setGlobalDebouncedClick {
                EventsReporter.offlinePageClick("离线模式页-返回")
                finish()
            }
            tvAction.setGlobalDebouncedClick {
                // Resolves the fragment on the visible page.
                val current = pagerAdapter?.getFragments()?.let {
                    val position = viewPager.currentItem
                    it.getOrNull(position)
                } as AbsOfflineRecoderFragment<*>
                // While the fragment reports isBusy(), the tap is ignored and the mode stays
                // unchanged.
                if (current.isBusy()) {
                    return@setGlobalDebouncedClick
                }
                // Branches on the button's current text, which the mode observer sets: the manage
                // text corresponds to mode 2 and the cancel text to mode 1.
                when (tvAction.text) {
                    getString(R.string.offline_manage) -> {
                        // The video page is switched into manage mode directly; for the package
                        // page this branch only reports.
                        when (current) {
                            is OfflinePackageGameFragment -> {
                                EventsReporter.offlinePageClick("互动TAB-点击管理")
                            }
                            is OfflineVideoFragment -> {
                                EventsReporter.offlinePageClick("视频TAB-点击管理")
                                current.setManageMode(true)
                            }
                        }
                        // Mode 1 makes the observer show the cancel text, so the next tap takes
                        // the branch below.
                        viewModel.setMode(1)
                    }

                    getString(R.string.offline_manage_cancel) -> {
                        when (current) {
                            is OfflinePackageGameFragment -> {
                                EventsReporter.offlinePageClick("互动TAB-点击取消管理")
                                // The package page reloads its data on cancel, but only if it is
                                // in manage mode.
                                if (current.isManageMode()) {
                                    current.loadData()
                                }
                            }
                            is OfflineVideoFragment -> {
                                EventsReporter.offlinePageClick("视频TAB-点击取消管理")
                                current.setManageMode(false)
                            }
                        }
                        // Mode 2 makes the observer restore the manage text.
                        viewModel.setMode(2)
                    }

                    // The help text has no action.
                    getString(R.string.common_help) -> {}
                }
            }

            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // Keeps the tab indicator following the swipe offset.
                    tabLayout.setScrollPosition(position, positionOffset)
                }

                override fun onPageSelected(position: Int) {
                    // After a restore, the first selection snaps the indicator onto the page with
                    // no offset, and this happens only once.
                    if (isRestoring) {
                        tabLayout.setScrollPosition(position, 0f)
                        isRestoring = false
                    }
                    // Swallows the one selection caused by autoSelectTab. For example, with
                    // fromVideo, pages [package, video] and currentItem 0, target 1 differs from 0
                    // and sets the flag; selectTab then fires this callback, which returns without
                    // a report.
                    if (autoSelecting) {
                        autoSelecting = false
                        return
                    }
                    // Reports according to the type of the newly visible fragment; any other type
                    // reports nothing.
                    val current =
                        pagerAdapter?.getFragments()?.let { it.getOrNull(viewPager.currentItem) }
                    when (current) {
                        is OfflinePackageGameFragment -> {
                            EventsReporter.offlinePageClick("切换到互动TAB")
                        }
                        is OfflineVideoFragment -> {
                            EventsReporter.offlinePageClick("切换到视频TAB")
                        }
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })
        }
    }

    override fun getCustomToolbar(): View {
        return vBinding.flToolbar
    }

    override fun initView(bundle: Bundle?) {
        RefreshDataHelper.setNeedRefresh(true)
        // A non-null bundle means the activity is being recreated from saved state.
        isRestoring = bundle != null
        // The manage_open extra defaults to false.
        viewModel.setManageOpen(intent.getBooleanExtra("manage_open", false))
        // The entry event runs in lifecycleScope and carries viewModel.fetchCount() as its amount.
        // It is cancelled with the activity, and resource falls back to an empty string when
        // from_str is absent.
        lifecycleScope.launch {
            EventsReporter.offlinePageClick(
                "离线模式页-进入",
                resource = intent?.getStringExtra("from_str") ?: "",
                amount = viewModel.fetchCount(),
            )
        }
        with(vBinding) {
            // first is the page list handed to the adapter and also decides tab visibility; second
            // is passed to the adapter alongside it.
            val (first, second) = viewModel.loadPages(this@OfflineReorderActivity, GlobalConfig.getOfflineTabConfig())
            // 初始化 ViewPager 和 TabLayout
            viewPager.apply {
                pagerAdapter = CommonPagerAdapter(supportFragmentManager, first, second)
                pagerAdapter!!.attachTo(this)
                adapter = pagerAdapter
                // Keeps one neighbouring page on each side alive.
                offscreenPageLimit = 1
            }
            // 动态可见性控制
            tabLayout.visibility = if (first.size.isLessThanOrEqualToOne()) View.GONE else View.VISIBLE

            tabLayout.apply {
                // The indicator takes the skin's theme color.
                setIndicatorIconColor(
                    SkinCompatImpl.getThemeColor().parseColorQuietly()
                )
                setupWithViewPager(viewPager)
                setTabRippleColor(null)
                // Each tab view has long-press disabled and, on API 26 and later, its tooltip text
                // overwritten.
                for (index in 0..<tabCount) {
                    getTabAt(index)?.run {
                        this.view.also {
                            it.isLongClickable = false
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                it.tooltipText = ""
                            }
                        }
                    }
                }
            }
            // The from extra picks the starting tab: true targets the video page and false the
            // package page.
            initTabs(intent.getBooleanExtra("from", false))
        }
    }

    /**
     * Must run after the pager and tabs are set up, since both steps look up fragments in
     * pagerAdapter.
     */
    private fun initTabs(fromVideo: Boolean) {
        notifyFragmentOfActivity(fromVideo) // 立即注入Activity
        autoSelectTab(fromVideo) // 触发自动选择逻辑
        vBinding.run {
            // With a single page the tab bar is gone, and no default-tab event is sent.
            if (tabLayout.visibility == View.GONE) {
                return
            }
            EventsReporter.offlinePageClick(
                "默认进入${if (fromVideo) "视频TAB" else "互动TAB"}",
            )
        }
    }

    @Deprecated("")
    override fun onBackPressed() {
        super.onBackPressed()
        // The event is reported after the default back handling has run.
        EventsReporter.offlinePageClick(
            "离线模式页-硬件返回"
        )
    }

    override fun bindDataEvent() {
        // 观察模式变化
        viewModel.mode.observe(this) { mode: Int? ->
            when (mode) {
                2 -> {
                    vBinding.tvAction.run {
                        isVisible = true
                        setText(R.string.offline_manage)
                    }
                    vBinding.tvTitle.setText(R.string.common_offline)
                }

                1 -> {
                    vBinding.tvAction.run {
                        isVisible = true
                        setText(R.string.offline_manage_cancel)
                    }
                    vBinding.tvTitle.setText(R.string.common_offline)
                }

                0 -> {
                    vBinding.tvTitle.setText(R.string.common_offline)
                    // The button is hidden only when the visible page is one of the two known
                    // fragment types; otherwise its visibility is left as it was.
                    when (pagerAdapter?.getFragments()
                        ?.let { it.getOrNull(vBinding.viewPager.currentItem) }) {
                        is OfflinePackageGameFragment -> {
                            vBinding.tvAction.isVisible = false
                        }

                        is OfflineVideoFragment -> {
                            vBinding.tvAction.isVisible = false
                        }
                    }
                }
            }
        }
    }

    override fun getViewBinding(): ActivityRecorderHistoryBinding {
        return ActivityRecorderHistoryBinding.inflate(layoutInflater)
    }

    override fun onResume() {
        super.onResume()
        // The tip check runs on every resume, not only on the first show.
        OfflineTipManager.checkShowTip(this@OfflineReorderActivity)
    }

    private fun autoSelectTab(fromVideo: Boolean) {
        // Launched on the main dispatcher from the app scope, so the selection runs after initView
        // returns rather than inline.
        BaseApp.appScope.launch(
            Dispatchers.Main
        ) {
            pagerAdapter?.getFragments()?.let {
                val targetIndex = if (fromVideo) {
                    // indexOfFirst yields -1 when no page of that type exists.
                    it.indexOfFirst { it is OfflineVideoFragment }
                } else {
                    it.indexOfFirst { it is OfflinePackageGameFragment }
                }
                // The flag is set only when the selection will actually change the page. If the
                // target is already showing, no onPageSelected follows, and a leftover flag would
                // swallow the user's first real switch.
                autoSelecting = targetIndex != vBinding.viewPager.currentItem
                vBinding.tabLayout.selectTab(vBinding.tabLayout.getTabAt(targetIndex))
                // Snaps the indicator onto the target with no offset.
                vBinding.tabLayout.setScrollPosition(targetIndex, 0f)
            }
        }
    }

    private fun notifyFragmentOfActivity(fromVideo: Boolean) {
        // Skipped on recreation, so only a fresh start injects the activity.
        if (isRestoring) return
        pagerAdapter?.let { adapter ->
            val fragments = adapter.getFragments()

            // 定位目标 Fragment
            val targetFragment = if (fromVideo) {
                fragments.firstOrNull { it is OfflineVideoFragment }
            } else {
                fragments.firstOrNull { it is OfflinePackageGameFragment }
            }
            // Only the starting fragment receives attachActivity, and only if it is an
            // AbsOfflineRecoderFragment.
            targetFragment?.also {
                (it as? AbsOfflineRecoderFragment<*>)?.attachActivity(this)
            }
        }
    }
}
