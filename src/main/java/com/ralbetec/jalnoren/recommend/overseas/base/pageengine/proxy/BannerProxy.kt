/*
 * Binds a NestBean's item list into a ViewPager2 carousel that imitates endless scrolling:
 * BannerAdapter holds the list, and pager positions map back to real items through position %
 * dataList.size. Each page selection updates the stored index, the indicator dots, the adapter
 * callback's background color and nested exposure. Auto-advance is a coroutine on BaseApp.appScope
 * that moves one page every 5000 ms. It starts on window attach, lifecycle resume and scroll idle,
 * and it stops on detach, pause and any non-idle scroll state.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.BusinessAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.NestBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessProxy
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderBannerBinding
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 轮播图业务代理
 * */
class BannerProxy : BusinessProxy<NestBean, ViewHolderBannerBinding>(),
    LifecycleEventObserver {

    /**
     * Holds the last NestBean.changeCount seen by bind. A different count forces setNewData even
     * when the list compares equal.
     */
    private var lastBeanKey: Int = 0

    // 自动循环使用协程来实现
    private var autoScrollJob: Job? = null

    /**
     * Created on first use with the page name and nested exposure, then kept for the life of this
     * proxy. Its currentIndex holds the virtual pager position, and bind treats -1 as meaning no
     * position has been chosen yet.
     */
    private val bannerAdapter: BannerAdapter by lazy { BannerAdapter(getPageName(), getNestedExposure()) }

    private fun rebuildIndicator(size: Int) {
        // Dots are rebuilt only when their count differs from the item count; otherwise the
        // existing dots are just re-highlighted for the pager's current item. With 0 or 1 items
        // the strip is hidden and left empty.
        if (vBinding.indicator.childCount != size) {
            vBinding.indicator.removeAllViews()
            vBinding.indicator.isVisible = size > 1
            if (vBinding.indicator.isVisible) {
                // 设置指示点
                val layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                (layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(2.dpToPx(), 0, 2.dpToPx(), 0)
                // All dots share one layout params object with 2dp side margins, and the first dot
                // starts selected.
                for (it in 0 until size) {
                    val dotImageView = ImageView(vBinding.indicator.context)
                    dotImageView.setImageResource(
                        if (it == 0) {
                            R.drawable.common_banner_indicator_selected
                        } else {
                            R.drawable.common_banner_indicator_unselected
                        }
                    )
                    vBinding.indicator.addView(dotImageView, layoutParams)
                }
            }
        } else {
            highlightIndicator(vBinding.viewPager.currentItem)
        }
    }

    private fun dispatchCallback(position: Int) {
        data?.let { bean ->
            // 注意这里的转换 position % bean.dataList.size
            val index = position % bean.dataList.size
            val bgColor: Int = bean.dataList[index].style.bgColor
            (adapter as? BusinessAdapter)?.callback?.onBgColorChanged(bgColor)
        }
    }

    private fun highlightIndicator(position: Int) {
        // Nothing changes while the strip is hidden, which happens with fewer than 2 items.
        // Otherwise exactly the dot at position % size gets the selected drawable.
        if (vBinding.indicator.isVisible) {
            data?.let { bean ->
                // 注意这里的转换 position % bean.dataList.size
                val newPosition = position % bean.dataList.size
                for (i in 0 until vBinding.indicator.childCount) {
                    (vBinding.indicator.getChildAt(i) as? ImageView)?.setImageResource(
                        if (i == newPosition) {
                            R.drawable.common_banner_indicator_selected
                        } else {
                            R.drawable.common_banner_indicator_unselected
                        }
                    )

                }
            }
        }
    }

    private fun reportExposure(position: Int) {
        data?.let {
            // Reports only the one visible real index, as a single-element list, together with the
            // full item list. Nothing is reported while data is null.
            getNestedExposure()?.onNestedPositionsChanged(listOf(position % it.dataList.size), it.dataList)
        }
    }

    /**
     * 轮播图自动滚动逻辑
     * */
    private fun startAutoScroll() {
        // An active job means a loop is already running; starting again would run two loops.
        if (autoScrollJob?.isActive == true) return
        // With 0 or 1 pages, or no adapter set yet, there is nothing to cycle, so no job is
        // launched.
        val viewPager = vBinding.viewPager
        if ((viewPager.adapter?.itemCount ?: 0) <= 1) return
        // The job runs in the app-wide scope, not a view scope, so it does not end with the view.
        // It ends through stopAutoScroll or through its own checks.
        autoScrollJob = BaseApp.appScope.launch(Dispatchers.Main) {
            // 未附加到窗口时直接取消
            if (!viewPager.isAttachedToWindow) {
                cancel()
                return@launch
            }
            if (!isActive) return@launch
            // The first advance waits the full 5000 ms, so after every restart the current page
            // stays on screen for that long.
            delay(5000)
            // currentItem is not negative here, so the loop ends only by cancellation. A smooth
            // setCurrentItem takes the pager out of idle, which calls stopAutoScroll and cancels
            // this job, so the isActive check breaks the loop. The return to idle then launches a
            // fresh job that waits 5000 ms again.
            while (viewPager.currentItem >= 0) {
                bannerAdapter.currentIndex = viewPager.currentItem + 1
                viewPager.setCurrentItem(bannerAdapter.currentIndex, true)
                if (!isActive) break
                delay(5000)
            }
        }
    }

    private fun stopAutoScroll() {
        // Setting the reference to null lets startAutoScroll launch again at once. Cancelling an
        // already finished job, or none, has no effect.
        autoScrollJob?.cancel()
        autoScrollJob = null
    }

    override fun bind(data: NestBean, position: Int) {
        super.bind(data, position)
        // 数据或变更计数变化时刷新轮播数据与指示点
        val hasChange = bannerAdapter.itemsCopy != data.dataList || lastBeanKey != data.changeCount
        lastBeanKey = data.changeCount
        if (hasChange) {
            bannerAdapter.setNewData(data.dataList)
            rebuildIndicator(data.dataList.size)
        }
        // A stored currentIndex wins, so a rebind returns to the last page shown. Otherwise the
        // start is itemCount / 2 rounded down to a multiple of the item count, so it maps to item
        // 0 and can be scrolled either way: with itemCount 1000 and 3 items, 500 - 500 % 3 = 498.
        // An empty list makes % divide by zero, and the catch turns that into index 0.
        val index: Int = try {
            if (bannerAdapter.currentIndex != -1) {
                bannerAdapter.currentIndex
            } else {
                abs((bannerAdapter.itemCount / 2) - (bannerAdapter.itemCount / 2) % data.dataList.size).also {
                    // 【注意】模拟无限滚动
                    bannerAdapter.currentIndex = it
                }
            }
        } catch (e: Exception) {
            // 出错时将 bannerAdapter.currentIndex 重置为 0
            bannerAdapter.currentIndex = 0
            0
        }
        // The jump is not animated, so binding shows the page directly without a visible scroll.
        vBinding.viewPager.setCurrentItem(index, false)
    }

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        with(vBinding.viewPager) {
            layoutTransition?.setAnimateParentHierarchy(false)
            adapter = bannerAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // Dragging or settling stops auto-advance, and returning to idle restarts it,
                    // so a user swipe resets the 5000 ms wait.
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        startAutoScroll()
                    } else {
                        stopAutoScroll()
                    }
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Keeping currentIndex in step lets auto-advance and later binds continue from
                    // the page last selected.
                    bannerAdapter.currentIndex = position
                    // 更新点的状态
                    highlightIndicator(position)
                    // 调用自定义回调方法
                    dispatchCallback(position)
                    //  轮播图角标变化可曝光
                    reportExposure(position)
                }
            })
            // Attaching and detaching tie auto-advance to the pager being in a window.
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    startAutoScroll()
                }

                override fun onViewDetachedFromWindow(v: View) {
                    stopAutoScroll()
                }
            })
        }
        // Observing the owner's lifecycle adds resume and pause handling. Nothing is observed when
        // getLifecycleOwner returns null.
        getLifecycleOwner()?.lifecycle?.addObserver(this)
    }

    companion object {}

    /**
     * Resume restarts auto-advance, and startAutoScroll's active-job check stops a second loop
     * from starting. Pause cancels it, and all other events are ignored.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                startAutoScroll()
            }

            Lifecycle.Event.ON_PAUSE -> {
                stopAutoScroll()
            }

            else -> {}
        }
    }
}
