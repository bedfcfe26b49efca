/*
 * Shows the history screen as a tabbed ViewPager whose fragments come from the view model, built
 * from the global history tab config. initView builds the adapter and links the tab strip. It then
 * picks a starting tab on the main dispatcher, and the skipNextPageSelect flag keeps that
 * programmatic switch out of the tab-switch events reported by the page listener. The toolbar
 * manage button writes an integer state into the view model. The observer in bindDataEvent turns
 * that state back into the button's text and visibility, and the click handler reads that text to
 * choose the next state.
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
import com.ralbetec.jalnoren.recommend.overseas.base.component.isLessThanOrEqualToOne
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorQuietly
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
 * Opened through ARouter by this path; initView reads the extras "from_str" and "from" from the
 * launching intent.
 */
@Route(path = "/recorder/history")
class HistoryReorderActivity : BaseActivity<ActivityRecorderHistoryBinding>() {
    /**
     * Created in initView and null before it, which is why the click and page listeners reach it
     * through safe calls.
     */
    private var pagerAdapter: CommonPagerAdapter? = null

    //自动定位是否有效，ViewPager内部也会进行一次定位
    private var skipNextPageSelect = true
    /**
     * True when the activity is rebuilt from saved state; the first onPageSelected afterwards uses
     * it once and clears it.
     */
    private var isRestored = false

    override fun getViewBinding(): ActivityRecorderHistoryBinding = ActivityRecorderHistoryBinding.inflate(layoutInflater)

    private val viewModel by viewModels<HistoryRecorderViewModel>()

    override val pageName: String get() = "历史记录页"

    /**
     * The Lazy is kept as its own property so gameLooperDownloadHolder can delegate to it;
     * getInstance runs on first read, which is the init call at the end of initView.
     */
    private val gameLooperHolder = lazy { GameLooperDownloadHolder.getInstance() }

    private val gameLooperDownloadHolder by gameLooperHolder

    override fun useCustomToolbar() = true

    override fun initView(savedInstanceState: Bundle?) {
        //历史数据首次进入就要刷新
        RefreshDataHelper.setNeedReloadVideoHistory(true)
        // A missing extra is reported as an empty source for the entry event.
        val fromStr = intent?.getStringExtra("from_str") ?: ""
        EventsReporter.historyRecordPageClick("进入历史记录页", resource = fromStr)
        isRestored = savedInstanceState != null
        // The pair's first element is the fragment list, which decides tab count and default tab;
        // the second goes to the adapter with it.
        val list = viewModel.createPages(this, GlobalConfig.getHistoryTabConfig())
        vBinding.viewPager.apply {
            pagerAdapter = CommonPagerAdapter(
                supportFragmentManager,
                list.first,
                list.second,
            ).also {
                it.attachViewPager(this)
            }
            adapter = pagerAdapter
            // Keeps one neighbouring page on each side alive while swiping.
            offscreenPageLimit = 1
        }
        // With one page or none the tab strip is hidden, and autoSelectInitTab then skips its
        // default-tab event.
        vBinding.tabLayout.visibility =
            if (isAtMostOne(list.first.size)) View.GONE else View.VISIBLE

        vBinding.tabLayout.run {
            setTabRippleColor(null)
            setIndicatorIconColor(toColor(SkinCompatImpl.getThemeColor()))
            setupWithViewPager(vBinding.viewPager)
            // Every tab loses long-click, and on API 26 and later its tooltip text is cleared, so
            // a long press on a tab shows nothing.
            for (i in 0 until tabCount) {
                getTabAt(i)?.view?.let {
                    it.isLongClickable = false
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        it.tooltipText = ""
                    }
                }
            }
        }
        // A true "from" extra starts on the video tab; false or absent starts on the package game
        // tab.
        autoSelectInitTab(intent.getBooleanExtra("from", false))

        //场景页相关数据初始化
        gameLooperDownloadHolder.init(pageName, this)
    }

    /**
     * The selection is launched on the app scope with the main dispatcher, so its body is posted
     * and runs after initView returns, while the visibility check and event below run straight
     * away.
     */
    private fun autoSelectInitTab(isFromVideoPage: Boolean) {
        BaseApp.appScope.launch(Dispatchers.Main) {
            pagerAdapter?.let {
                // indexOfFirst yields -1 when no fragment of the wanted type is in the list.
                val target = if (isFromVideoPage) it.getFragments()
                    .indexOfFirst { fragment -> fragment is HistoryVideoFragment }
                else it.getFragments().indexOfFirst { fragment -> fragment is HistoryPackageGameFragment }
                // When target is the current page the pager is already there, so no onPageSelected arrives
                // to clear the flag; it is set only when the programmatic selection will fire one.
                skipNextPageSelect = target != vBinding.viewPager.currentItem
                vBinding.tabLayout.selectTab(vBinding.tabLayout.getTabAt(target))
                // Places the indicator exactly on the target tab with no drag offset.
                vBinding.tabLayout.setScrollOffset(target, 0f)
            }
        }
        if (vBinding.tabLayout.isGone) return
        EventsReporter.historyRecordPageClick("历史记录页-默认进入${if (isFromVideoPage) "视频TAB" else "互动TAB"}")
    }

    override fun bindViewEvent() {
        vBinding.apply {
            flToolbar.setGlobalDebouncedClick {
                EventsReporter.historyRecordPageClick("点击头部置顶")
                ShortCutRocketHelper.scrollToTop()
            }
            ivBack.setGlobalDebouncedClick {
                EventsReporter.historyRecordPageClick("历史记录页-返回按钮")
                finish()
            }
            tvAction.setGlobalDebouncedClick {
                // The page now shown; getOrNull gives null for an index out of range, and then
                // neither when branch reports anything.
                val fragment =
                    pagerAdapter?.getFragments()?.getOrNull(vBinding.viewPager.currentItem)
                //管理点击
                when (vBinding.tvAction.text) {
                    // The button's label stands for the state: while it reads offline_manage, a
                    // tap sets state 1, and the observer then relabels it offline_manage_cancel.
                    getString(R.string.offline_manage) -> {
                        when (fragment) {
                            is HistoryPackageGameFragment ->
                                EventsReporter.historyRecordPageClick("互动TAB-点击管理")

                            is HistoryVideoFragment ->
                                EventsReporter.historyRecordPageClick("视频TAB-点击管理")
                        }
                        viewModel.setManageState(1)
                    }

                    getString(R.string.offline_manage_cancel) -> {
                        when (fragment) {
                            is HistoryPackageGameFragment -> {
                                // Leaving manage mode on the game tab reloads its list only when
                                // the fragment reports that its data changed.
                                if (fragment.isDataChanged()) {
                                    fragment.loadData()
                                }
                                EventsReporter.historyRecordPageClick("互动TAB-点击取消管理")
                            }

                            is HistoryVideoFragment ->
                                EventsReporter.historyRecordPageClick("视频TAB-点击取消管理")
                        }
                        // State 2 makes the observer restore the offline_manage label.
                        viewModel.setManageState(2)
                    }
                }
            }
            vBinding.viewPager.addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // The indicator follows the drag fraction; position 0 with offset 0.5 puts it
                    // halfway between the first two tabs.
                    vBinding.tabLayout.setScrollOffset(position, positionOffset)
                }

                override fun onPageSelected(position: Int) {
                    // After a restore, the first selection snaps the indicator to the restored
                    // page.
                    if (isRestored) {
                        vBinding.tabLayout.setScrollOffset(position, 0f)
                        isRestored = false
                    }

                    //自动定位是否有效，ViewPager内部也会进行一次定位
                    if (skipNextPageSelect) {
                        skipNextPageSelect = false
                        return
                    }
                    // Uses the pager's currentItem rather than the callback position to find the
                    // fragment for the switch event.
                    val fragment =
                        pagerAdapter?.getFragments()?.getOrNull(vBinding.viewPager.currentItem)
                    when (fragment) {
                        is HistoryPackageGameFragment ->
                            EventsReporter.historyRecordPageClick("切换到互动TAB")

                        is HistoryVideoFragment ->
                            EventsReporter.historyRecordPageClick("切换到视频TAB")
                    }

                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
    }

    override fun bindDataEvent() {
        // State 0 hides the action button; 1 is manage mode with a cancel label; 2 is normal mode
        // with a manage label; the title is the same in all three.
        viewModel.getManageState().observe(this) {
            vBinding.apply {
                tvAction.visibility = if (it == 0) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                when (it) {
                    1 -> {
                        tvTitle.setText(R.string.video_history_title)
                        tvAction.setText(R.string.offline_manage_cancel)
                    }

                    2 -> {
                        tvTitle.setText(R.string.video_history_title)
                        tvAction.setText(R.string.offline_manage)
                    }

                    // State 0 leaves the action text as it was and only hides the button.
                    0 -> {
                        tvTitle.setText(R.string.video_history_title)
                    }
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The hardware-back event is reported after super has handled the back press.
        super.onBackPressed()
        EventsReporter.historyRecordPageClick("历史记录页-硬件返回")
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from another screen also checks the offline tip.
        OfflineTipManager.checkShowTip(this)
    }

    /**
     * Hands the toolbar container to the base activity for its edge-to-edge layout handling.
     */
    override fun getEdgeToEdgeToolbar() = vBinding.flToolbar

}
