/*
 * Runs an auto-scrolling banner carousel for a NestBean. bind loads the list into a
 * BannerIrregularAdapter, sizes the dot indicators and picks a start page. A ViewPager2 page
 * callback then keeps the dots, the outer background colour and exposure reporting in step with
 * the selected page. Adapter positions are mapped to list items modulo the list size, so the pager
 * can start far from position 0 and scroll both ways. At most one auto-scroll coroutine runs at a
 * time; pager scroll state, window attachment and the lifecycle owner's resume and pause start and
 * stop it.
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
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderBannerIrregularBinding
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
import kotlin.math.abs

/**
 * @Describe 首页图片轮播
 */
class BannerIrregularProxy : BusinessProxy<NestBean, ViewHolderBannerIrregularBinding>(),
    LifecycleEventObserver {

    /**
     * Built on first access, so getPageName and getNestedExposure are read once for the life of
     * this proxy. bind treats a currentIndex of -1 as no start page chosen yet.
     */
    private val nestAdapter by lazy { BannerIrregularAdapter(getPageName(), getNestedExposure()) }
    /**
     * Non-null only while an auto-scroll coroutine is running; startAutoScroll launches nothing
     * while it is set, which keeps a single job.
     */
    private var autoScrollJob: Job? = null
    /**
     * Holds the changeCount seen by the last bind. A changed value forces an adapter reload even
     * when the list itself is equal.
     */
    private var lastNestId = 0

    override fun addAttachStateListener() {
        super.addAttachStateListener()
        // Sets the adapter, the page callback and the attach listener on the pager, then observes
        // the lifecycle owner if one is available.
        vBinding.viewPager.apply {
            // Stops the pager's layout transition, when it has one, from animating parent layouts.
            layoutTransition?.setAnimateParentHierarchy(false)
            adapter = this@BannerIrregularProxy.nestAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Any non-idle state, such as a drag, cancels the job, and returning to idle
                // launches a new one. The next automatic move therefore waits a full delay after
                // any scroll.
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        startAutoScroll()
                    } else {
                        stopAutoScroll()
                    }
                }

                // The position is an adapter position; the helpers reduce it modulo the list size,
                // so position 7 with 3 items selects item 1.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    this@BannerIrregularProxy.nestAdapter.currentIndex = position
                    updateIndicatorSelection(position)
                    dispatchItemClick(position)
                    reportExposure(position)
                }
            })
            // Ties the job to window attachment so a detached pager does not keep advancing.
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    startAutoScroll()
                }

                override fun onViewDetachedFromWindow(v: View) {
                    stopAutoScroll()
                }

            })
        }
        getLifecycleOwner()?.lifecycle?.addObserver(this)
    }

    /**
     * Pauses the carousel while the owner is paused and restarts it on resume. startAutoScroll
     * still checks attachment and the page count.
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

    /**
     * 刷新指示器
     */
    private fun refreshIndicators(size: Int) {
        vBinding.indicator.apply {
            // The dots are rebuilt only when their count differs from the list size; otherwise
            // only the highlight moves to the pager's current item.
            if (childCount != size) {
                removeAllViews()
                // With zero or one item the indicator is hidden and left empty, and return@apply
                // ends the method there.
                vBinding.indicator.visibility = if (size > 1) View.VISIBLE else View.GONE
                if (vBinding.indicator.visibility != View.VISIBLE) return@apply
                val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Each dot is 9 dp high with 3 dp side margins, and its width wraps the drawable.
                layoutParams.height = 9.dpToPx()
                layoutParams.setMargins(3.dpToPx(), 0, 3.dpToPx(), 0)
                for (index in 0 until size) {
                    val iv = ImageView(context)
                    iv.adjustViewBounds = true
                    // Dot 0 starts highlighted with the primary tint; updateIndicatorSelection
                    // moves the highlight later.
                    if (index == 0) {
                        iv.setImageDrawable(
                                iv.context.getDrawable(R.drawable.common_banner_indicator_irregular_selected)
                                        ?.apply {
                                            SkinCompatImpl.instance.applyDrawablePrimaryTint(this)
                                        }
                        )
                    } else {
                        iv.setImageDrawable(
                                iv.context.getDrawable(R.drawable.common_banner_indicator_irregular_unselected)
                                        ?.apply {
                                            SkinCompatImpl.instance.applyDrawableTint(this)
                                        }
                        )
                    }
                    addView(iv, layoutParams)
                }
            } else {
                vBinding.viewPager.currentItem
                    .let {
                        updateIndicatorSelection(it)
                    }
            }
        }
    }

    /**
     * 更新指示器当前选中
     */
    private fun updateIndicatorSelection(position: Int) {
        if (vBinding.indicator.visibility != View.VISIBLE) return
        // Returns when the bean or its list is null. Otherwise position 500 with 4 items
        // highlights dot 0.
        val index = position % (data?.dataList?.size ?: return)
        for (i in 0 until vBinding.indicator.childCount) {
            val indicator = vBinding.indicator.getChildAt(i) as? ImageView
            indicator?.setImageDrawable(
                    if (i == index) {
                        indicator.context.getDrawable(R.drawable.common_banner_indicator_irregular_selected)
                                ?.apply { SkinCompatImpl.instance.applyDrawablePrimaryTint(this) }
                    } else {
                        indicator.context.getDrawable(R.drawable.common_banner_indicator_irregular_unselected)
                                ?.apply { SkinCompatImpl.instance.applyDrawableTint(this) }
                    }
            )
        }
    }

    /**
     * 开始自动轮播
     */
    private fun startAutoScroll() {
        val viewPagerAndroid = vBinding.viewPager
        // Starts only when the pager is attached, there is no running job and more than one page.
        if (autoScrollJob == null && viewPagerAndroid.isAttachedToWindow &&
            (viewPagerAndroid.adapter?.itemCount ?: 0) > 1) {
            // Launched in BaseApp.appScope, not a view scope, so only stopAutoScroll, or the
            // attach check below, ends it.
            autoScrollJob = BaseApp.appScope.launch(Dispatchers.Main) {
                // Checks attachment again when the coroutine first runs on the main thread, since
                // the view may detach between launch and start.
                if (!viewPagerAndroid.isAttachedToWindow) {
                    cancel()
                    return@launch
                }
                if (!isActive) return@launch
                // 每 5 秒切换一次页面
                delay(5000L)
                while (true) {
                    // Each step advances one adapter position and stores it in currentIndex before
                    // the smooth scroll, so a later bind resumes from there.
                    val currentItem = viewPagerAndroid.currentItem
                    if (currentItem >= 0) {
                        nestAdapter.currentIndex = currentItem + 1
                        viewPagerAndroid.setCurrentItem(
                                nestAdapter.currentIndex,
                                true
                        )
                    } else {
                        break
                    }
                    if (!isActive) return@launch
                    delay(5000L)
                }
            }
        }
    }

    /**
     * 暂停自动轮播
     */
    private fun stopAutoScroll() {
        autoScrollJob?.cancel()
        autoScrollJob = null
    }

    override fun bind(data: NestBean, position: Int) {
        super.bind(data, position)
        // Reloads the adapter and sizes the dots when the list no longer equals the adapter's
        // copy, or when changeCount moved.
        if (nestAdapter.itemsCopy != data.dataList || lastNestId != data.changeCount) {
            nestAdapter.setNewData(data.dataList)
            refreshIndicators(data.dataList.size)
        }
        lastNestId = data.changeCount
        //执行循环的下标
        var index: Int = try {
            // A set currentIndex is reused so a rebind keeps the page. The first time, the middle
            // of the adapter is rounded down to a multiple of the list size, so the start shows
            // item 0 with room to scroll either way. For example, itemCount 1000 with 3 items
            // gives middle 500, mod 2, start 498.
            if (nestAdapter.currentIndex != -1) {
                //已经初始化过了
                nestAdapter.currentIndex
            } else {
                //第一次初始化，走中间的位置,进行前后滑动
                val size = data.dataList.size
                //中间的位置
                val middleIndex = nestAdapter.itemCount / 2
                //取模
                val mod = middleIndex % size
                //确定中间位置的索引
                val halfIndex = middleIndex - mod
                //最终使用的index
                abs(halfIndex).apply { nestAdapter.currentIndex = this }
            }
        } catch (e: Exception) {
            // An empty list makes the modulo above throw, which lands here and starts the pager at
            // page 0.
            nestAdapter.currentIndex = 0
            0
        }
        vBinding.viewPager.setCurrentItem(
                index,
                false,
        )
    }

    /**
     * 通知外部当前选中项的背景色
     */
    private fun dispatchItemClick(position: Int) {
        // Maps the page to its list item and passes that item's style.bgColor to the callback of
        // the proxy's adapter when it is a BusinessAdapter; does nothing when data is null.
        data?.apply {
            val size = dataList.size
            val i = position % size
            val bean = this.dataList[i]
            val bgColor = bean.style.bgColor
            (adapter as? BusinessAdapter)?.callback?.onBgColorChanged(bgColor)
        }
    }

    private fun reportExposure(position: Int) {
        // Reports exposure for the selected item's list index alone, together with the full list,
        // to the nested exposure listener if one is set.
        data?.apply {
            val size = dataList.size
            val index = position % size
            getNestedExposure()?.onNestedPositionsChanged(
                    mutableListOf(index),
                    dataList
            )
        }
    }

    companion object

}
