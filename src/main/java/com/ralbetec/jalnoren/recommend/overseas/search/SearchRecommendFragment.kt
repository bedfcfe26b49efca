/*
 * Shows a row of area tabs above a ViewPager, with the pages and tabs built from the
 * activity-shared SearchMainViewModel. initView2 builds the adapter, sizes and styles the tab
 * strip, links it to the pager, tags each tab view with its area tab id and opens the starting
 * page. bindDataEvent forwards pager scrolling to the tab strip and records the page index in
 * currentIndex, which a later initView2 on the same instance reuses as the starting page.
 * switchTab finds a tab by the id stored in its tag and selects it on the main thread.
 */
package com.ralbetec.jalnoren.recommend.overseas.search

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.component.isLessThanOrEqualToOne
import com.ralbetec.jalnoren.recommend.overseas.base.component.parseColorQuietly
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseFragment
import com.ralbetec.jalnoren.recommend.overseas.base.main.ifs.ISwitchTab
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.base.utils.LayoutUtils
import com.ralbetec.jalnoren.recommend.overseas.base.widget.viewpager.adapter.CommonPagerAdapter
import com.ralbetec.jalnoren.recommend.overseas.search.databinding.FragmentSearchRecommendPageBinding
import com.ralbetec.jalnoren.recommend.overseas.search.viewmodel.SearchMainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SearchRecommendFragment :
    BaseFragment<FragmentSearchRecommendPageBinding>(), ISwitchTab {

    private var pagerAdapter: CommonPagerAdapter? = null
    private var hasSavedState = false

    // 当前页下标，-1 表示尚未记录
    private var currentIndex = -1

    /**
     * Scoped to the host activity, so this fragment shares the view model instance with other
     * fragments of that activity.
     */
    private val viewModel: SearchMainViewModel by activityViewModels()

    companion object {
        // The params are copied into a new Bundle, so the fragment's arguments are a separate
        // Bundle from the caller's.
        fun newInstance(params: Bundle) = SearchRecommendFragment().apply {
            val args = Bundle()
            args.putAll(params)
            arguments = args
        }
    }

    override val pageName: String get() {
        return "首页搜索页-IP模块页"
    }

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentSearchRecommendPageBinding {
        return FragmentSearchRecommendPageBinding.inflate(layoutInflater)
    }

    override fun initView2(savedInstanceState: Bundle?) {

        hasSavedState = savedInstanceState != null

        binding?.apply {
            // The returned pair feeds the adapter. The tab strip is hidden when the first list has
            // one item or none, and the visible count and last-tab ratio depend on the size of the
            // second list.
            val recommendTabDataBean = viewModel.buildAreaTabs()
            pagerAdapter = CommonPagerAdapter(
                childFragmentManager, recommendTabDataBean.first, recommendTabDataBean.second
            )
            pagerAdapter?.removeFragments(viewPager)
            viewPager.adapter = pagerAdapter
            viewPager.offscreenPageLimit = 1
            // For example, five entries give a visible count of 3 and a last-tab ratio of 0.5,
            // while two entries give 2 and 0.
            tabLayout.visibility = if (recommendTabDataBean.first.size.isLessThanOrEqualToOne()) View.GONE
            else View.VISIBLE

            // 设置tab可见数量
            tabLayout.setTabVisibleCount(
                if (recommendTabDataBean.second.size > 3) 3 else recommendTabDataBean.second.size
            )
            // 设置最后一个tab的可见比例
            tabLayout.setmLastTabVisibleRatio(
                if (recommendTabDataBean.second.size > 3) 0.5f else 0f
            )

            tabLayout.apply {
                setTabRippleColor(null)
                setIndicatorIconColor(SkinCompatImpl.getPrimaryColor().parseColorQuietly())
                setupWithViewPager(viewPager)
                updateTabs()

                // 指定每个Tab对应的code
                repeat(tabCount) { pos ->
                    getTabAt(pos)?.apply {
                        view.apply {
                            // The area tab id at the same index is stored on the tab view and is
                            // what switchTab matches against. It is null when areaData is absent
                            // or its tab list has no entry at that index.
                            setTag(
                                R.id.search_tab_code,
                                viewModel.areaData?.areaTabData?.get(pos)?.areaTabId
                            )
                            // Long press and the tooltip are turned off, so holding a tab shows no
                            // title popup.
                            isLongClickable = false
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                tooltipText = ""
                            }
                            // defaultMaxLines is a private TabView field, so it is reached by
                            // reflection. Any failure is swallowed and the tab keeps its default
                            // line limit.
                            try {
                                val maxLinesField =
                                    TabLayout.TabView::class.java.getDeclaredField("defaultMaxLines")
                                maxLinesField?.let {
                                    it.isAccessible = true
                                    it.setInt(this, 1) // 标签文字限制为单行
                                }
                            } catch (_: Throwable) {
                            }
                        }
                    }
                }
                // The starting page is the recorded index if there is one. Otherwise it is the
                // last page in RTL layouts (4 pages gives index 3) or page 0 otherwise. Passing
                // false means the pager jumps there without animation.
                viewPager?.apply {
                    setCurrentItem(
                        if (currentIndex != -1) {
                            currentIndex
                        } else if (LayoutUtils.isRtlLayout()) {
                            recommendTabDataBean.first.size - 1
                        } else {
                            0
                        }, false
                    )
                }
            }
        }
    }


    override fun bindViewEvent() {
    }

    override fun bindDataEvent() {
        binding?.apply {

            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                // During a drag, position is the page at the left edge, so currentIndex follows
                // scrolling and not only settled selections.
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    tabLayout.setScrollOffset(position, positionOffset)
                    updateCurrentIndex(position)
                }

                override fun onPageSelected(position: Int) {
                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            })
        }
    }

    fun updateCurrentIndex(index: Int) {
        currentIndex = index
    }

    /**
     * 切换tab
     *
     * 当有新的tabCode过来时，切换选中的tab和pager
     */
    override fun switchTab(columnId: String) {
        if (!columnId.isNullOrEmpty()) {
            // 在主线程中查找并选中对应的tab
            BaseApp.appScope.launch(Dispatchers.Main) {
                if (columnId.isNullOrEmpty()) return@launch
                binding?.apply {
                    // This returns early before initView2 has built the adapter, when the tabs and
                    // their tags do not exist yet.
                    if (pagerAdapter == null) return@apply
                    val targetIndex = (0 until tabLayout.tabCount).indexOfFirst {
                        tabLayout.getTabAt(it)?.view?.getTag(R.id.search_tab_code) == columnId
                    }
                    // An unknown columnId matches no tag, and the current tab stays as it is.
                    if (targetIndex < 0) return@apply

                    tabLayout.selectTab(tabLayout.getTabAt(targetIndex))
                    // The strip's offset is moved to the selected tab at zero fraction, so the
                    // indicator lines up with it.
                    tabLayout.setScrollOffset(targetIndex, 0f)
                }
            }
        }
    }

}
