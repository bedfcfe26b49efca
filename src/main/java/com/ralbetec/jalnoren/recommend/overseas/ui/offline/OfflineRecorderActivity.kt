package com.ralbetec.jalnoren.recommend.overseas.ui.offline

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.ad.interstitial.AdInterstitialManager
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.isOne
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorQuietly
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.offline.OfflineTipManager
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.RefreshDataHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.ShortCutRocketHelper
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.base.widget.viewpager.adapter.CommonPagerAdapter
import com.ralbetec.jalnoren.recommend.overseas.databinding.ActivityRecorderHistoryBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 离线模式二级页
 */
@Route(
    path = "/recorder/offline"
)
class OfflineRecorderActivity :BaseActivity<ActivityRecorderHistoryBinding>(){

    private val viewModel: OfflineRecorderViewModel by viewModels()

    private var restoredFromSavedState: Boolean = false

    private var pagerAdapter: CommonPagerAdapter? = null

    private var skipNextPageReport: Boolean = true
    
    override fun getViewBinding(): ActivityRecorderHistoryBinding = ActivityRecorderHistoryBinding.inflate(layoutInflater)

    override fun bindDataEvent() {
        // Maps the selected count held by the view model onto the action button. The value 2 shows
        // the delete label and 1 shows the cancel label. The value 0 hides the button, but only
        // when the current page is one of the two known fragment types.
        viewModel.selectedCount.observe(this) {
            when (it) {
                2 -> {
                    vBinding.tvAction.visibility = View.VISIBLE //编辑按钮
                    vBinding.tvAction.setText(R.string.offline_manage_delete)
                    vBinding.tvTitle.setText(R.string.common_offline)
                }
                1 -> {
                    vBinding.tvAction.visibility = View.VISIBLE //编辑按钮
                    vBinding.tvTitle.setText(R.string.common_offline)
                    vBinding.tvAction.setText(R.string.offline_manage_cancel)
                }
                0 -> {
                    vBinding.tvTitle.setText(R.string.common_offline)
                    // If the current item has no fragment, or the fragment is of another type, the
                    // button's visibility is left as it was.
                    when (pagerAdapter?.fragmentList?.getOrNull(vBinding.viewPager.currentItem)) {
                        is OfflinePackageGameFragment -> {
                            vBinding.tvAction.visibility = View.GONE
                        }
                        is OfflineVideoFragment -> {
                            vBinding.tvAction.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    override fun bindViewEvent() {
        vBinding.flToolbar.setGlobalDebouncedClick {
            EventsReporter.offlinePageClick("点击头部置顶")
            ShortCutRocketHelper.notifyScrolled()
        }
        vBinding.ivBack.setGlobalDebouncedClick {
            EventsReporter.offlinePageClick("离线模式页-返回")
            // Picks the interstitial route from AdInterstitialManager.shouldShowAd() and tags the
            // navigation with a source string. It then finishes this page right after starting
            // that navigation.
            PageRouter.buildPostcard(if (AdInterstitialManager.shouldShowAd()) "/ad_interstitial/product"
            else "/ad_interstitial/productLand")
                .withString("source", "离线二级页返回").navigation()
            finish()
        }
        vBinding.tvAction.setGlobalDebouncedClick {
            val currentFragment =
                pagerAdapter?.fragmentList?.getOrNull(vBinding.viewPager.currentItem)
            // Taps are ignored while the current fragment reports its buffering view as visible,
            // so the mode does not change mid-load.
            if ((currentFragment as AbsOfflineRecoderFragment<*>).isBufferingVisible()) return@setGlobalDebouncedClick
            // The branch is chosen by comparing the button's displayed text with string resources,
            // so the label the selectedCount observer last set decides the action. The help label
            // branch does nothing.
            when (vBinding.tvAction.text) {
                getString(R.string.offline_manage_delete) -> {
                    when (currentFragment) {
                        is OfflinePackageGameFragment -> {
                            EventsReporter.offlinePageClick("互动TAB-点击管理")
                        }
                        is OfflineVideoFragment -> {
                            EventsReporter.offlinePageClick("视频TAB-点击管理")
                            currentFragment.setShowAll(true)
                        }
                    }
                    // Setting 1 makes the observer switch the label to cancel. Tapping cancel sets
                    // 2 and switches it back to delete, so repeated taps toggle between the two.
                    viewModel.setSelectedCount(1)
                }
                getString(R.string.offline_manage_cancel) -> {
                    when (currentFragment) {
                        is OfflinePackageGameFragment -> {
                            EventsReporter.offlinePageClick("互动TAB-点击取消管理")
                            // The game list is reloaded only when the fragment says it needs it,
                            // which avoids a fetch on every cancel.
                            val needsReload = currentFragment.needsReload()
                            if(needsReload) {
                                currentFragment.loadData()
                            }
                        }
                        is OfflineVideoFragment -> {
                            EventsReporter.offlinePageClick("视频TAB-点击取消管理")
                            currentFragment.setShowAll(false)
                        }
                    }
                    viewModel.setSelectedCount(2)
                }
                getString(R.string.common_help) -> {
                }
            }

        }

        vBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Moves the tab indicator along with the drag, so it tracks partial page offsets.
                vBinding.tabLayout.setScrollOffset(position, positionOffset)
            }

            override fun onPageSelected(position: Int) {
                // After recreation the indicator is snapped to the selected page once, and then
                // the flag is cleared for good.
                if (restoredFromSavedState) {
                    vBinding.tabLayout.setScrollOffset(position, 0f)
                    restoredFromSavedState = false
                }
                // The first selection after entry is not logged, because reportDefaultEntry
                // already logged it. Only later switches reach the events below.
                if (skipNextPageReport) {
                    skipNextPageReport = false
                    return
                }
                when (pagerAdapter?.fragmentList?.getOrNull(vBinding.viewPager.currentItem)) {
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

    override fun initView(savedInstanceState: Bundle?) {
        RefreshDataHelper.resetRefreshFlags()
        // Recreation is detected here; attachFragment and onPageSelected both read this flag.
        restoredFromSavedState = savedInstanceState != null
        // The manage_open extra defaults to false when absent.
        viewModel.visible = intent.getBooleanExtra("manage_open", false)
        // Runs in lifecycleScope, so the entry report is cancelled if the activity is destroyed
        // before it finishes. A missing from_str becomes an empty resource.
        this.lifecycleScope.launch {
            EventsReporter.offlinePageClick(
                "离线模式页-进入",
                resource = intent?.getStringExtra("from_str") ?: "",
                amount = viewModel.getOfflinePackageGameCount()
            )
        }
        // The first element of the pair is the fragment list, whose size also decides tab
        // visibility below. The second element goes to the adapter along with it.
        val tabs = viewModel.buildTabs(this,GlobalConfig.isSupported())
        vBinding.viewPager.apply {
            // removeFragments is called with this ViewPager before the adapter is assigned to it.
            pagerAdapter = CommonPagerAdapter(supportFragmentManager, tabs.first, tabs.second).also { it.removeFragments(this) }
            adapter = pagerAdapter
            // Keeps one page on each side of the current one alive, so switching between
            // neighbouring tabs does not rebuild them.
            offscreenPageLimit = 1
        }
        // With exactly one tab the tab bar is hidden, which also stops reportDefaultEntry from
        // logging a default tab.
        vBinding.tabLayout.visibility = if (tabs.first.size.isOne()) View.GONE else View.VISIBLE
        vBinding.tabLayout.apply {
            setIndicatorIconColor(SkinCompatImpl.getPrimaryColor().parseColorQuietly())
            setupWithViewPager(vBinding.viewPager)
            setTabRippleColor(null)
            // Makes each tab view non-long-clickable, and clears its tooltip on API 26 and above,
            // where tooltipText exists.
            repeat(tabCount) { index ->
                getTabAt(index)?.view?.apply {
                    isLongClickable = false
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        tooltipText = ""
                    }
                }
            }
        }
        // The boolean from extra defaults to false, which selects the game tab.
        reportDefaultEntry(intent.getBooleanExtra("from",false))
    }

    /**
     * First attaches the chosen fragment, then queues the tab selection, and finally logs the
     * default tab unless the tab bar is hidden.
     */
    private fun reportDefaultEntry(isFromVideoPage:Boolean){
        attachFragment(isFromVideoPage)
        autoSelectTab(isFromVideoPage)
        if(vBinding.tabLayout.visibility == View.GONE){
            return
        }
        EventsReporter
            .offlinePageClick("默认进入${if (isFromVideoPage) "视频TAB" else "互动TAB"}")
    }

    private fun autoSelectTab(isFromVideoPage:Boolean){
        // Launched on the main dispatcher rather than run inline, so the selection runs after
        // initView has returned and the adapter and tabs are in place.
        BaseApp.appScope.launch(Dispatchers.Main){
            pagerAdapter?.fragmentList?.let {
                val selectIndex = if (isFromVideoPage){    //选中视频tab
                    it.indexOfFirst { fragment -> fragment is OfflineVideoFragment }
                }else{
                    it.indexOfFirst { fragment -> fragment is OfflinePackageGameFragment }

                }
                // Selecting the page the pager already shows fires no onPageSelected, so the flag
                // is cleared to keep the next user switch reported. Any other index fires one
                // callback that this flag suppresses, because the entry was already logged as a
                // default entry.
                skipNextPageReport = selectIndex != vBinding.viewPager.currentItem
                vBinding.tabLayout.selectTab(vBinding.tabLayout.getTabAt(selectIndex))
                // Resets the indicator offset to the chosen index, so it does not sit partway from
                // an earlier scroll.
                vBinding.tabLayout.setScrollOffset(selectIndex, 0f)
            }
        }
    }
    private fun attachFragment(isFromVideoPage:Boolean){
        // Only on a fresh start does the fragment of the chosen type get onAttachActivity.
        // Elsewhere the as? cast yields null for other classes, and then the call is skipped.
        if (!restoredFromSavedState) {
            pagerAdapter?.also { adapter ->
                if(isFromVideoPage){    //选中视频tab
                    val fragment = adapter.fragmentList.firstOrNull { fragment -> fragment is OfflineVideoFragment } as? AbsOfflineRecoderFragment<*>
                    fragment?.onAttachActivity(this)
                }else{
                    val fragment =  adapter.fragmentList.firstOrNull { fragment -> fragment is OfflinePackageGameFragment } as? AbsOfflineRecoderFragment<*>
                    fragment?.onAttachActivity(this)
                }
            }
        }
    }

    override fun getEdgeToEdgeToolbar(): View = vBinding.flToolbar
    
    override fun getEdgeToEdgeBottomView(): View = vBinding.edgeToEdgeBottomHolder
    /**
     * Page name reported by the base activity for this page.
     */
    override val pageName: String = "离线模式页"

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Hardware back uses the same route choice as the toolbar back button. It passes
        // is_portrait=true instead of a source string.
        PageRouter.buildPostcard(if (AdInterstitialManager.shouldShowAd()) "/ad_interstitial/product"
        else "/ad_interstitial/productLand")
            .with (bundleOf("is_portrait" to true))
            .navigation()
        // The exit event is sent after super.onBackPressed() has already started closing the page.
        super.onBackPressed()
        EventsReporter.offlinePageClick("离线模式页-硬件返回")
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, including on return from the interstitial or other pages.
        OfflineTipManager.showOnMain(this)
    }
}
