/*
 * Runtime helpers for the bottom-right promotion slot: they choose which activity config to show,
 * record that it was shown, animate its view, open its URL and forward page scroll state. Show
 * history lives in SpUtil preferences as a timestamp plus a comma-joined id string, so
 * pickActivityConfig and recordActivityShown work together across launches. pickActivityConfig
 * returns nothing until the last recorded show is before the start of today. Scroll forwarding
 * keeps only in-memory state and posts to the default EventBus.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.main.helper

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.PageScrollEvent
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.route.RouterParse
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.url.UrlParse
import com.ralbetec.jalnoren.recommend.overseas.base.utils.TimeUtil
import com.ralbetec.jalnoren.recommend.overseas.config.promote.IndexRightBottomActivityConfig
import org.greenrobot.eventbus.EventBus

/**
 * 右下角活动通用运行时状态
 *
 * 职责：
 * - 活动条目动画（竖向 / 横向平移 + 淡入淡出）
 * - 活动配置选取与去重逻辑（避免重复展示）
 * - 页面滚动状态事件转发（EventBus）
 * - 右下角活动 URL 统一打开
 */
class PromoteRightBottomHelper {
    companion object {

        /**
         * 竖向推出动画
         * @param view 活动子view
         * @param animatorSet 执行动画的集合
         * @param duration 动画时长
         * @param distanceByY 目标y方向平移距离
         * @param toAlpha 目标透明度
         */
        fun animateVerticalSlide(
            view: View,
            animatorSet: AnimatorSet,
            duration: Int,
            distanceByY: Float,
            toAlpha: Float
        ) {
            // Both animators start from the view's current translation and alpha, so a slide begun
            // mid-way continues from where the view is rather than jumping.
            val animator =
                ObjectAnimator.ofFloat(view, "translationY", view.translationY, distanceByY)
            val alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", view.alpha, toAlpha)
            animatorSet.apply {
                // The caller-supplied set is configured and started here, so the caller owns it
                // and can cancel it.
                this.duration = duration.toLong()
                interpolator = LinearOutSlowInInterpolator()
                playTogether(alphaAnimator, animator)
                start()
            }
        }

        /**
         * 横向推出动画
         * @param view 活动子view
         * @param animatorSet 执行动画的集合
         * @param duration 动画时长
         * @param distanceByX 目标x方向平移距离
         * @param toAlpha 目标透明度
         */
        fun animateHorizontalSlide(
            view: View,
            animatorSet: AnimatorSet,
            duration: Int,
            distanceByX: Float,
            toAlpha: Float
        ) {
            val animator =
                ObjectAnimator.ofFloat(view, "translationX", view.translationX, distanceByX)
            val alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", view.alpha, toAlpha)
            animatorSet.apply {
                this.duration = duration.toLong()
                interpolator = LinearOutSlowInInterpolator()
                playTogether(alphaAnimator, animator)
                start()
            }
        }

        /**
         * 选取展示的活动配置
         *
         * 逻辑：
         * - 今天已展示过：不再返回配置；
         * - 否则基于本地已展示过的 configId 去重，从未展示过的配置里取第一项，全部展示过则返回配置列表第一项。
         */
        fun pickActivityConfig(
            activityConfigList: List<IndexRightBottomActivityConfig>?
        ): IndexRightBottomActivityConfig? {
            val configList = activityConfigList ?: return null
            // A stored time of 0, the default, is before today, so a first run proceeds; a show
            // recorded earlier today returns null.
            if (!isBeforeToday(lastShowTime)) return null

            //本地缓存的已展示的活动id
            val deletedList = deletedActivityIds.split(",")
            // recordActivityShown appends ids as ",id", so after showing a then b the stored
            // string is ",a,b". Configs whose configId appears in the split list are dropped, and
            // the order of the rest is kept.
            val newList = ArrayList<IndexRightBottomActivityConfig>()
            configList.onEach { activity ->
                if (!deletedList.contains(activity.configId)) {
                    newList.add(activity)
                }
            }

            //遍历所有，若没有未被删除的配置则直接返回第一个配置
            return if (newList.isNotEmpty()) {
                newList.firstOrNull()
            } else {
                // Once every config has been shown, the first one is picked again, and recording
                // it appends its id a second time.
                configList.firstOrNull()
            }
        }

        /**
         * 打开活动所指向的页面
         */
        fun openPromoteUrl(context: Context, protocalUrl: String?) {
            val safeUrl = protocalUrl ?: return
            // Full URLs go to UrlParse; anything else is treated as a route and resolved by
            // RouterParse, with a fixed AreaConfig naming this slot as the source.
            if (UrlParse.isUrl(safeUrl)) {
                UrlParse.execute(context, safeUrl, "main_promotion_rightbottom_screen")
            } else {
                val targetInfo = AreaConfig(
                    "main_promotion_rightbottom_screen",
                    "main_promotion_rightbottom_screen"
                )
                RouterParse.route(context, safeUrl, targetInfo)
            }
        }

        /**
         * 处理并广播滚动状态
         */
        fun onPageScrollState(state: Int) {
            // 0：空闲，1：拖动中，其余状态不处理
            val scrollEvent: PageScrollEvent? = when (state) {
                0 -> PageScrollEvent.ScrollIdle
                1 -> PageScrollEvent.ScrollScrolling
                else -> null
            }
            // Only a change between idle and dragging is posted; a repeat of the last state or any
            // other state value posts nothing. For example, the states 0,0,1,2,1,0 post idle,
            // scrolling, idle.
            if (scrollEvent == null || lastScrollEvent == scrollEvent) {
                return
            }
            // The event carries the current promoteIndex, read at post time.
            scrollEvent.position = promoteIndex
            lastScrollEvent = scrollEvent
            EventBus.getDefault().post(scrollEvent)
        }

        /**
         * 记录活动被展示
         * @param activityConfig 活动配置
         */
        fun recordActivityShown(activityConfig: IndexRightBottomActivityConfig?) {
            val config = activityConfig ?: return
            // Setting this time makes pickActivityConfig return null until the next day, and the
            // appended id excludes this config from later picks while unseen ones remain.
            lastShowTime = System.currentTimeMillis()
            deletedActivityIds += "," + config.configId
        }

        /**
         *  当前右下角活动位置，随滚动状态事件一起发送
         */
        var promoteIndex = 0
        /**
         * Last posted scroll event, compared by equality to drop repeats; it is held in memory
         * only, so it resets with the process.
         */
        private var lastScrollEvent: PageScrollEvent? = null
        /**
         * Comma-joined configIds already shown, persisted under a preference key; the string is
         * never trimmed.
         */
        private var deletedActivityIds: String
            get() {
                return SpUtil.getDefault()
                    .get("sp_key_activity_by_delete", "")
            }
            set(value) {
                SpUtil.getDefault()
                    .putString("sp_key_activity_by_delete", value)
            }

        private var lastShowTime: Long
            get() {
                return SpUtil.getDefault()
                    .getLong("sp_key_last_main_promote_show_time", 0L)
            }
            set(value) {
                SpUtil.getDefault()
                    .putLong("sp_key_last_main_promote_show_time", value)
            }

        private fun isBeforeToday(timeByMs: Long): Boolean {
            return timeByMs < TimeUtil.startOfToday()
        }
    }
}
