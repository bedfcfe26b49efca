/*
 * Shows the pages of a caller-supplied RecyclerView adapter in a ViewPager2 inside a FrameLayout,
 * and can advance them automatically. The adapter is wrapped so that, when there are more real
 * items than autoCarouselItemCount, the pager reports Int.MAX_VALUE items, maps each position back
 * with modulo and starts near the middle. A coroutine loop on the main dispatcher advances one
 * page every autoCarouselDuration. Attach and detach, touch down and up, lifecycle resume and
 * pause, config changes and adapter data changes all start or stop that loop, and only
 * startAutoCarousel assigns it after cancelling any previous job. Page selection is reported to
 * IBannerCallback as a real index and to item proxies as selected or unselected; until setAdapter
 * installs a wrapper, scrolling, carousel and callbacks do nothing.
 */
package com.ralbetec.android.bs2.uiwidgets.banner

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.ralbetec.android.framework.bav.AbsVhProxy
import com.ralbetec.android.framework.bav.WrapperViewHolder
import com.ralbetec.android.framework.bav.ifs.IWrapperAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * @desc：通用 Banner 视图，基于 [ViewPager2] 实现。
 *
 * 主要功能：
 * - 支持无限循环（中间位置方案）。
 * - 支持自动轮播。
 * - 支持手势滑动冲突处理。
 * - 支持生命周期感知自动启停。
 * - 支持 item 级选中/反选回调（[IBannerItemCallback]）。
 * - 内部 Adapter 使用 [BannerAdapterWrapper] 包装，复用 [WrapperViewHolder] 机制。
 */
class BannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LifecycleEventObserver, CoroutineScope by CoroutineScope(
    SupervisorJob() + Dispatchers.Main
) {
    companion object

    private val viewPager = ViewPager2(context)
    /**
     * Half the system touch slop (shr 1 halves it, e.g. 16px becomes 8px), so a shorter drag
     * counts as a swipe here than elsewhere.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop shr 1
    /**
     * Holds at most one running carousel loop; stopAutoCarousel cancels it and clears the
     * reference.
     */
    private var carouselJob: Job? = null
    private var autoCarousel = false
    private var autoCarouselDuration = 5000L
    /**
     * Looping is on only when the real item count is strictly greater than this, so the default of
     * 1 loops two or more items.
     */
    private var autoCarouselItemCount: Int = 1

    init {
        // Registered once; the callback reads adapterWrapper at each selection, so it keeps
        // working across setAdapter calls.
        viewPager.registerOnPageChangeCallback(OnBannerPageChangeCallback())
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private var adapterWrapper: BannerAdapterWrapper? = null
    private var bannerCallback: IBannerCallback? = null

    private var downX = 0f
    private var downY = 0f
    private var moveX = 0f
    private var moveY = 0f
    /**
     * Padding stripped by onLayout and waiting to be restored; both zero means nothing is saved.
     */
    private var savedPaddingLeft = 0
    private var savedPaddingRight = 0

    /**
     * Moves one page forward; on the last reported index it jumps without animation to the middle
     * position, which maps to real index 0.
     */
    private fun scrollToNext() {
        val adapterWrapper = this.adapterWrapper ?: return
        if (viewPager.currentItem == adapterWrapper.itemCount - 1) {
            viewPager.setCurrentItem(adapterWrapper.getMiddlePosition(), false)
            return
        }
        viewPager.currentItem = viewPager.currentItem + 1
    }

    /** 安全地获取内部 [RecyclerView]，找不到时返回 `null`。 */
    private fun findRecyclerView(): RecyclerView? {
        return try {
            viewPager.getChildAt(0) as? RecyclerView
        } catch (e: Exception) {
            null
        }
    }

    private fun canAutoCarousel(): Boolean {
        return this.autoCarousel && adapterWrapper?.isLoopEnabled() == true
    }

    private fun isWidthMismatched(left: Int, right: Int): Boolean {
        if (findRecyclerView() == null) return false
        val recyclerView = findRecyclerView() ?: return true
        return right - left != recyclerView.width
    }

    /**
     * Re-centres the pager and restarts the carousel. The post defers setCurrentItem until after
     * the pending adapter update and layout. A -1 from getMiddlePosition (no real items) skips the
     * jump.
     */
    private fun attachAdapterWrapper(adapterWrapper: BannerAdapterWrapper) {
        stopAutoCarousel()
        val middlePosition = adapterWrapper.getMiddlePosition()
        if (-1 != middlePosition) {
            viewPager.post { viewPager.setCurrentItem(middlePosition, false) }
        }
        startAutoCarousel()
    }

    /**
     * 启动自动轮播协程。
     *
     * 协程生命周期与 [BannerView] 绑定：
     *   - [onAttachedToWindow] 时如果启用则启动。
     *   - [onDetachedFromWindow] 时通过 [stopAutoCarousel] 取消任务。
     *   - [onStateChanged] 在 `ON_PAUSE` 时主动停止（配合生命周期感知）。
     */
    private fun startAutoCarousel() {
        // Cancelling first guarantees two loops never run together.
        stopAutoCarousel()
        if (!canAutoCarousel()) return
        carouselJob = launch(Dispatchers.Main.immediate) {
            // Main.immediate runs this check synchronously when already on the main thread; a
            // banner not yet attached ends the loop here, and onAttachedToWindow starts it again.
            if (!isAttachedToWindow) {
                cancel()
                return@launch
            }
            while (isActive) {
                // The delay comes first, so the first advance happens one full duration after each
                // start or touch release.
                delay(autoCarouselDuration)
                scrollToNext()
            }
        }
    }

    private fun stopAutoCarousel() {
        carouselJob?.cancel()
        carouselJob = null
    }

    /**
     * While looping with user input enabled, a finger down pauses the carousel and up or cancel
     * restarts it, so a page never moves under the user's finger.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (canAutoCarousel()) {
            if (viewPager.isUserInputEnabled) {
                when (ev?.action) {
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        startAutoCarousel()
                    }

                    MotionEvent.ACTION_DOWN -> {
                        stopAutoCarousel()
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Looping depends on autoCarouselItemCount, so changing it can switch the wrapper between
     * Int.MAX_VALUE and the real count. When that flag flips, the data is refreshed and
     * re-centred. With 3 items and a new count of 5, looping turns off, the count becomes 3 and
     * the middle position is 0. With no wrapper, wasLoopEnabled is null and the block is skipped.
     */
    fun setAutoCarouselConfig(
        isAutoCarousel: Boolean, carouselDuration: Long, autoCarouselItemCount: Int
    ) {
        val wasLoopEnabled = adapterWrapper?.isLoopEnabled()
        this.autoCarousel = isAutoCarousel
        this.autoCarouselDuration = carouselDuration
        this.autoCarouselItemCount = autoCarouselItemCount
        adapterWrapper?.let {
            if (it.isLoopEnabled() != wasLoopEnabled) {
                it.notifyDataSetChanged()
                attachAdapterWrapper(it)
            }
        }
        // startAutoCarousel repeats the looping check, so enabling with too few items starts
        // nothing.
        if (isAutoCarousel) startAutoCarousel() else stopAutoCarousel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (canAutoCarousel()) {
            startAutoCarousel()
        }
    }

    override fun onDetachedFromWindow() {
        stopAutoCarousel()
        super.onDetachedFromWindow()
    }

    /**
     * The pager keeps gestures along its axis and lets the parent take the others.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                downY = ev.rawY
                moveX = ev.rawX
                moveY = ev.rawY
                // Blocks the parent right away, before the gesture's direction is known; when user
                // input is disabled this request stays in place for the whole gesture.
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                moveX = ev.rawX
                moveY = ev.rawY
                if (viewPager.isUserInputEnabled) {
                    val absXDif = abs(moveX - downX)
                    val absYDif = abs(moveY - downY)
                    val intercepted: Boolean = if (viewPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                        absXDif > touchSlop
                    } else {
                        absYDif > touchSlop
                    }
                    // Movement past the slop on the pager's axis keeps the parent blocked.
                    // Otherwise the parent may intercept, e.g. a vertical scroll over a horizontal
                    // banner.
                    parent.requestDisallowInterceptTouchEvent(intercepted)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Returns true when the finger moved past the slop on either axis, so children do
                // not receive the release as a click.
                return abs(moveX - downX) > touchSlop || abs(moveY - downY) > touchSlop
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * 调整内部 [RecyclerView] 的 padding 以适配 Banner 容器宽度。
     *
     * 当布局宽度与内部 RecyclerView 的宽度不一致时：若左右 padding 之和不小于新宽度的 4/5，
     * 则保存并清零左右 padding；否则恢复之前保存的 padding。
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Example: width 1000 gives a threshold of 1000 / 5 * 4 = 800 (integer division), so
        // padding 450 + 450 = 900 is saved and cleared.
        findRecyclerView()?.apply {
            // Skips the pass before the inner RecyclerView has been measured.
            if (0 == width) {
                return@apply
            }
            if (isWidthMismatched(left, right)) {
                if (paddingLeft + paddingRight >= (right - left) / 5 * 4) {
                    savedPaddingLeft = paddingLeft
                    savedPaddingRight = paddingRight
                    setPadding(0, paddingTop, 0, paddingBottom)
                } else if (savedPaddingLeft != 0 || savedPaddingRight != 0) {
                    setPadding(
                        savedPaddingLeft, paddingTop, savedPaddingRight, paddingBottom
                    )
                    savedPaddingLeft = 0
                    savedPaddingRight = 0
                }
            }
        }
        // Padding is changed before super.onLayout, so the inner RecyclerView lays out with it in
        // this same pass.
        super.onLayout(changed, left, top, right, bottom)
    }

    /**
     * 生命周期驱动自动轮播启停。
     *
     * 在 `ON_RESUME` 时启动，在 `ON_PAUSE` 时停止。该回调不会自动注册到外部生命周期，
     * 需要调用方显式把当前 `BannerView` 注册到对应的生命周期 owner。
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // startAutoCarousel repeats its own checks, so ON_RESUME with the carousel disabled or the
        // view detached starts nothing; other events are ignored.
        when (event) {
            Lifecycle.Event.ON_PAUSE -> {
                stopAutoCarousel()
            }

            Lifecycle.Event.ON_RESUME -> {
                startAutoCarousel()
            }

            Lifecycle.Event.ON_ANY, Lifecycle.Event.ON_CREATE, Lifecycle.Event.ON_START, Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_DESTROY -> Unit
        }
    }

    /**
     * Each non-null adapter gets a new wrapper, which registers an observer on that adapter. The
     * previous wrapper unregisters only in its onDetachedFromRecyclerView, which runs when the
     * pager's adapter is replaced.
     */
    fun setAdapter(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?) {
        if (adapter == null) {
            this.adapterWrapper = null
            viewPager.adapter = null
            return
        }
        val adapterWrapper = BannerAdapterWrapper(adapter)
        viewPager.adapter = adapterWrapper
        this.adapterWrapper = adapterWrapper
        attachAdapterWrapper(adapterWrapper)
    }

    fun setBannerCallback(callback: IBannerCallback) {
        bannerCallback = callback
    }

    fun setPageMargin(margin: Int) {
        viewPager.setPageTransformer(MarginPageTransformer(margin))
    }

    /**
     * Pads the inner RecyclerView along the scroll axis and turns off clipping, so neighbouring
     * pages show in the padded area. The cross axis copies the pager's own padding. onLayout may
     * later strip this padding when it reaches 4/5 of the width.
     */
    fun setPagePadding(padding: Int) {
        val rv = findRecyclerView() ?: return
        if (viewPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
            rv.setPadding(padding, viewPager.paddingTop, padding, viewPager.paddingBottom)
        } else {
            rv.setPadding(viewPager.paddingLeft, padding, viewPager.paddingRight, padding)
        }
        rv.clipToPadding = false
        rv.clipChildren = false
    }

    /**
     * A shared pool lets several banners reuse view holders; null is ignored.
     */
    fun setRecycledViewPool(recycledViewPool: RecyclerView.RecycledViewPool?) {
        if (recycledViewPool == null) return
        findRecyclerView()?.setRecycledViewPool(recycledViewPool)
    }

    /**
     * Banner 包装适配器。
     *
     * 在原始 Adapter 之上做两件事：
     * 1. 通过观察者把数据变化同步到自身 `notifyDataSetChanged()`，并重新应用包装。
     * 2. 把对外索引映射到内部索引，实现循环滚动（数据项数大于
     *    [autoCarouselItemCount] 时报告 [Int.MAX_VALUE] 作为"伪无限"，否则报告真实数量）。
     */
    inner class BannerAdapterWrapper(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(), IWrapperAdapter {

        /**
         * Any change in the wrapped adapter, whatever its range, becomes a full refresh plus a
         * jump back to the middle, because modulo mapping puts one real item at many wrapper
         * positions.
         */
        private val adapterDataObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                notifyDataSetChanged()
                attachAdapterWrapper(this@BannerAdapterWrapper)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                // This calls the observer's own onChanged above, not the adapter's.
                onChanged()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                onChanged()
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                onChanged()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                onChanged()
            }
        }

        private val innerAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> = adapter

        init {
            // The observer lives from construction until onDetachedFromRecyclerView.
            getWrappedAdapter().registerAdapterDataObserver(adapterDataObserver)
        }

        override fun getWrappedAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
            return innerAdapter
        }

        /**
         * Subtracting the remainder makes the result a multiple of innerItemCount, i.e. real index
         * 0, far from both ends. Example with 4 looping items: 1073741823 - 3 = 1073741820. With
         * zero items the modulo throws and -1 is returned.
         */
        fun getMiddlePosition(): Int {
            return try {
                abs(itemCount / 2 - itemCount / 2 % innerItemCount)
            } catch (e: Exception) {
                -1
            }
        }

        private val innerItemCount: Int
            get() = getWrappedAdapter().itemCount

        fun isLoopEnabled() = innerItemCount > autoCarouselItemCount

        /**
         * Int.MAX_VALUE gives room to scroll in both directions from the middle start without
         * reaching an end in practice.
         */
        override fun getItemCount() = if (isLoopEnabled()) Int.MAX_VALUE else innerItemCount

        override fun getItemId(position: Int): Long {
            return innerAdapter.getItemId(getRealPosition(position))
        }

        override fun getItemViewType(position: Int): Int {
            return innerAdapter.getItemViewType(getRealPosition(position))
        }

        /**
         * Example with 4 items: position 1073741822 maps to 2.
         */
        fun getRealPosition(position: Int): Int = position % innerItemCount

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            getWrappedAdapter().onAttachedToRecyclerView(recyclerView)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            getWrappedAdapter().onBindViewHolder(holder, getRealPosition(position))
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
        ): RecyclerView.ViewHolder {
            // viewType passes through unchanged because getItemViewType already resolved it
            // against the real position.
            return getWrappedAdapter().onCreateViewHolder(parent, viewType)
        }

        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
            super.onDetachedFromRecyclerView(recyclerView)
            getWrappedAdapter().onDetachedFromRecyclerView(recyclerView)
            // Once detached, for example after setAdapter replaces it, this wrapper no longer
            // refreshes or re-centres on data changes.
            getWrappedAdapter().unregisterAdapterDataObserver(adapterDataObserver)
        }

        /**
         * Forwards the policy to the wrapped adapter only; the wrapper's own policy is not
         * changed.
         */
        override fun setStateRestorationPolicy(strategy: RecyclerView.Adapter.StateRestorationPolicy) {
            getWrappedAdapter().stateRestorationPolicy = strategy
        }
    }

    private inner class OnBannerPageChangeCallback : ViewPager2.OnPageChangeCallback() {

        /**
         * The callback gets the real index, e.g. with 4 items selection 1073741821 reports 1.
         */
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            val adapterWrapper = adapterWrapper ?: return
            bannerCallback?.onPageSelected(adapterWrapper.getRealPosition(position))
            dispatchItemCallbacks(position)
        }

        /**
         * 遍历所有可见 ViewHolder，把 `onItemSelected` / `onItemUnselected` 派发给实现了
         * [IBannerItemCallback] 的子项代理。判断依据是 ViewHolder 自身的 adapter position
         * 经真实映射后，与当前选中位置的真实映射是否相等。
         */
        private fun dispatchItemCallbacks(position: Int) {
            val recyclerView = findRecyclerView() ?: return
            val bannerAdapterWrapper =
                recyclerView.adapter as? BannerAdapterWrapper ?: return
            val count = recyclerView.childCount
            if (count <= 0) return
            for (i in 0 until count) {
                val factLayout = recyclerView.getChildAt(i)
                val holder = recyclerView.findContainingViewHolder(factLayout) ?: continue
                // Only WrapperViewHolder instances carry a proxy; other holders are skipped.
                if (holder !is WrapperViewHolder<*, *>) continue
                val itemProxy = holder.proxy
                if (itemProxy is IBannerItemCallback) {
                    // Comparing real indexes marks every visible copy of the selected item as
                    // selected. A holder without a position (-1) has a negative remainder, so it
                    // is always unselected.
                    if (bannerAdapterWrapper.getRealPosition(position) == bannerAdapterWrapper.getRealPosition(
                            holder.bindingAdapterPosition
                        )
                    ) {
                        itemProxy.onItemSelected()
                    } else {
                        itemProxy.onItemUnselected()
                    }
                }
            }
        }
    }

    /**
     * Receives the real index, from 0 up to the wrapped adapter's item count minus one.
     */
    interface IBannerCallback {
        fun onPageSelected(position: Int)
    }

    /**
     * Banner item 选中/反选回调。
     *
     * 一般由 Banner item 里的 [AbsVhProxy] 子类实现。
     */
    interface IBannerItemCallback {
        /** 当前 item 被选中时回调。 */
        fun onItemSelected()

        /** 当前 item 未被选中时回调。 */
        fun onItemUnselected()
    }
}
