/*
 * Drives a looping banner: a ViewPager2 fed by PromoteNestAdapter, a row of indicator dots, a
 * timed auto-scroll coroutine and nested exposure reports. addAttachStateListener wires the
 * adapter, a page-change callback, an attach listener and a lifecycle observer. bind then loads
 * data and picks the start page. The loop starts on idle scroll state, attach or resume, and stops
 * on drag or settle, detach or pause. Pager positions can exceed the list length, so they are
 * taken modulo the list size for dots and exposure.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderPromoteNestBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.NestBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessProxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 【轮播】
 */
class NestPromoteProxy : BusinessProxy<NestBean, ViewHolderPromoteNestBinding>(),
    LifecycleEventObserver {
    /**
     * Built on first use, so getPageName() and getNestedExposure() are read at that time. The same
     * adapter is then kept across binds.
     */
    private val adapterLazy = lazy {
        PromoteNestAdapter(getPageName(), getNestedExposure())
    }

    /**
     * Non-null while a scroll loop exists. startAutoScroll checks it so a second loop is never
     * launched beside a running one.
     */
    private var autoScrollJob: Job? = null
    /**
     * A changed changeCount forces a reload even when the list compares equal.
     */
    private var lastBindId = 0

    private fun reportExposure(currentPos: Int) {
        data?.run {
            getNestedExposure()?.onNestedPositionsChanged(
                listOf(currentPos % dataList.size),
                dataList
            )
        }
    }

    private fun resolveAdapter(): PromoteNestAdapter {
        return adapterLazy.value
    }

    /**
     * Rebuilds the dots only when their count differs from dataSize, and otherwise just refreshes
     * the selection. With one item the row is hidden and gets no dots. With two or more items, dot
     * 0 starts selected.
     */
    private fun updateIndicator(dataSize: Int) {
        vBinding.indicator.run {
            if (this@run.childCount != dataSize) {
                this.removeAllViews()
                vBinding.indicator.visibility = if (dataSize > 1) View.VISIBLE else View.GONE
                if (vBinding.indicator.visibility == View.VISIBLE) {
                    val param = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        setMargins(2.dpToPx(), 0, 2.dpToPx(), 0)
                    }

                    repeat(dataSize) {
                        ImageView(this.context).apply {
                            setImageResource(
                                if (it == 0) {
                                    R.drawable.common_banner_indicator_selected
                                } else {
                                    R.drawable.common_banner_indicator_unselected
                                }
                            )
                            this@run.addView(this, param)
                        }
                    }
                }
            } else {
                updateIndicatorSelection(vBinding.viewPager.currentItem)
            }
        }
    }

    /**
     * Selects the dot at index modulo the list size, e.g. index 5 with 3 items selects dot 2. Does
     * nothing while the row is hidden or unbound.
     */
    private fun updateIndicatorSelection(index: Int) {
        vBinding.indicator.run {
            if (visibility == View.VISIBLE && data != null) {
                data?.run {
                    val targetIndex = index % this.dataList.size
                    repeat(childCount) {
                        getChildAt(it).run {
                            (this as? ImageView)?.setImageResource(
                                if (it == targetIndex) {
                                    R.drawable.common_banner_indicator_selected
                                } else {
                                    R.drawable.common_banner_indicator_unselected
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    private fun startAutoScroll() {
        val viewPager = vBinding.viewPager
        // Launches only when no loop exists and the adapter has more than one page. The loop waits
        // 5 seconds, then advances one animated page every 5 seconds.
        if (autoScrollJob == null && (viewPager.adapter?.itemCount ?: 0) > 1) {
            autoScrollJob = BaseApp.appScope.launch(Dispatchers.Main) {
                // When the pager is already detached, the job clears the handle only if it still
                // owns it, then ends. This lets a later attach start a fresh loop.
                if (!viewPager.isAttachedToWindow) {
                    if (autoScrollJob === coroutineContext[Job]) {
                        autoScrollJob = null
                    }
                    cancel()
                    return@launch
                }
                if (!isActive) {
                    return@launch
                }
                delay(5000L)

                while (true) {
                    if (viewPager.currentItem < 0) {
                        break
                    }
                    // Stored before moving so that a later bind resumes from this page.
                    resolveAdapter().currentIndex = viewPager.currentItem + 1
                    viewPager.setCurrentItem(resolveAdapter().currentIndex, true)
                    // An animated setCurrentItem puts the pager into settling, which calls
                    // stopAutoScroll and cancels this job. The loop then exits here, and the
                    // following idle state launches a new one.
                    if (!isActive) {
                        break
                    }
                    delay(5000L)
                }
            }
        }
    }

    private fun stopAutoScroll() {
        autoScrollJob?.cancel()
        autoScrollJob = null
    }

    override fun bind(data: NestBean, position: Int) {
        super.bind(data, position)
        // Reloads the adapter and dots only when the list or changeCount differs. The start page
        // is applied on every bind.
        if (resolveAdapter().itemsCopy != data.dataList
            || lastBindId != data.changeCount
        ) {
            resolveAdapter().setNewData(data.dataList)
            updateIndicator(data.dataList.size)
        }
        lastBindId = data.changeCount
        // Reuses a saved currentIndex. Otherwise it starts mid-adapter on a multiple of the list
        // size, so item 0 shows with pages on both sides. For example, itemCount 1000 with 3 items
        // gives 500 - 500 % 3 = 498. An empty list makes % throw, and the catch falls back to page
        // 0.
        val startIndex = try {
            if (resolveAdapter().currentIndex != -1)
                resolveAdapter().currentIndex else {
                Math.abs(
                    (resolveAdapter().itemCount / 2) - (resolveAdapter().itemCount / 2) % data.dataList.size
                ).also {
                    resolveAdapter().currentIndex = it
                }
            }
        } catch (e: Exception) {
            resolveAdapter().currentIndex = 0
            0
        }
        vBinding.viewPager.setCurrentItem(startIndex, false)
    }

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        val viewPager = vBinding.viewPager
        viewPager.apply {
            layoutTransition?.setAnimateParentHierarchy(false)
            adapter = resolveAdapter()
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // Any drag or settle cancels the loop, and reaching idle restarts the full
                    // 5-second wait.
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        startAutoScroll()
                    } else {
                        stopAutoScroll()
                    }
                }

                // Keeps currentIndex, the dots and exposure in step with every page change,
                // whether it comes from a swipe, the loop or bind.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    resolveAdapter().currentIndex = position
                    updateIndicatorSelection(position)
                    reportExposure(position)
                }
            })
        }
        viewPager.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                startAutoScroll()
            }

            override fun onViewDetachedFromWindow(v: View) {
                stopAutoScroll()
            }
        })
        // With no lifecycle owner, no observer is added, and only attach and scroll state drive
        // the loop.
        getLifecycleOwner()?.lifecycle?.addObserver(this)
    }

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

    companion object
}
