/*
 * Hosts the home-screen guide overlay and keeps the stored flags and counters that decide when
 * guides appear. Each instance inflates its layout, hands its tip views to the inner GuideView,
 * and registers itself in a weak map so the companion can show or hide every live instance at
 * once. showTabGuides looks up each known tab, turns its on-screen bounds into a guide point with
 * a title, tip text and audio resource, and shows the overlay only when the guide view reports
 * pending points. The companion keeps its state in the default SpUtil store. Recording the main
 * guide as shown saves a timestamp and starts a once-a-day open count, which later decides whether
 * the watch-tab guide is shown.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.widget.guide

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.component.WindowCompatExt
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.table.TableScreenManager
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player
import com.ralbetec.jalnoren.recommend.overseas.base.widget.guide.GuideView.GuidePoint
import com.ralbetec.jalnoren.recommend.overseas.base.widget.tablayout.CustomClickTabLayout
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.WeakHashMap

/**
 * @Desc: 首页引导
 */
class MainGuideViewContainer @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttr) {

    /**
     * Inflating with this as root attaches the layout directly to the container. The lateinit
     * fields declared below have no initializers, so filling them here is not overwritten. Giving
     * any of them an initializer would run it after this block and replace the bound view.
     */
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_guid, this)
        bindViews(view)
        // Registration happens on construction, so every instance is reachable from showAll and
        // dismissAll until it is garbage-collected.
        containers[this] = true
    }

    private lateinit var guideView: GuideView
    private lateinit var tipsViewUp : ViewGroup
    private lateinit var tipsViewDown : ViewGroup
    private lateinit var commendTipsUp: TextView
    private lateinit var commendTipsDown: TextView
    private lateinit var commonTipsUpTitle: TextView
    private lateinit var commonTipsDownTitle: TextView
    private lateinit var llTipBgDown : LinearLayout

    private lateinit var arrowUp: ImageView
    private lateinit var arrowDown: ImageView
    /**
     * Each lookup uses !!, so a layout missing any of these ids throws a NullPointerException at
     * construction rather than failing later.
     */
    private fun bindViews(view: View) {
        guideView= view.findViewById<GuideView>(R.id.guide_view)!!
        tipsViewUp= view.findViewById<ViewGroup>(R.id.rl_tip_bg_up)!!
        tipsViewDown= view.findViewById<ViewGroup>(R.id.rl_tip_bg_down)!!
        commendTipsUp= view.findViewById<TextView>(R.id.tv_commend_tips_up)!!
        commendTipsDown= view.findViewById<TextView>(R.id.tv_commend_tips_down)!!
        commonTipsUpTitle= view.findViewById<TextView>(R.id.tv_common_title_up)!!
        commonTipsDownTitle= view.findViewById<TextView>(R.id.tv_common_title_down)!!
        llTipBgDown= view.findViewById<LinearLayout>(R.id.ll_tip_bg_down)!!
        arrowUp= view.findViewById<ImageView>(R.id.iv_arrow_up)!!
        arrowDown= view.findViewById<ImageView>(R.id.iv_arrow_down)!!
        // GuideView gets references to the container and all tip views, while llTipBgDown stays
        // here only for adjustBottomMargin.
        guideView.container=this
        guideView.tipsViewUp=tipsViewUp
        guideView.tipsViewDown= tipsViewDown
        guideView.commendTipsUp=commendTipsUp
        guideView.commendTipsDown=commendTipsDown
        guideView.commonTipsUpTitle=commonTipsUpTitle
        guideView.commonTipsDownTitle=commonTipsDownTitle
        guideView.arrowUp= arrowUp
        guideView.arrowDown= arrowDown
    }

    /**
     * Adds one point and forces both the guide view and the container visible, even if dismissAll
     * hid them earlier.
     */
    fun showGuidePoint(anchorPoint: GuidePoint) {
        guideView.addGuidePoint(anchorPoint)
        guideView.visibility = VISIBLE
        if (visibility == GONE) visibility = VISIBLE
    }

    fun showTabGuides(
        supportFragmentManager: FragmentManager,
        tabLayout: CustomClickTabLayout
    ) {
        // Any open table screen is dismissed first, so it does not sit over the tabs while their
        // bounds are measured and highlighted.
        TableScreenManager.dismiss(supportFragmentManager)
        // Tabs missing from the layout are skipped. Only the found tabs add points, and they are
        // added in the order of these blocks.
        tabLayout.findTabByCode("首页-推荐页")?.let {
            val rect = Rect()
            // Global visible rect means screen coordinates. If the tab has no customView, rect
            // stays empty (all zeros), but the point is still added.
            it.customView?.getGlobalVisibleRect(rect)
            guideView.addGuidePoint(
                GuidePoint(
                    7,
                    rect,
                    tabLayout.resources.getString(R.string.main_tab_title_recommend),
                    tabLayout.resources.getString(R.string.guide_recommend_tips),
                    R.raw.tip_guide_recommend
                )
            )
        }

        tabLayout.findTabByCode("首页-好学页")?.let {
            val rect = Rect()
            it.customView?.getGlobalVisibleRect(rect)
            guideView.addGuidePoint(
                GuidePoint(
                    6,
                    rect,
                    tabLayout.resources.getString(R.string.main_tab_title_play),
                    tabLayout.resources.getString(R.string.guide_play_tips),
                    R.raw.tip_guide_play
                )
            )
        }

        tabLayout.findTabByCode("首页-好看页")?.let {
            val rect = Rect()
            it.customView?.getGlobalVisibleRect(rect)
            guideView.addGuidePoint(
                GuidePoint(
                    3,
                    rect,
                    tabLayout.resources.getString(R.string.main_tab_title_watch),
                    tabLayout.resources.getString(R.string.guide_watch_tips),
                    R.raw.tip_guide_watch
                )
            )
        }

        tabLayout.findTabByCode("首页-搜索页")?.let {
            val rect = Rect()
            it.customView?.getGlobalVisibleRect(rect)
            guideView.addGuidePoint(
                GuidePoint(
                    10,
                    rect,
                    tabLayout.resources.getString(R.string.main_tab_title_search),
                    tabLayout.resources.getString(R.string.guide_search_tips),
                    R.raw.tip_guide_search
                )
            )
        }

        tabLayout.findTabByCode("首页-个性页")?.let {
            val rect = Rect()
            it.customView?.getGlobalVisibleRect(rect)
            guideView.addGuidePoint(
                GuidePoint(
                    8,
                    rect,
                    tabLayout.resources.getString(R.string.main_tab_title_personality),
                    tabLayout.resources.getString(R.string.guide_personality_tips),
                    R.raw.tip_guide_personality
                )
            )
        }

        tabLayout.findTabByCode("首页-设置页")?.let {
            val rect = Rect()
            it.customView?.getGlobalVisibleRect(rect)
            guideView.addGuidePoint(
                GuidePoint(
                    2,
                    rect,
                    tabLayout.resources.getString(R.string.main_tab_title_settings),
                    tabLayout.resources.getString(R.string.guide_setting_tips),
                    R.raw.tip_guide_setting
                )
            )
        }
        // Visibility follows hasPendingPoints, so when no tab was found and nothing was pending
        // before, the overlay stays GONE.
        visibility = if (guideView.hasPendingPoints()) VISIBLE else GONE
        guideView.visibility = if (guideView.hasPendingPoints()) VISIBLE else GONE
        guideView.invalidate()
        adjustBottomMargin()
    }

    /**
     * Requires an Activity context, because the cast throws a ClassCastException for any other
     * Context.
     */
    private fun adjustBottomMargin() {
        // Only with a visible navigation bar is the bottom tip lifted, by the bar inset plus 48
        // dp, so it clears the bar.
        if (WindowCompatExt.isNavBarShown(context as Activity)) {
            //调整底部提示框的 margin
            (llTipBgDown.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = WindowCompatExt.getNavBarInset() + 48.dpToPx()
            llTipBgDown.invalidate()
        }
    }

    companion object {

        private const val SP_KEY_EFFECTIVE_OPEN_TIMES = "sp_key_effective_open_times"
        private const val SP_KEY_TODAY_OPEN_TIME = "sp_key_today_open_time"
        private const val SP_KEY_LAST_WATCH_TAB_GUIDE_SHOW_TIMESTAMP = "sp_key_last_watch_tab_guide_show_timestamp"
        private const val SP_KEY_TOP_RIGHT_LANGUAGE_GUIDE_SHOWED = "sp_key_top_right_language_guide_showed"
        private const val SP_KEY_TOP_RIGHT_GUIDE_SHOWED = "sp_key_top_right_guide_showed"
        private const val SP_KEY_IS_MAIN_GUIDE_DIALOG_SHOWED = "sp_key_is_main_guide_dialog_showed"

        private const val SP_KEY_QUICK_SCROLL_TOP = "sp_key_quick_scroll_top"

        /**
         * Caches only a true value for the life of the process (see shouldQuickScrollTop).
         */
        private var mQuickScrollTop: Boolean = false

        /** Containers created so far (weakly held); showAll/dismissAll reach them through here. */
        private val containers = WeakHashMap<MainGuideViewContainer, Boolean>()

        /** Shows again every container that still has guide points waiting. */
        fun showAll() {
            // The filter builds a list first, so the weak map is not iterated while views change.
            containers.keys.filter { it.guideView.hasPendingPoints() }.forEach {
                it.visibility = VISIBLE
                it.guideView.visibility = VISIBLE
            }
        }

        /** Hides every container and stops the guide audio (the user moved on by himself). */
        fun dismissAll() {
            // Only visibility changes here, and no points are cleared, so a later showAll can
            // bring back the ones still pending.
            containers.keys.forEach {
                it.guideView.visibility = GONE
                it.visibility = GONE
            }
            Mp3Player.stop()
        }

        /** A tab guide is on screen: the main guide counts as shown. */
        fun notifyContainer() {
            recordMainGuideDialogShown()
        }

        fun isTopRightLanguageGuideShown(): Boolean {
            return SpUtil.getDefault().getBoolean(SP_KEY_TOP_RIGHT_LANGUAGE_GUIDE_SHOWED, false)
        }

        fun setTopRightLanguageGuideShown(shown: Boolean) {
            SpUtil.getDefault().putBoolean(SP_KEY_TOP_RIGHT_LANGUAGE_GUIDE_SHOWED, shown)
        }

        /**
         * Stays false until recordMainGuideDialogShown has saved a timestamp. After that it needs
         * more than 3 counted days. For example, the day of recording counts as 1, and three later
         * distinct days bring it to 4, which returns true.
         */
        fun shouldShowWatchTabGuide(): Boolean {
            val lastWatchTabGuideShowTimestamp = SpUtil.getDefault().getLong(SP_KEY_LAST_WATCH_TAB_GUIDE_SHOW_TIMESTAMP, 0L)
            if (lastWatchTabGuideShowTimestamp <= 0L) return false
            val effectiveOpenTimes = getEffectiveOpenTimes()
            return effectiveOpenTimes > 3
        }

        private fun getTodayOpenTime(): String {
            return SpUtil.getDefault().getString(SP_KEY_TODAY_OPEN_TIME, "")
        }


        private fun getEffectiveOpenTimes(): Int {
            return SpUtil.getDefault().getInt(SP_KEY_EFFECTIVE_OPEN_TIMES, 0)
        }

        private fun setTodayOpenTime(time: String) {
            SpUtil.getDefault().putString(SP_KEY_TODAY_OPEN_TIME, time)
        }

        private fun setEffectiveOpenTimes(count: Int) {
            SpUtil.getDefault().putInt(SP_KEY_EFFECTIVE_OPEN_TIMES, count)
        }

        /**
         * 是否应该显示首页主引导弹框
         * 满足条件：BaseApp 的计数大于 1，且弹框尚未显示过
         */
        fun shouldShowMainGuideDialog(): Boolean {
            // For example, bootCount 1 returns false, and bootCount 2 with the flag unset returns
            // true.
            val isMainGuideDialogShowed = SpUtil.getDefault().getBoolean(SP_KEY_IS_MAIN_GUIDE_DIALOG_SHOWED, false)
            val launchCount = BaseApp.bootCount
            return launchCount > 1 && !isMainGuideDialogShowed
        }

        /**
         * Idempotent: the timestamp and the first count are written only on the call that flips
         * the flag from false to true.
         */
        fun recordMainGuideDialogShown() {
            val hasShown = SpUtil.getDefault().getBoolean(SP_KEY_IS_MAIN_GUIDE_DIALOG_SHOWED, false)
            if (hasShown) return
            SpUtil.getDefault().putBoolean(SP_KEY_IS_MAIN_GUIDE_DIALOG_SHOWED, true)
            // 记录上次显示的时间戳，用于计算有效打开次数
            SpUtil.getDefault().putLong(SP_KEY_LAST_WATCH_TAB_GUIDE_SHOW_TIMESTAMP, System.currentTimeMillis())
            // Counts the current day at once, so the effective open count becomes 1 on the day the
            // guide is first recorded.
            updateOpenTimes()
        }

        /**
         * Clears only the flag. The timestamp and counts stay, so a new record on the same day
         * saves a new timestamp but does not count that day again.
         */
        fun resetMainGuideDialogShowed() {
            SpUtil.getDefault().putBoolean(SP_KEY_IS_MAIN_GUIDE_DIALOG_SHOWED, false)
        }

        /**
         * Does nothing until a timestamp exists.
         */
        fun updateOpenTimes() {
            val lastWatchTabGuideShowTimestamp = SpUtil.getDefault().getLong(SP_KEY_LAST_WATCH_TAB_GUIDE_SHOW_TIMESTAMP, 0L)
            // The day key is a date string in the device's default time zone. The stored default
            // is empty, so the first counted call always differs and increments.
            val todayTime = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(System.currentTimeMillis())
            // Increments while the stored count is 0 to 4, so the count peaks at 5. For example,
            // at 4, one new day makes 5, and from then on nothing changes.
            if (lastWatchTabGuideShowTimestamp > 0L && getEffectiveOpenTimes() <= 4) {
                //有效打开次数不超过 4 时才继续统计，每天只计一次
                if (todayTime != getTodayOpenTime()) {
                    setTodayOpenTime(todayTime)
                    setEffectiveOpenTimes(getEffectiveOpenTimes() + 1)
                }
            }
        }

        /**
         * Leaves the main-guide flag and timestamp in place. Counting therefore restarts from 0 on
         * the next updateOpenTimes call, and shouldShowWatchTabGuide is false until four more days
         * are counted.
         */
        fun clearGuideRecords() {
            SpUtil.getDefault().remove(SP_KEY_TODAY_OPEN_TIME)
            SpUtil.getDefault().remove(SP_KEY_EFFECTIVE_OPEN_TIMES)
            SpUtil.getDefault().remove(SP_KEY_TOP_RIGHT_GUIDE_SHOWED)
        }

        /**
         * After one true read, the stored value is not read again in this process.
         */
        fun shouldQuickScrollTop(): Boolean {
            if (mQuickScrollTop) return true
            val quickScrollTop = SpUtil.getDefault().getBoolean(SP_KEY_QUICK_SCROLL_TOP, false)
            if (quickScrollTop) mQuickScrollTop = true //为 true 时在内存中记住状态
            return quickScrollTop
        }

        /**
         * Writing false stores false but keeps a cached true, so shouldQuickScrollTop keeps
         * returning true until the process restarts.
         */
        fun setQuickScrollTop(isQuickScrollTop: Boolean) {
            if (isQuickScrollTop) mQuickScrollTop = true //为 true 时在内存中记住状态
            SpUtil.getDefault().putBoolean(SP_KEY_QUICK_SCROLL_TOP, isQuickScrollTop)
        }
    }
}
