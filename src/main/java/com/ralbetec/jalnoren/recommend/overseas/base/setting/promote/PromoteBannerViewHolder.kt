/*
 * Shows the promote entries from the global config, filtered by the current age level, as a
 * swipeable banner with a dot indicator and a timed auto-advance. bind2 stores the activity and
 * binding, then loadPromoteBanners builds the banners, sets up the pager, rebuilds the dots and
 * observes the activity lifecycle. Auto-scroll runs as one coroutine on the app scope. It starts
 * on resume, when scrolling goes idle and when the pager attaches, and stops on pause, on drag and
 * on detach. An AgeSelectEvent triggers a reload. bind2 must be called before anything else, since
 * binding is lateinit.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.setting.promote

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager2.widget.ViewPager2
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewHolderPromoteSettingsBinding
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgeSelectEvent
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.GlobalConfigAgeLevel
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Description: 封装Promote入口的BannerView
 */
class PromoteBannerViewHolder : LifecycleEventObserver {

    /**
     * Created once and reused across reloads; setNewData swaps its data while the same adapter
     * stays installed.
     */
    private val promoteNestAdapter: PromoteViewPagerAdapter by lazy {
        PromoteViewPagerAdapter()
    }
    private lateinit var binding: ViewHolderPromoteSettingsBinding
    private var activity: FragmentActivity? = null
    private var autoScrollJob: Job? = null
    /**
     * Listeners stay on the view, so this keeps reloads from adding a second set of page and
     * attach callbacks.
     */
    private var pagerCallbacksRegistered = false

    /**
     * 绑定内容视图
     */
    fun bind2(activity: FragmentActivity, root: ViewGroup) {
        this.activity = activity
        binding = ViewHolderPromoteSettingsBinding.bind(root)
        loadPromoteBanners()
    }

    /**
     * 处理年龄选择事件, 移除事件注册后重新加载Banner
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(ageEvent: AgeSelectEvent) {
        // loadPromoteBanners calls registerEventBus again, so the holder is subscribed afresh
        // after the reload.
        unregisterEventBus()
        loadPromoteBanners()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // Auto-scroll runs only while the activity is resumed.
            Lifecycle.Event.ON_RESUME -> startAutoScroll()
            Lifecycle.Event.ON_PAUSE -> stopAutoScroll()
            else -> {
                // 不处理其他生命周期事件
            }
        }
    }

    /**
     * 初始化ViewPager
     */
    private fun setupViewPager(promoteBanners: List<PromoteBanner>) {
        binding.viewPager.apply {
            layoutTransition?.setAnimateParentHierarchy(false)
            promoteNestAdapter.setNewData(promoteBanners)
            adapter = promoteNestAdapter
            // Set before registering, and never cleared, so only the first setupViewPager call
            // adds the callbacks below.
            if (!pagerCallbacksRegistered) {
            pagerCallbacksRegistered = true
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // A drag cancels the loop, and returning to idle starts a new one that waits a
                    // full delay first.
                    if (state == ViewPager2.SCROLL_STATE_IDLE) {
                        startAutoScroll()
                    } else {
                        stopAutoScroll()
                    }
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // This keeps the adapter's position in step with swipes, so auto-scroll
                    // continues from the page the user reached.
                    promoteNestAdapter.setCurrentPosition(position)
                    selectIndicator(position)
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
        }
    }

    /**
     * 选中对应的指示器
     */
    private fun selectIndicator(position: Int) {
        if (binding.indicator.visibility != View.VISIBLE) return

        // Wraps the virtual position into a dot index. With 3 banners, position 7 selects dot 1.
        val index = position % promoteNestAdapter.k().size
        for (i in 0 until binding.indicator.childCount) {
            val imageView = binding.indicator.getChildAt(i) as? ImageView ?: continue
            val resId = if (i == index) {
                R.drawable.common_banner_indicator_selected
            } else {
                R.drawable.common_banner_indicator_unselected
            }
            imageView.setImageResource(resId)
        }
    }

    /**
     * 开始自动轮播
     */
    private fun startAutoScroll() {
        binding.viewPager.apply {
            // The null check keeps one loop at a time. The count check skips a single banner,
            // since the adapter reports Int.MAX_VALUE only for two or more.
            if (autoScrollJob == null && (adapter?.itemCount ?: 0) > 1) {
                autoScrollJob =
                    BaseApp.appScope.launch(Dispatchers.Main) {
                        // Clearing the job while the pager is detached lets the attach listener
                        // start a fresh loop later.
                        if (!isAttachedToWindow) {
                            autoScrollJob = null
                            cancel()
                            return@launch
                        }
                        if (!isActive) return@launch
                        delay(AUTO_SCROLL_DELAY)
                        while (currentItem >= 0) {
                            // Each tick steps one page forward from currentItem. The loop ends
                            // only by cancellation or the isActive checks.
                            promoteNestAdapter
                                .setCurrentPosition(currentItem + 1)
                            setCurrentItem(promoteNestAdapter.getCurrentPosition(), true)
                            if (!isActive) return@launch
                            delay(AUTO_SCROLL_DELAY)
                        }
                    }
            }
        }
    }

    /**
     * 暂停自动轮播
     */
    private fun stopAutoScroll() {
        // Clearing the field is what allows the next startAutoScroll to launch a new job.
        autoScrollJob?.cancel()
        autoScrollJob = null
    }

    /**
     * 加载Promote配置的Banner视图块
     */
    private fun loadPromoteBanners() {
        registerEventBus()
        binding.root.apply {
            // Of all config entries whose userType matches, only the last one's promoteList is
            // used.
            val promoteList = GlobalConfig.getSettingPromoteBanners()
                ?.filter { GlobalConfigAgeLevel.matches(it.userType) }
                ?.lastOrNull()
                ?.promoteList
            // An empty result hides the block and leaves the lifecycle observer and pager
            // unchanged.
            if (promoteList.isNullOrEmpty()) {
                visibility = View.GONE
                return
            }
            // Positions are numbered from 1, and entries for which create returns null are
            // dropped, so there may be fewer banners than config items.
            val promoteBanners = promoteList
                .mapIndexed { index, banner -> PromoteBanner.create(index + 1, banner) }
                .mapNotNull { it }
            setupViewPager(promoteBanners)
            updateIndicator(promoteBanners.size)

            // Removing first keeps a single registration. addObserver then replays the current
            // state, so a resumed activity gets ON_RESUME and auto-scroll starts.
            activity?.lifecycle?.removeObserver(this@PromoteBannerViewHolder)
            activity?.lifecycle?.addObserver(this@PromoteBannerViewHolder)
            visibility = View.VISIBLE
        }
    }

    /**
     * 更新Indicator圆点指示器
     */
    private fun updateIndicator(count: Int) {
        binding.indicator.apply {
            // item数量没变动时，只需要更新当前ViewPager对应数量的圆点指示器
            if (childCount != count) {
                // 数量有变化
                removeAllViews()

                // Dots are shown only for two or more banners.
                binding.indicator.visibility = if (count > 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                if (binding.indicator.visibility == View.VISIBLE) {
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // One params object with 2dp side margins is shared by every dot.
                    layoutParams.setMargins(2.dpToPx(), 0, 2.dpToPx(), 0)

                    for (i in 0 until count) {
                        addView(
                            ImageView(context).apply {
                                setImageResource(
                                    if (i == 0) {
                                        R.drawable.common_banner_indicator_selected
                                    } else {
                                        R.drawable.common_banner_indicator_unselected
                                    }
                                )
                            },
                            layoutParams
                        )
                    }
                }
            } else {
                // 数量没变
                selectIndicator(binding.viewPager.currentItem)
            }
        }
    }

    /**
     * 事件总线注册
     */
    private fun registerEventBus() {
        if (EventBus.c().j(this)) {
            return
        }
        EventBus.c().q(this)
    }

    /**
     * 事件总线反注册
     */
    private fun unregisterEventBus() {
        EventBus.c().s(this)
    }

    /**
     * 移除生命周期监听
     */
    fun detach() {
        activity?.lifecycle?.removeObserver(this)
        unregisterEventBus()
    }

    companion object {
        /**
         * Milliseconds to wait before the first advance and between later ones.
         */
        private const val AUTO_SCROLL_DELAY = 5000L
    }
}
