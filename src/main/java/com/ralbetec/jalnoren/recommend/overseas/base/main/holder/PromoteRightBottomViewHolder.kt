/*
 * Shows a promotional badge in the main page's bottom-right corner. bindView stores the activity
 * and view binding, then setupPromote registers for EventBus and GlobalConfig updates, picks a
 * config through PromoteRightBottomHelper, wires the close and image clicks, and loads the icon
 * with Glide. The container stays GONE until the image is ready; after that it is shown only while
 * the card position is 0. Scroll events slide and fade it through one shared AnimatorSet driven by
 * a single coroutine job. An AgeSelectEvent tears everything down with destroy and runs
 * setupPromote again.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.main.holder

import android.animation.AnimatorSet
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.DensityUtils
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.isOne
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.databinding.ViewMainPromotionRightBottomBinding
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.AgeSelectEvent
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.PageScrollEvent
import com.ralbetec.jalnoren.recommend.overseas.base.main.helper.PromoteRightBottomHelper
import com.ralbetec.jalnoren.recommend.overseas.base.utils.LayoutUtils
import com.ralbetec.jalnoren.recommend.overseas.config.promote.IndexRightBottomActivityConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PromoteRightBottomViewHolder {

    companion object {
        fun create(): PromoteRightBottomViewHolder {
            return PromoteRightBottomViewHolder()
        }
    }

    /**
     * bindView must run before onPositionChanged, resume or the scroll handler, or reading this
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var vBinding: ViewMainPromotionRightBottomBinding

    /**
     * 活动卡位
     * */
    private var config: IndexRightBottomActivityConfig? = null
    /**
     * Set while a Glide load is pending so that overlapping calls from setup and resume start only
     * one load; it is cleared on success or failure.
     */
    private var imageLoading = false
    private var position = 0
    /**
     * Built from the class name and this instance's hash, so GlobalConfig.unregister removes only
     * this holder's listener.
     */
    private val registerKey = "${javaClass.name}_${hashCode()}_indexRightBottomActivity"
    /**
     * Created on first use; destroy reads animator, so it is created then even if no animation
     * ran.
     */
    private val animatorLazy = lazy {
        AnimatorSet()
    }
    private val animator: AnimatorSet
        get() = animatorLazy.value

    /**
     * 协程控制器
     * */
    private var animationJob: Job? = null
    private var activity: FragmentActivity? = null

    /**
     * Cancels the previous job first, so a delayed idle animation cannot fire after a newer scroll
     * request. It then cancels the running animator and starts the new slide on the main thread.
     * For example, an idle event waits 1000 ms, then slides back to offset 0 and alpha 1 over 1000
     * ms.
     */
    private fun doAnimation(
        view: View,
        duration: Int,
        distanceByX: Float,
        toAlpha: Float,
        startDelay: Long = 0
    ) {
        animationJob?.cancel()
        animationJob = BaseApp.appScope.launch(Dispatchers.Main) {
            if (startDelay != 0L) {
                delay(startDelay)
            }
            animator.cancel()
            PromoteRightBottomHelper.animateHorizontalSlide(
                view,
                animator,
                duration,
                distanceByX,
                toAlpha
            )
        }
    }

    /**
     * 加载推广图片
     * */
    private fun loadPromoteImage(config: IndexRightBottomActivityConfig?) {
        val activity = activity ?: return
        // Loads only when a config exists, the activity is alive and no load is pending.
        if (config != null && ActivityUtils.isActivityAlive(activity) && !imageLoading) {
            imageLoading = true
            // The first load goes into a CustomTarget only to learn that the image loaded. The
            // ImageView is filled, and the container revealed, only after that succeeds.
            Glide.with(activity).load(config.iconUrl).into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    Glide.with(activity).load(config.iconUrl).into(vBinding.ivRightBottomAd)
                    vBinding.flRightBottomAd.run {
                        // INVISIBLE rather than GONE marks the badge as loaded but hidden, so
                        // onPositionChanged and resume can tell it apart from a badge that never
                        // loaded.
                        visibility = if (position == 0) {
                            View.VISIBLE
                        } else {
                            View.INVISIBLE
                        }
                    }
                    imageLoading = false
                    EventsReporter.dialogClick(
                        "首页右下角活动位",
                        "首页右下角活动位-出现",
                        this@PromoteRightBottomViewHolder.config?.activeName
                    )
                }

                // Clearing the flag lets a later resume retry the load; the container stays GONE.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    imageLoading = false
                    super.onLoadFailed(errorDrawable)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        }
    }

    private fun setupPromote() {
        registerEventBus()
        vBinding.flRightBottomAd.visibility = View.GONE
        // The block receives the global config as its receiver and picks a config again each time
        // GlobalConfig invokes it.
        GlobalConfig.register(registerKey) { val globalConfig = this
            PromoteRightBottomHelper.promoteIndex = position
            config = PromoteRightBottomHelper.pickActivityConfig(globalConfig.getIndexRightBottomActivityConfigs())
            // With no matching config the container stays GONE and no clicks are wired.
            if (config == null) {
                return@register
            }
            vBinding.ivClose
                .run {
                    visibility = if (config?.isShowClose?.isOne() == true) View.VISIBLE else View.GONE
                    setGlobalDebouncedClick {
                        // Closing hides the badge and clears config, so resume will not reload it.
                        PromoteRightBottomHelper.recordActivityShown(config)
                        vBinding.flRightBottomAd.visibility = View.GONE
                        config = null
                        EventsReporter.dialogClick("首页右下角活动位", "首页右下角活动位-点击关闭", null)
                    }
                }
            vBinding.ivRightBottomAd.setGlobalDebouncedClick {
                val activity = activity
                if (activity != null) {
                    // The URL opens only when an activity is bound; the click is reported either
                    // way.
                    PromoteRightBottomHelper.openPromoteUrl(activity, config?.targetUrl)
                }
                EventsReporter.dialogClick("首页右下角活动位", "首页右下角活动位-点击图片", config?.activeName)
            }
            loadPromoteImage(config)
        }
    }

    private fun registerEventBus() {
        // setupPromote can run more than once, and EventBus throws if the same subscriber
        // registers twice.
        if (EventBus.getDefault().isRegistered(this)) {
            return
        }
        EventBus.getDefault().register(this)
    }

    private fun unregisterEventBus() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * 卡片位置回调
     * */
    fun onPositionChanged(position: Int) {
        // The position is stored even while the badge is GONE, so a later image load uses it.
        this.position = position
        PromoteRightBottomHelper.promoteIndex = position
        // GONE means the badge was never loaded or was closed, so a page change must not reveal
        // it.
        if (vBinding.flRightBottomAd.visibility == View.GONE) {
            return
        }
        if (position == 0) {
            vBinding.flRightBottomAd.visibility = View.VISIBLE
            // Returning to the first card puts the badge back to offset 0 and alpha 1 over 100 ms,
            // with no delay.
            doAnimation(vBinding.flRightBottomAd, 100, 0f, 1f)
        } else {
            vBinding.flRightBottomAd.visibility = View.INVISIBLE
        }
    }

    //绑定视图
    fun bindView(activity: FragmentActivity, root: ViewGroup) {
        this.activity = activity
        vBinding = ViewMainPromotionRightBottomBinding.bind(root)
        setupPromote()
    }

    /**
     * 监听滚动事件
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Synchronized
    fun onEvent(scrollEvent: PageScrollEvent) {
        // Only scrolling on the first card moves the badge.
        if (scrollEvent.position != 0) {
            return
        }
        if (vBinding.flRightBottomAd.visibility == View.VISIBLE) {
            when (scrollEvent) {
                PageScrollEvent.ScrollIdle -> {
                    doAnimation(vBinding.flRightBottomAd, 1000, 0f, 1f, 1000)
                }

                PageScrollEvent.ScrollScrolling -> {
                    // While scrolling, it shifts 56 dp along x (negated in RTL layouts) and fades
                    // to alpha 0.4 over 300 ms.
                    doAnimation(
                        vBinding.flRightBottomAd, 300, DensityUtils.dp2px(
                            BBModuleManager.getContext(), if (LayoutUtils.isRtlLayout()) -56f else 56f
                        ).toFloat(), 0.4f
                    )
                }
            }
        } else {
            return
        }
    }

    /**
     * 释放动画、事件与配置监听
     * */
    fun destroy() {
        animator.cancel()
        unregisterEventBus()
        GlobalConfig.unregister(registerKey)
        // With config cleared, resume does nothing until setupPromote picks a config again.
        config = null
    }

    /**
     * 重新获取数据
     * */
    fun resume() {
        config ?: return
        // The load is retried only while the container is still GONE, meaning the earlier load
        // failed or never finished.
        if (vBinding.flRightBottomAd.visibility == View.GONE) {
            loadPromoteImage(config)
        }
    }

    /**
     * 年龄选择变更
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(ageEvent: AgeSelectEvent) {
        // Unregisters and registers again with the same key, so a new config is picked after the
        // age changes.
        destroy()
        setupPromote()
    }

}
