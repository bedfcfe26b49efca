/*
 * Shows the personality tab as a ViewPager of child pages with a TabLayout on top, both built from
 * the activity-scoped PersonalityViewModel in initView2. Each tab uses a custom view that shows
 * its title when selected and its icon otherwise; tabSelectedListener keeps that in sync and
 * drives the pager. The fragment is registered with GlobalConfig from attach to detach, so a
 * config refresh reloads only the visible child page. switchTab finds a tab by the tabCode stored
 * as a view tag in initView2, so it only matches after initView2 has run. onResume reports entry
 * events and sets the nested pages' first-entry flag.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.main.personality

import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.core.view.ViewCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventReporterHelper
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.isOne
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseMainTabFragment
import com.ralbetec.jalnoren.recommend.overseas.base.firebase.message.SchemeMessagePushOpenAppManager
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.RefreshDataHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.ShortCutRocketHelper
import com.ralbetec.jalnoren.recommend.overseas.base.main.ifs.ISwitchTab
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.base.utils.LayoutUtils
import com.ralbetec.jalnoren.recommend.overseas.base.utils.SoundTipUtil
import com.ralbetec.jalnoren.recommend.overseas.base.widget.viewpager.adapter.CommonPagerAdapter
import com.ralbetec.jalnoren.recommend.overseas.databinding.FragementPersonalityPageBinding

class PersonalityPageFragment : BaseMainTabFragment<FragementPersonalityPageBinding>(), ISwitchTab {

    // 页面名
    override val pageName: String get() = "首页-个性页"
    /**
     * Set in initView2; while it is null, a config refresh only resets the refresh flags and
     * leaves every child page alone.
     */
    private var pagerAdapter: CommonPagerAdapter? = null
    /**
     * Scoped to the activity, so other fragments of the same activity share this instance and its
     * tab data.
     */
    private val viewModelLazy: PersonalityViewModel by activityViewModels()
    // 全局配置注册用的唯一key
    private val resourceContentKey = "${PersonalityPageFragment::class.java.name}_${this@PersonalityPageFragment.hashCode()}_resourceContent"

    companion object {
        /**
         * Starts with an empty arguments Bundle, so arguments is never null for this fragment.
         */
        fun newInstance(): PersonalityPageFragment = PersonalityPageFragment().apply {
            arguments = Bundle()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The key includes this instance's hashCode, so each fragment instance keeps its own
        // registration. Registration lasts until onDetach.
        GlobalConfig.register(resourceContentKey) { onGlobalConfigRefresh(this) }
    }

    override fun onDetach() {
        super.onDetach()
        // Pairs with the register call in onAttach, so a detached fragment no longer receives
        // refresh callbacks.
        GlobalConfig.unregister(resourceContentKey)
    }

    private fun onGlobalConfigRefresh(config: GlobalConfig) {
        // Runs even when the view is gone (binding null), so the flags are reset in every case.
        RefreshDataHelper.resetRefreshFlags()
        binding?.let { binding ->
            // 只刷新当前可见的子页面
            val currentPositionFragment = pagerAdapter?.fragmentList?.getOrNull(binding.viewPager.currentItem) as? Fragment
            // getOrNull keeps an out-of-range currentItem from throwing, and the cast means only a
            // visible PersonalityNestedItemFragment is refreshed.
            if (currentPositionFragment != null && currentPositionFragment.isVisible) {
                (currentPositionFragment as? PersonalityNestedItemFragment)?.refreshData()
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = FragementPersonalityPageBinding.inflate(inflater,container, false)
    override fun getEdgeToEdgeToolbar(): FrameLayout?  = binding?.flToolbar

    override fun bindDataEvent() {
    }

    override fun bindViewEvent() {
        binding?.viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Starts true and is set to false by a drag. This lets onPageSelected tell a finger
            // swipe apart from a tab click or a setCurrentItem call.
            private var isIdle = true // 标记手指滚动状态
            override fun onPageSelected(position: Int) {
                // After a drag, the page is selected while settling, so isIdle is still false and
                // the second sound plays. Selections made while idle play the first sound.
                if (isIdle)  SoundTipUtil.playSound("sfxq0300001.mp3")
                else  SoundTipUtil.playSound("sfxq0300005.mp3")
            }

            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager.SCROLL_STATE_IDLE -> isIdle = true
                    ViewPager.SCROLL_STATE_DRAGGING -> isIdle = false
                    // SETTLING keeps the previous value, so a drag followed by a settle still
                    // counts as a swipe until the pager becomes idle.
                    ViewPager.SCROLL_STATE_SETTLING -> {
                        // do nothing
                    }
                }
            }
        })
    }

    override fun initView2(savedInstanceState: Bundle?) {
        binding?.let { binding ->
            val viewModel = getViewModel()
            // The three lists are index-aligned: tab i reads tabConfigs[i], so tabConfigs needs at
            // least as many entries as there are fragments.
            val (fragments, titles, tabConfigs) = viewModel.buildTabs(requireContext())

            // RTL布局下的默认选中索引
            val defaultPosition = if (LayoutUtils.isRtlLayout()) {
                // In RTL the last page is the default, so with 3 tabs the pager opens at index 2.
                fragments.size - 1
            } else {
                0
            }
            binding.viewPager.run {
                pagerAdapter = CommonPagerAdapter(this@PersonalityPageFragment.childFragmentManager,  fragments, titles)
                pagerAdapter?.removeFragments(this)
                this.adapter = pagerAdapter
                // setupWithViewPager 前必须先内置adapter
                offscreenPageLimit = fragments.size
                // 按Tab数量决定是否隐藏TabLayout
                binding.tabLayout.visibility = if (fragments.size.isOne()) View.GONE else View.VISIBLE
                // Creates one tab per adapter page, titled from titles. It also installs its own
                // tab listener, which the next calls replace, while swipes still select the
                // matching tab.
                binding.tabLayout.setupWithViewPager(binding.viewPager)
                // Tab 禁用水波纹
                binding.tabLayout.tabRippleColor = null
                // Removes the listener that setupWithViewPager added, so tab clicks move the pager
                // only through tabSelectedListener and its smooth-or-jump rule.
                binding.tabLayout.clearOnTabSelectedListeners()
                // 替换原有TabSelectedListener
                binding.tabLayout.addOnTabSelectedListener(tabSelectedListener)
                binding.tabLayout.run {
                    // tabCount equals the adapter's page count here because setupWithViewPager has
                    // just created the tabs.
                    for (i in 0 until tabCount) {
                        getTabAt(i)?.let { tab ->
                            tab.setCustomView(R.layout.view_custom_tab_personality)
                            tab.customView?.let { customView ->
                                // 存储tabCode
                                customView.setTag(R.id.personality_tab_code, tabConfigs[i].tabCode)

                                // 判断是否是默认选中的标签
                                val isDefaultTab = (i == defaultPosition)

                                // 设置背景
                                SkinCompatImpl.instance.applyRoundedBackground(
                                    22.dpToPx(),
                                    ViewCompat.requireViewById<TextView>(customView, R.id.tv_tab_name)
                                )
                                
                                // 设置标签名称和显示状态
                                ViewCompat.requireViewById<TextView>(customView, R.id.tv_tab_name).apply {
                                    text = tabConfigs[i].title
                                    // The title and icon states are set by hand because the tab
                                    // that is already selected got no onTabSelected call from the
                                    // listener added afterwards. Only the default tab shows its
                                    // title.
                                    visibility = if (isDefaultTab) View.VISIBLE else View.GONE

                                }
                                
                                // 设置图标和显示状态
                                ViewCompat.requireViewById<ImageView>(customView, R.id.iv_tab_icon).apply {
                                    setImageResource(tabConfigs[i].icon)
                                    // This is the mirror of the title's visibility: the default
                                    // tab hides its icon and every other tab shows its icon.
                                    visibility = if (isDefaultTab) View.GONE else View.VISIBLE
                                }
                            }
                            tab.view.apply {
                                // 禁用长按提示
                                isLongClickable = false
                                // tooltipText exists only from API 26, so older devices just get
                                // long click turned off.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) tooltipText = ""
                            }
                        }
                    }
                }
                // Jumps without animation to the default page, for example the last page in RTL.
                binding.viewPager.setCurrentItem(defaultPosition, false)
            }
        }
    }

    // Tab选中状态切换：选中显示文字，未选中显示图标
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        // The null-safe calls leave tabs without a custom view untouched.
        override fun onTabUnselected(tab: TabLayout.Tab) {
            // 取消选中时隐藏文字、显示图标
            tab.customView?.run {
                findViewById<TextView>(R.id.tv_tab_name)?.visibility = View.GONE
                findViewById<ImageView>(R.id.iv_tab_icon)?.visibility = View.VISIBLE
            } ?: Unit
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            binding?.let {
                // 相邻页面平滑滚动，其余直接跳转
                val isJumping = Math.abs(tab.position - it.viewPager.currentItem) == 1
                it.viewPager.setCurrentItem(tab.position, isJumping)
            }
            // 选中时显示文字、隐藏图标
            tab.customView?.run {
                findViewById<TextView>(R.id.tv_tab_name)?.visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_tab_icon)?.visibility = View.GONE
            } ?: Unit
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
            // 重选不触发任何操作
        }
    }
    override fun switchTab(columnId: String) {
        if (columnId == null) return
        val tabLayout = binding?.tabLayout
        // tabCount is null only when binding is null, so this returns when there is no view.
        if (tabLayout?.tabCount == null) return

        binding?.let { binding ->
            val tabCount = binding.tabLayout.tabCount
            // Stays -1 when no tab has a matching tabCode. getTabAt(-1) then returns null and
            // nothing is selected.
            var selectedIndex = -1

            for (i in 0 until tabCount) {
                val tab = binding.tabLayout.getTabAt(i)
                // The tag is written in initView2, so tabs made before or without it give null and
                // never match.
                val tabCode = tab?.customView?.getTag(R.id.personality_tab_code) as? String
                if (tabCode == columnId) {
                    selectedIndex = i
                    break
                }
            }

            val selectedTab = binding.tabLayout.getTabAt(selectedIndex)
            if (selectedTab != null) {
                // The first-entry flag is set only when a matching tab exists, and before the
                // selection is made.
                PersonalityNestedItemFragment.setFirstEntry(true)
                // Goes through tabSelectedListener, which moves the pager and swaps the tab from
                // icon to title.
                binding.tabLayout.selectTab(selectedTab)
            }
        }
    }

    private fun getViewModel(): PersonalityViewModel {
        return viewModelLazy
    }

    override fun onResume() {
        super.onResume()
        applyFullScreenWindow()
        
        // 清除快捷入口
        ShortCutRocketHelper.resetScroll()
        
        EventsReporter.instance.also {
            it.personalityPageClick(
                operation = "进入个人页", 
                from = EventsReporter.instance.run {
                    // from is "推送信息" only when consumeJumpFlag returns true; otherwise it is an
                    // empty string.
                    if (SchemeMessagePushOpenAppManager.getInstance().consumeJumpFlag()) "推送信息"
                    else ""
                }
            )
        }
        // 首次访问个人页上报
        EventReporterHelper.also { reporter ->
            if (reporter.isFirstPersonalityVisit()) {
                // The flag is cleared before reporting, so "启动访问个人页" is sent only while
                // isFirstPersonalityVisit still returns true.
                reporter.setFirstPersonalityVisit(false)
                EventsReporter.instance.tabRecordPageClick("启动访问个人页")
            }
        }
        PersonalityNestedItemFragment.run {
            // setFirstEntry(true) is called on every resume unless isStopped() returns true.
            if (!isStopped()) setFirstEntry(true)
        }
    }
}
