/*
 * Shows a NestBean's item list as a ViewPager2 banner with dot indicators and automatic paging.
 * Adapter positions can exceed the list size and are mapped back with modulo in every helper.
 * addAttachStateListener installs the adapter, a page callback, an attach listener and a lifecycle
 * observer. On each page change the callback updates the shared currentIndex, the dots, the
 * background colour and exposure. Auto-scroll runs as at most one coroutine, started on idle,
 * attach and resume, and cancelled on scrolling, detach and pause.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy

import android.view.View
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
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderNestCardGifBinding
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.adapter.BusinessAdapter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.NestBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.proxy.base.BusinessProxy
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class NestCardGifProxy : BusinessProxy<NestBean, ViewHolderNestCardGifBinding>(),
    LifecycleEventObserver {

    /**
     * The adapter is created on first access, using the page name and exposure listener available
     * at that moment.
     */
    private val adapterLazy = lazy { NestCardGifAdapter(getPageName(), getNestedExposure()) }
    /**
     * Holds the changeCount from the previous bind, so a changed count forces a reload even when
     * the list compares equal.
     */
    private var lastBeanId = 0
    private var autoScrollJob: Job? = null

    private val nestAdapter get() = adapterLazy.value

    /**
     * Maps an adapter position to a list item: position 7 with 3 items picks index 1. That item's
     * background colour goes to the containing BusinessAdapter's callback, if there is one.
     */
    private fun notifyItemCallback(position: Int) {
        val nestBean = data ?: return
        val bannerSize = nestBean.dataList.size
        val bean = nestBean.dataList[position % bannerSize]
        val backImgColor = bean.style.bgColor
        (adapter as? BusinessAdapter)?.callback?.onBgColorChanged(backImgColor)
    }

    /**
     * Reports only the real list index, together with the whole list, to the nested exposure
     * listener.
     */
    private fun reportExposure(position: Int) {
        val dataList = data?.dataList ?: return
        getNestedExposure()?.onNestedPositionsChanged(listOf(position % dataList.size), dataList)
    }

    /**
     * When the dot count already matches, only the selection is refreshed. Otherwise the dots are
     * rebuilt, hidden entirely for one item or fewer, and the first dot starts selected.
     */
    private fun updateIndicators(size: Int) {
        val indicator = vBinding.indicator
        if (indicator.childCount == size) {
            updateIndicatorSelection(vBinding.viewPager.currentItem)
            return
        }
        indicator.removeAllViews()
        vBinding.indicator.isVisible = size > 1
        if (vBinding.indicator.isVisible.not()) {
            return
        }
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            height = 9.dpToPx()
            setMargins(3.dpToPx(), 0, 3.dpToPx(), 0)
        }
        for (i in 0 until size) {
            val indicatorItemView = ImageView(indicator.context).apply {
                adjustViewBounds = true
                if (i == 0) {
                    setImageDrawable(
                        context.getDrawable(R.drawable.common_banner_indicator_irregular_selected).also { drawable ->
                            //未填充前，设置正选颜色
                            drawable?.let { SkinCompatImpl.applyDrawablePrimaryTint(it) }
                        })
                } else {
                    setImageDrawable(
                        context.getDrawable(R.drawable.common_banner_indicator_irregular_unselected).also { drawable ->
                            drawable?.let { SkinCompatImpl.applyDrawableTint(it) }
                        })
                }
            }
            indicator.addView(indicatorItemView, lp)
        }
    }

    private fun updateIndicatorSelection(position: Int) {
        val indicator = vBinding.indicator
        val nestBean = data ?: return
        //非轮播图不需要改指示器
        if (indicator.isVisible.not()) return
        val beanSize = nestBean.dataList.size
        // The same modulo mapping as elsewhere picks which dot gets the primary tint; every other
        // dot gets the normal tint.
        val realPosition = position % beanSize
        for (i in 0 until vBinding.indicator.childCount) {
            val indicatorItemView = vBinding.indicator.getChildAt(i) as? ImageView ?: continue
            if (i == realPosition) {
                indicatorItemView.setImageDrawable(indicatorItemView.context.getDrawable(R.drawable.common_banner_indicator_irregular_selected).also { drawable ->
                    drawable?.let { SkinCompatImpl.applyDrawablePrimaryTint(it) }
                })
            } else {
                indicatorItemView.setImageDrawable(indicatorItemView.context.getDrawable(R.drawable.common_banner_indicator_irregular_unselected).also { drawable ->
                    drawable?.let { SkinCompatImpl.applyDrawableTint(it) }
                })
            }
        }
    }

    private fun startAutoScroll() {
        val viewPager2 = vBinding.viewPager
        //如果当前存在任务或 banner 只有 0、1 个，则不执行
        if (autoScrollJob?.isActive == true || (viewPager2.adapter?.itemCount ?: 0) <= 1) return
        autoScrollJob = BaseApp.appScope.launch(Dispatchers.Main) {
            // The view pager must already be attached; otherwise the job cancels itself before any
            // delay.
            if (viewPager2.isAttachedToWindow.not()) {
                this.cancel()
                return@launch
            }
            if (isActive.not()) return@launch

            // The first advance waits a full BANNER_DURATION. Each later advance bumps currentItem
            // by one and stores it in the adapter, so a rebind restores it.
            delay(BANNER_DURATION)
            while (true) {
                val nextItem = viewPager2.currentItem.takeIf { it >= 0 }?.plus(1)
                nextItem ?: break
                nestAdapter.currentIndex = nextItem
                // A smooth page change reports a non-idle scroll state, which cancels this job
                // through the page callback. Reaching idle then starts a fresh job, so each page
                // waits a full BANNER_DURATION.
                viewPager2.setCurrentItem(nestAdapter.currentIndex, true)
                if (isActive.not()) return@launch
                delay(BANNER_DURATION)
            }
        }
    }

    private fun stopAutoScroll() {
        autoScrollJob?.cancel()
        // Clearing the reference lets the next startAutoScroll pass its isActive check.
        autoScrollJob = null
    }

    override fun bind(data: NestBean, position: Int) {
        super.bind(data, position)
        // The adapter and dots are reset only when the list differs or changeCount changed.
        // lastBeanId is updated on every bind.
        if (nestAdapter.itemsCopy != data.dataList || lastBeanId != data.changeCount) {
            nestAdapter.setNewData(data.dataList)
            updateIndicators(data.dataList.size)
        }
        lastBeanId = data.changeCount

        val currentIndex = try {
            if (nestAdapter.currentIndex != -1) {
                nestAdapter.currentIndex
            } else {
                // With no stored index, the start is the middle position rounded down to a
                // multiple of the list size, so it maps to item 0. Example: 1000 items and a list
                // of 3 give 500 - 500 % 3 = 498, and 498 % 3 = 0.
                Math.abs(nestAdapter.itemCount / 2 - nestAdapter.itemCount / 2 % data.dataList.size).also {
                    nestAdapter.currentIndex = it
                }
            }
        } catch (e: Exception) {
            // An empty list makes the modulo throw, so both the stored index and the shown page
            // fall back to 0.
            nestAdapter.currentIndex = 0
            0
        }
        // The jump is made without animation, so binding does not visibly slide the banner.
        vBinding.viewPager.setCurrentItem(currentIndex, false)
    }

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        vBinding.viewPager.apply {
            layoutTransition?.setAnimateParentHierarchy(false)
            adapter = this@NestCardGifProxy.nestAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // Dragging or settling stops auto-scroll, and returning to idle restarts it
                    // with a new delay.
                    if (state == ViewPager2.SCROLL_STATE_IDLE) startAutoScroll() else stopAutoScroll()
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Keeping the selected position in the adapter lets bind and auto-scroll
                    // continue from the page the user reached.
                    this@NestCardGifProxy.nestAdapter.currentIndex = position
                    updateIndicatorSelection(position)
                    notifyItemCallback(position)
                    reportExposure(position)
                }
            })
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    startAutoScroll()
                }

                override fun onViewDetachedFromWindow(v: View) {
                    stopAutoScroll()
                }
            })
        }
        // The observer is registered on the owner's lifecycle, so onStateChanged receives resume
        // and pause events.
        getLifecycleOwner()?.lifecycle?.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // Resume restarts paging, and pause cancels it. All other events are ignored.
            Lifecycle.Event.ON_RESUME -> startAutoScroll()
            Lifecycle.Event.ON_PAUSE -> stopAutoScroll()
            else -> {}
        }
    }

    companion object {
        /**
         * The auto-scroll interval, in milliseconds.
         */
        private const val BANNER_DURATION = 5000L
    }
}
