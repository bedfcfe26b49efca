/*
 * Shows the main list's image banner as one full-width row in the staggered grid. The adapter,
 * indicator and page callback are built once per holder, and bind only swaps the loop time, the
 * data and whether the indicator appears. Each page selection posts a restart task 5 seconds
 * later, and any drag or settle cancels it. attach registers the page callback, detach unregisters
 * it and cancels the pending task, and lifecycle events start, stop and destroy the banner.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.adapter.holder

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.jalnoren.color.analytics.point.color.AioPagePoint
import com.jalnoren.color.app.inithelper.config.DiyIndexBannerConfigBean
import com.jalnoren.plugin.color.databinding.ColorItemMainContentBannerBinding
import com.ralbetec.jalnoren.color.data.item.MainBannerItem
import com.ralbetec.jalnoren.color.data.item.MainItem
import com.ralbetec.jalnoren.color.ui.view.banner.CustomBannerIndicator
import com.ralbetec.jalnoren.color.ui.view.banner.ImageAdapter

class MainBannerViewHolder(
    view: View,
    onBannerItemClickListener: (DiyIndexBannerConfigBean.BannerConfig) -> Unit
) : MainViewHolder(view), LifecycleEventObserver {

    val binding: ColorItemMainContentBannerBinding = ColorItemMainContentBannerBinding.bind(view)

    private val indicator: CustomBannerIndicator
    private val adapter: ImageAdapter
    private val autoScrollTask: Runnable
    private val pageChangeCallback: ViewPager2.OnPageChangeCallback

    init {
        indicator = CustomBannerIndicator(view.context)
        adapter = ImageAdapter(onBannerItemClickListener)
        // Calls the banner's own start; it is posted from onPageSelected and removed wherever a
        // later restart must not happen.
        autoScrollTask = Runnable { binding.banner.start() }
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Any state other than idle means the pager is dragging or settling, so the queued
                // restart is cancelled.
                if (state != ViewPager2.SCROLL_STATE_IDLE) {
                    binding.banner.removeCallbacks(autoScrollTask)
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // For example, if page 2 is selected at t = 0 and no scroll follows, start runs at
                // t = 5000 ms.
                binding.banner.postDelayed(autoScrollTask, 5000L)
            }
        }
        // 占满一排
        view.layoutParams = StaggeredGridLayoutManager.LayoutParams(
            StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT,
            StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT
        ).apply { isFullSpan = true }
        // The adapter is attached once here, and bind only swaps its data.
        binding.banner.setAdapter(adapter, true)
    }

    override fun bind(item: MainItem) {
        // Throws ClassCastException if this holder is bound to any MainItem other than
        // MainBannerItem.
        val bannerItem = item as MainBannerItem
        binding.banner.setLoopTime(bannerItem.loopTime)
        adapter.setDatas(bannerItem.bannerList)
        // Only a list of exactly one hides the indicator; an empty list and lists of two or more
        // both take the setIndicator branch.
        if (bannerItem.bannerList.size == 1) {
            binding.banner.removeIndicator()
        } else {
            binding.banner.setIndicator(indicator)
        }
    }

    override fun attach(item: MainItem) {
        super.attach(item)
        // Registered per attach and removed in detach, so a holder that is off screen does not
        // react to page changes.
        binding.banner.viewPager2.registerOnPageChangeCallback(pageChangeCallback)
    }

    override fun detach(item: MainItem) {
        super.detach(item)
        binding.banner.viewPager2.unregisterOnPageChangeCallback(pageChangeCallback)
        // Cancels a restart posted before the holder scrolled off.
        binding.banner.removeCallbacks(autoScrollTask)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                binding.banner.replacePageChangeCallback()
            }

            Lifecycle.Event.ON_START -> {
                binding.banner.start()
            }

            Lifecycle.Event.ON_RESUME -> {
                // The show is reported on each resume, not on each bind.
                AioPagePoint.mainBannerShow()
            }

            Lifecycle.Event.ON_STOP -> {
                // The queued restart is removed before stop so that it cannot call start after the
                // banner has stopped.
                binding.banner.removeCallbacks(autoScrollTask)
                binding.banner.stop()
            }

            Lifecycle.Event.ON_DESTROY -> {
                binding.banner.destroy()
            }

            else -> {}
        }
    }
}
