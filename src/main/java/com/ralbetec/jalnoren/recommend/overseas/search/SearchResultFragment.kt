/*
 * Hosts the search result tabs: a ViewPager whose tabs and child fragments come from the
 * activity-scoped SearchResultViewModel, with a tab strip that mirrors the pager, and it picks
 * which tab opens first. initView2 builds the adapter, wires up the tab strip and then calls
 * tryInitInitialTab. The page listener set in bindViewEvent keeps the tab indicator in step with
 * swipes and records each selected page. The recorded index lives in the companion object, so it
 * outlives this fragment and any later instance in the same process reuses it.
 */
package com.ralbetec.jalnoren.recommend.overseas.search

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import com.ralbetec.jalnoren.recommend.overseas.base.component.isOne
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseFragment
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorQuietly
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.base.widget.viewpager.adapter.CommonPagerAdapter
import com.ralbetec.jalnoren.recommend.overseas.search.databinding.FragmentSearchResultPageBinding
import com.ralbetec.jalnoren.recommend.overseas.search.fragment.ResultPackageGameFragment
import com.ralbetec.jalnoren.recommend.overseas.search.fragment.ResultVideoFragment
import com.ralbetec.jalnoren.recommend.overseas.search.viewmodel.SearchResultViewModel

/**
 * 搜索结果页
 */
class SearchResultFragment :
    BaseFragment<FragmentSearchResultPageBinding>() {

    companion object {
        /**
         * Shared by all instances; -1 means no page has been selected yet, so the first tab is
         * chosen from the arguments instead.
         */
        private var selectedTabIndex = -1

        fun newInstance(data: Bundle): SearchResultFragment {
            return SearchResultFragment().apply {
                arguments = data
            }
        }

        fun setSelectedTab(index: Int) {
            selectedTabIndex = index
        }
    }

    /**
     * Scoped to the hosting activity, so other fragments of that activity get the same view model
     * instance.
     */
    private val viewModel by activityViewModels<SearchResultViewModel>()

    private var pagerAdapter: CommonPagerAdapter? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentSearchResultPageBinding {
        return FragmentSearchResultPageBinding.inflate(layoutInflater)
    }

    override val pageName: String get() = "首页搜索页-结果页"

    override fun bindDataEvent() {

    }

    override fun bindViewEvent() {
        binding?.apply {

            // Forwards the fractional scroll position so the indicator slides along with the
            // finger; position 0 with offset 0.5 is halfway to tab 1.
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int,
                ) {
                    tabLayout.setScrollOffset(position, positionOffset)
                }

                override fun onPageSelected(position: Int) {
                    // Stores the page in the companion field so that a later instance of this
                    // fragment opens on it.
                    setSelectedTab(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
        }

    }

    override fun initView2(savedInstanceState: Bundle?) {
        binding?.apply {
            // Missing arguments fall back to an empty Bundle so buildTabs always receives one;
            // titles and fragments come back as a pair and are handed to the adapter together.
            val (tabs, fragments) = viewModel.buildTabs(
                requireContext(),
                GlobalConfig.isSupported(),
                arguments ?: Bundle()
            )

            viewPager.apply {
                pagerAdapter =
                    CommonPagerAdapter(childFragmentManager, tabs, fragments)

                // Called with the pager before the new adapter is attached to it.
                pagerAdapter!!.removeFragments(this)
                adapter = pagerAdapter
                // Keeps one page on each side of the current page alive.
                offscreenPageLimit = 1
            }

            // The tab strip is hidden when the tab count isOne, which leaves the pager showing on
            // its own.
            tabLayout.visibility = if (tabs.size.isOne()) View.GONE else View.VISIBLE
            tabLayout.apply {
                setTabRippleColor(null)
                setIndicatorIconColor(SkinCompatImpl.getPrimaryColor().parseColorQuietly())
                setupWithViewPager(viewPager)
            }

            //去除标签的长按提示
            for (i in 0..<tabLayout.tabCount) {
                tabLayout.getTabAt(i)?.let {
                    it.view.isLongClickable = false
                    // tooltipText only exists from API 26 (O); clearing it, along with turning off
                    // long click, stops the title popup on a long press.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        it.view.tooltipText = ""
                    }
                }
            }
            // The "from" flag chooses the video tab over the package-game tab, and it is false
            // when there are no arguments.
            tryInitInitialTab(arguments?.getBoolean("from") ?: false)
        }
    }

    private fun tryInitInitialTab(fromVideo: Boolean) {
        binding?.let {
            // A page already picked earlier in this process takes precedence over the "from" flag.
            if (selectedTabIndex != -1) {
                it.tabLayout.apply {
                    setScrollOffset(
                        selectedTabIndex,
                        0.0f
                    )
                    selectTab(getTabAt(selectedTabIndex))
                }
                return
            }
            val adapter = pagerAdapter ?: return
            // The first fragment of the wanted type decides the tab; with fragments [package-game,
            // video] and fromVideo true, the index is 1.
            val index = if (fromVideo) {
                adapter.fragmentList.indexOfFirst { fragment ->
                    fragment is ResultVideoFragment
                }
            } else {
                adapter.fragmentList.indexOfFirst { fragment ->
                    fragment is ResultPackageGameFragment
                }
            }
            it.tabLayout.apply {
                setScrollOffset(
                    index,
                    0.0f
                )
                selectTab(getTabAt(index))
            }
        }
    }
}
