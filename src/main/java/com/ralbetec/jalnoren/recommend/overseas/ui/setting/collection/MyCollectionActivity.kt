/*
 * Hosts the "my collection" screen: a ViewPager of collection fragments whose tabs come from the
 * view model, with a tab strip and a toolbar action button. initView builds the pager, then
 * selectInitialTab posts the default tab choice. The skipNextPageSelect flag, shared with the page
 * listener, keeps that default switch from being reported as a user switch. The tvAction label
 * follows viewModel.tabState, and taps on it are routed by the label currently shown.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.setting.collection

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.isGone
import androidx.core.view.isVisible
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
import com.ralbetec.jalnoren.recommend.overseas.databinding.ActivityRecorderCollectionBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Route(path = "/recorder/collection")
class MyCollectionActivity : BaseActivity<ActivityRecorderCollectionBinding>() {
    /**
     * Shared with the pages through the tab state, which bindDataEvent turns into title and action
     * labels.
     */
    private val viewModel by viewModels<CollectionViewModel>()

    //托管游戏
    private val gameLooperHolder by lazy { GameLooperDownloadHolder.newInstance() }
    private var pagerAdapter: CommonPagerAdapter? = null
    /**
     * Starts true, so the first onPageSelected event is swallowed even before selectInitialTab
     * recalculates it; any onPageSelected call resets it to false.
     */
    private var skipNextPageSelect = true
    /**
     * Set in initView only when a saved state exists, and consumed by the first onPageSelected
     * event afterwards.
     */
    private var isRestored = false
    /** 默认选中对应标签，并上报默认进入埋点 */
    private fun selectInitialTab(isFromVideoPage: Boolean) {
        //默认选中
        BaseApp.appScope.launch(Dispatchers.Main) {
            pagerAdapter?.apply {
                val index = if (isFromVideoPage) {
                    this.fragmentList.indexOfFirst { it is CollectionVideoFragment }
                } else {
                    this.fragmentList.indexOfFirst { it is CollectionPackageGameFragment }
                }
                //是否需要滚动
                skipNextPageSelect = (index != vBinding.viewPager.currentItem)
                vBinding.tabLayout.selectTab(vBinding.tabLayout.getTabAt(index))
                vBinding.tabLayout.setScrollOffset(index, 0F)
            }
        }
        // No default-entry event when the tab strip is hidden, which happens when there is only
        // one tab.
        if (vBinding.tabLayout.isGone) return
        EventsReporter.collectionRecordPageClick(
            "收藏页-默认进入" + if (isFromVideoPage) "视频TAB" else "互动TAB"
        )
    }

    override val pageName: String get() {
        return "我的收藏页"
    }

    override fun getEdgeToEdgeToolbar(): View {
        return vBinding.flToolbar
    }

    override fun getEdgeToEdgeBottomView(): View {
        return vBinding.edgeToEdgeBottomHolder
    }

    override fun isRestoreBundleClassLoader(): Boolean = true

    override fun getViewBinding(): ActivityRecorderCollectionBinding = ActivityRecorderCollectionBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        RefreshDataHelper.shouldRefreshHeader = true
        // Falls back to an empty source when the intent or the extra is missing.
        val from =  intent?.getStringExtra("from_str")?: ""
        EventsReporter.collectionRecordPageClick("进入收藏页", resource = from)
        isRestored = savedInstanceState != null
        // 初始化获取可用标签
        val tabs = viewModel.getTabs(this, GlobalConfig.isSupported())
        vBinding.viewPager.apply {
            GlobalConfig.load()
            pagerAdapter = CommonPagerAdapter(
                supportFragmentManager,
                tabs.first,
                tabs.second
            ).apply {
                // Called before the adapter is set on the pager.
                removeFragments(vBinding.viewPager)
            }.also {
                this.adapter = it
            }
            this.offscreenPageLimit = 1

        }
        vBinding.tabLayout.apply {
            //仅一个可用标签时不显示
            visibility = if (tabs.first.size.isOne()) View.GONE else View.VISIBLE
            tabRippleColor = null
            setIndicatorIconColor(SkinCompatImpl.getPrimaryColor().parseColorQuietly())
            setupWithViewPager(vBinding.viewPager)
            // Long-click is turned off on every tab view. On API 26 and above, where
            // View.tooltipText exists, the tooltip text is cleared as well.
            for (i in 0 until tabCount) {
                val tab = getTabAt(i) ?: continue
                val view = tab.view
                view.isLongClickable = false
                if (Build.VERSION.SDK_INT >= 26) {
                    view.tooltipText = ""
                }
            }
        }
        // 默认选中
        selectInitialTab(intent.getBooleanExtra("from", false))

        gameLooperHolder.show(pageName = pageName, this)
    }

    override fun bindDataEvent() {
        viewModel.tabState.observe(this) {
            // State 0 hides the action button. State 1 labels it with the cancel string, and state
            // 2 with the delete string. The title is the same in every state.
            vBinding.tvAction.isVisible = it != 0
            when (it) {
                0 -> {
                    vBinding.tvTitle.setText(R.string.setting_my_collection)
                }

                1 -> {
                    vBinding.tvTitle.setText(R.string.setting_my_collection)
                    vBinding.tvAction.setText(R.string.offline_manage_cancel)
                }

                2 -> {
                    vBinding.tvAction.setText(R.string.offline_manage_delete)
                    vBinding.tvTitle.setText(R.string.setting_my_collection)
                }
            }
        }
    }

    override fun bindViewEvent() {
        vBinding.flToolbar.setGlobalDebouncedClick {
            EventsReporter.collectionRecordPageClick("点击头部置顶")
            ShortCutRocketHelper.notifyScrolled()
        }
        vBinding.ivBack.setGlobalDebouncedClick {
            EventsReporter.collectionRecordPageClick("收藏页-返回按钮")
            finish()
        }

        vBinding.tvAction.setGlobalDebouncedClick {
            // The fragment on the current page. It is null when the index is out of range, in
            // which case only the state change below runs.
            val item = this.pagerAdapter?.fragmentList?.getOrNull(vBinding.viewPager.currentItem)
            // The branch is chosen by the label now shown, so it depends on the strings set in
            // bindDataEvent. The delete label leads to state 1, and the cancel label leads to
            // state 2.
            when (vBinding.tvAction.text) {
                getString(R.string.offline_manage_delete) -> {
                    when (item) {
                        is CollectionPackageGameFragment -> {
                            EventsReporter.collectionRecordPageClick("互动TAB-点击管理")
                        }
                        is CollectionVideoFragment -> {
                            EventsReporter.collectionRecordPageClick("视频TAB-点击管理")
                        }
                    }
                    viewModel.setTabState(1)
                }

                getString(R.string.offline_manage_cancel) -> {
                    when (item) {
                        is CollectionPackageGameFragment -> {
                            // A refresh held back while managing is run when leaving manage mode
                            // on the game tab.
                            if (item.isPendingRefresh()) {
                                item.loadData()
                            }
                            EventsReporter.collectionRecordPageClick("互动TAB-点击取消管理")
                        }
                        is CollectionVideoFragment -> {
                            EventsReporter.collectionRecordPageClick("视频TAB-点击取消管理")
                        }
                    }
                    viewModel.setTabState(2)
                }
            }
        }
        vBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Feeds the pager's live offset to the tab strip's indicator. selectInitialTab and
                // restore use the same call with an offset of 0.
                vBinding.tabLayout.setScrollOffset(position, positionOffset)
            }

            override fun onPageSelected(position: Int) {
                //恢复的时候记录到初始位置
                if (isRestored) {
                    vBinding.tabLayout.setScrollOffset(position, 0F)
                    isRestored = false
                }
                //默认选中触发的切页不上报
                if (skipNextPageSelect) {
                    skipNextPageSelect = false
                    return
                }
                // Reports by the type of the fragment on the current page. Other fragment types,
                // or an index out of range, report nothing.
                when (pagerAdapter?.fragmentList?.getOrNull(vBinding.viewPager.currentItem)) {
                    is CollectionPackageGameFragment -> {
                        EventsReporter.collectionRecordPageClick("切换到互动TAB")
                    }
                    is CollectionVideoFragment -> {
                        EventsReporter.collectionRecordPageClick("切换到视频TAB")
                    }
                }

            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The parent's back handling runs before the hardware-back event is reported. The back
        // arrow in ivBack reports its own separate event.
        super.onBackPressed() // 先执行父类逻辑
        EventsReporter.collectionRecordPageClick("收藏页-硬件返回")
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, including the return from another page.
        OfflineTipManager.showOnMain(this)
    }
}
