/*
 * Shows the forbidden list as a tabbed pager and keeps the header action and analytics reports in
 * step with the visible tab. initView builds the tabs from the view model, wires up the adapter
 * and tab strip, then posts the initial tab selection. bindViewEvent reports later tab switches,
 * using skipPageSelect to ignore the one caused by the initial selection. The header action
 * toggles a management mode: its current label picks the branch in onActionClick, which updates
 * the current fragment and writes a new index to the view model, whose observer in bindDataEvent
 * then relabels the header.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.forbidden

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.isOne
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorQuietly
import com.ralbetec.jalnoren.recommend.overseas.base.component.setSoundDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.RefreshDataHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.ShortCutRocketHelper
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.base.widget.viewpager.adapter.CommonPagerAdapter
import com.ralbetec.jalnoren.recommend.overseas.databinding.ActivityRecorderForbiddenBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Route(path = "/recorder/forbidden")
class ForbiddenReorderActivity : BaseActivity<ActivityRecorderForbiddenBinding>() {
    override val pageName = "禁用清单页"

    private var pagerAdapter: CommonPagerAdapter? = null

    /**
     * Returns edgeToEdgeEnabled, which this class fixes at true.
     */
    override fun isRestoreBundleClassLoader(): Boolean = edgeToEdgeEnabled

    override fun getViewBinding(): ActivityRecorderForbiddenBinding {
        return ActivityRecorderForbiddenBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        RefreshDataHelper.shouldRefreshList = true
        EventsReporter.forbiddenRecordPageClick("禁用清单页-进入", resource = intent?.getStringExtra("from_str") ?: "")

        // Remembered so the first onPageSelected after a restore can reset the tab indicator
        // offset.
        restoredFromState = savedInstanceState != null

        // The first element's size decides below whether the tab strip is shown, and both elements
        // are handed to the pager adapter.
        val tabs = viewModel.buildTabs(this, GlobalConfig.isSupported())

        vBinding.apply {
            viewPager.run {
                GlobalConfig.load()
                // Keeps the adapter in pagerAdapter, which the initial tab lookup, the page-switch
                // reports and the action handler all read fragments from.
                adapter = CommonPagerAdapter(supportFragmentManager, tabs.first, tabs.second)
                    .also { pagerAdapter = it }
                    .also { it.removeFragments(this) }
                offscreenPageLimit = 1
            }

            tabLayout.apply {
                // With exactly one entry the strip is hidden, which also suppresses the
                // default-tab report in autoSelectInitTab.
                visibility = if (tabs.first.size.isOne()) View.GONE else View.VISIBLE
                setTabRippleColor(null)
                setIndicatorIconColor(SkinCompatImpl.getPrimaryColor().parseColorQuietly())
                setupWithViewPager(vBinding.viewPager)
                // Turns off long-press on every tab view and, from API 26, clears its tooltip
                // text.
                repeat(tabCount) {
                    getTabAt(it)?.view?.apply {
                        isLongClickable = false
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) tooltipText = ""
                    }
                }
            }
        }

        autoSelectInitTab(intent.getBooleanExtra("from", false))
    }

    private var restoredFromState = false

    // Skips the switch report for the page selection caused by the initial tab selection.
    private var skipPageSelect = true

    /**
     * Selects the tab for the entry source: the video tab when the "from" extra is true, otherwise
     * the package-game tab. The selection is launched on the main dispatcher, so it runs after
     * this call returns rather than inline.
     */
    private fun autoSelectInitTab(isFromVideoPage: Boolean) {
        BaseApp.appScope.launch(Dispatchers.Main) {
            pagerAdapter?.let { adapter ->
                skipPageSelect = run {
                    val idx = adapter.fragmentList.indexOfFirst {
                        if (isFromVideoPage) it is ForbiddenVideoFragment else it is ForbiddenPackageGameFragment
                    }
                    // Example: with current item 0 and target index 1, skipPageSelect becomes
                    // true, because selecting tab 1 fires onPageSelected, which must not count as
                    // a user switch. With target 0 no page change occurs, so nothing is skipped.
                    val isDefaultPos = idx == vBinding.viewPager.currentItem
                    skipPageSelect = !isDefaultPos
                    vBinding.tabLayout.apply {
                        selectTab(getTabAt(idx))
                        setScrollOffset(idx, 0f)
                    }
                    skipPageSelect
                }

            }
        }

        // This check and the report below run immediately, without waiting for the launched
        // selection.
        if (vBinding.tabLayout.visibility == View.GONE) return

        EventsReporter.forbiddenRecordPageClick("禁用清单页-默认进入${if (isFromVideoPage) "视频TAB" else "互动TAB"}")
    }

    /**
     * Mode 2 shows the manage action, 1 shows cancel during management, and 0 hides it. Null
     * leaves the action visible and both texts unchanged.
     */
    private fun updateHeaderForMode(mode: Int?) = vBinding.run {
        tvAction.isVisible = mode != 0
        when (mode) {
            2 -> {
                tvAction.setText(R.string.offline_manage_delete)
                tvTitle.setText(R.string.setting_forbidden_list)
            }

            1 -> {
                tvTitle.setText(R.string.setting_forbidden_list)
                tvAction.setText(R.string.offline_manage_cancel)
            }

            0 -> tvTitle.setText(R.string.setting_forbidden_list)
            else -> Unit
        }
    }

    private val viewModel: ForbiddenRecorderViewModel by viewModels()

    override fun bindDataEvent() {
        viewModel.tabIndexLiveData.observe(this) { mode -> updateHeaderForMode(mode) }
    }

    override fun bindViewEvent() {
        vBinding.run {
            flToolbar.setSoundDebouncedClick(listener = ::onToolbarClick)
            ivBack.setSoundDebouncedClick { onBackClick(it) }
            tvAction.setSoundDebouncedClick { onActionClick(it, viewPager, tvAction) }
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                // Moves the tab indicator along with the swipe.
                override fun onPageScrolled(position: Int, positionOffset: Float, pixelsOffset: Int) =
                    tabLayout.setScrollOffset(position, positionOffset)

                override fun onPageScrollStateChanged(state: Int) = Unit
                override fun onPageSelected(position: Int) {
                    // After a state restore, snaps the indicator to the selected position once.
                    if (restoredFromState) {
                        tabLayout.setScrollOffset(position, 0f)
                        restoredFromState = false
                    }
                    // Consumes the single skip set by autoSelectInitTab, so only the next
                    // selection is ignored.
                    if (skipPageSelect) {
                        skipPageSelect = false
                        return
                    }
                    when {
                        // The report depends on the type of the fragment at the current item; any
                        // other type sends nothing.
                        pagerAdapter?.fragmentList?.getOrNull(viewPager.currentItem) is ForbiddenPackageGameFragment ->
                            EventsReporter.forbiddenRecordPageClick("禁用清单页-切换到互动TAB")

                        pagerAdapter?.fragmentList?.getOrNull(viewPager.currentItem) is ForbiddenVideoFragment ->
                            EventsReporter.forbiddenRecordPageClick("禁用清单页-切换到视频TAB")
                    }
                }
            })
        }
    }

    private fun onToolbarClick(view: View) {
        EventsReporter.forbiddenRecordPageClick("点击头部置顶")
        ShortCutRocketHelper.notifyScrolled()
    }

    private fun onBackClick(view: View) {
        EventsReporter.forbiddenRecordPageClick("禁用清单页-返回")
        finish()
    }

    /**
     * Branches on the action's current label, so it relies on updateHeaderForMode having set one
     * of these two strings; any other text does nothing.
     */
    private fun onActionClick(view: View, viewPager: ViewPager, tvAction: TextView) {
        val fragment = pagerAdapter?.fragmentList?.getOrNull(viewPager.currentItem)
        val text = tvAction.text
        if (text == getString(R.string.offline_manage_delete)) {
            if (fragment is ForbiddenPackageGameFragment) {
                EventsReporter.forbiddenRecordPageClick("互动TAB-点击管理")
            } else if (fragment is ForbiddenVideoFragment) {
                fragment.setShowAll(true)
                EventsReporter.forbiddenRecordPageClick("视频TAB-点击管理")
            }
            // Index 1 makes the observer switch the label to cancel.
            viewModel.setTabIndex(1)
        } else if (text == getString(R.string.offline_manage_cancel)) {
            if (fragment is ForbiddenPackageGameFragment) {
                // Reloads only when the fragment reports a change, so cancelling without edits
                // skips the reload.
                if (fragment.hasDataChanged()) {
                    fragment.loadData()
                }
                EventsReporter.forbiddenRecordPageClick("互动TAB-点击取消管理")
            } else if (fragment is ForbiddenVideoFragment) {
                fragment.setShowAll(false)
                EventsReporter.forbiddenRecordPageClick("视频TAB-点击取消管理")
            }
            // Index 2 brings the manage label back.
            viewModel.setTabIndex(2)
        }
    }

    override fun getEdgeToEdgeBottomView(): View = vBinding.edgeToEdgeBottomHolder

    override fun getEdgeToEdgeToolbar(): View = vBinding.flToolbar

    private val edgeToEdgeEnabled: Boolean = true

    /**
     * The hardware-back report is sent after super.onBackPressed, which normally finishes the
     * activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        EventsReporter.forbiddenRecordPageClick("禁用清单页-硬件返回")
    }
}
