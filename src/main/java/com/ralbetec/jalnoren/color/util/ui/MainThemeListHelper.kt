/*
 * Holds the layout numbers, click handling, exposure reporting and scroll handling for the home
 * theme grid, as one stateless object whose functions are called from list setup and item binding
 * code. The span count, spacing and margins feed both the item width and the item decoration. A
 * tap goes through openTheme or openEditPage, which either lists existing drawings in a popup or
 * opens the editor. The exposure helpers keep one HomePageExposeUtil per RecyclerView under the
 * home_explore_listener view tag, and record each reported theme id in a caller-owned set so a
 * theme is reported only once.
 */
package com.ralbetec.jalnoren.color.util.ui

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.KidsUIUtil
import com.jalnoren.color.utils.NotchScreenUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType
import com.jalnoren.color.widgets.magiciv.MagicHelper
import com.jalnoren.plugin.color.R
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.ralbetec.jalnoren.color.data.item.ColorThemeItem
import com.ralbetec.jalnoren.color.data.item.MainClassifyItem
import com.ralbetec.jalnoren.color.helper.ThemeHelper
import com.ralbetec.jalnoren.color.ui.activity.edit.EditPageOpenParam
import com.ralbetec.jalnoren.color.ui.activity.main.adapter.ColorThemeAdapter
import com.ralbetec.jalnoren.color.ui.activity.main.adapter.HomePageExposeUtil
import com.ralbetec.jalnoren.color.ui.popup.ThemeDrawSelectPopup
import com.ralbetec.jalnoren.color.util.pxToAutoIntValue
import com.taldavex.magina.autolayout.AutoLayout
import com.taldavex.magina.autolayout.widget.AutoTextView

/**
 * 主题列表渲染相关
 */
object MainThemeListHelper {

    // /////////////////////////////////////////////////////////////////////////
    // UI 相关
    // /////////////////////////////////////////////////////////////////////////

    /** 列表item间隔 */
    @JvmStatic
    fun getSpacing(): Int {
        return 10.pxToAutoIntValue()
    }

    /** 获取左右边距 */
    @JvmStatic
    fun getHorizontalMargin(): Int {
        return 20.pxToAutoIntValue()
    }

    /** 获取列表每行个数 */
    @JvmStatic
    fun getGridSpanCount(): Int {
        // Long screens get three columns and others two.
        var count = if (KidsUIUtil.isLongScreen()) {
            3
        } else {
            2
        }
        // A design height of 800 or less forces two columns, even on a long screen.
        if (KidsUIUtil.getDesignHeight() <= 800) {
            count = 2
        }
        return count
    }

    /** 获取每个item的宽度 */
    @JvmStatic
    fun getItemWidth(): Int {
        val gridSpanCount = getGridSpanCount()
        val spacing = getSpacing()
        // Subtracts the list's left and right padding, which setListPadding also sets from
        // getSpacing.
        val recyclerViewWidth = AutoLayout.getScreenWidth() - spacing * 2
        // Each column loses the left and right offsets from applyItemDecoration. If the screen is
        // 1080 wide, spacing is 10, the margin is 20 and there are 3 columns, the result is (1080
        // - 20) / 3 - 40 = 353 - 40 = 313, with integer division.
        val itemWidth =
            recyclerViewWidth / gridSpanCount - getHorizontalMargin() * 2
        return itemWidth
    }

    /** 包裹 placeholder 的高度 */
    fun getHeaderHeight(): Int {
        // Adds the notch height so the header space also covers a notch cutout.
        return 210.pxToAutoIntValue() + NotchScreenUtil.getNotchHeight(BBModuleManager.getContext())
    }

    /**
     * 添加标题TextView，只在测试版本中添加
     *
     * @param holder
     */
    @JvmStatic
    fun addTitleTextView(holder: RecyclerView.ViewHolder) {
        val onlyTest = KidsAppUtil.isTestVersion()
        // In other builds no view is added, so setThemeTitle finds nothing and does nothing.
        if (onlyTest) {
            val textView = AutoTextView(holder.itemView.context)
            textView.id = R.id.theme_title_tv
            // Stays hidden until setThemeTitle shows it and sets its text.
            textView.visibility = View.GONE
            textView.setTextColor(Color.BLACK)
            val params = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            // These constraints only take effect if itemView is a ConstraintLayout, and the cast
            // below requires it to be a ViewGroup.
            params.bottomToBottom = ConstraintSet.PARENT_ID
            params.startToStart = ConstraintSet.PARENT_ID
            params.endToEnd = ConstraintSet.PARENT_ID
            (holder.itemView as ViewGroup).addView(textView, params)
        }
    }

    /**
     * 绘图首页列表默认间隔
     *
     * @param rv
     */
    @JvmStatic
    fun applyItemDecoration(rv: RecyclerView) {
        // Removes every existing decoration so repeated calls don't stack offsets. The count is
        // read once, and index 0 is removed each time, so no index goes past the end as the list
        // shrinks.
        if (rv.itemDecorationCount > 0) {
            // 逐个移除已有的间隔，每次移除第一个
            repeat(rv.itemDecorationCount) {
                rv.removeItemDecorationAt(0)
            }
        }
        rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                // The top and bottom offsets scale with AutoLayout, while the sides use the same
                // margin that getItemWidth subtracts.
                outRect.top = (AutoLayout.getScale() * 20).toInt()
                outRect.bottom = (AutoLayout.getScale() * 25).toInt()
                outRect.left = getHorizontalMargin()
                outRect.right = getHorizontalMargin()
            }
        })
    }

    /**
     * 设置绘图列表间隔
     *
     * @param rv
     * @param top
     */
    @JvmStatic
    fun setListPadding(rv: RecyclerView, top: Int) {
        val spacing = getSpacing()
        // Only the top padding comes from the caller. The bottom padding is always 200 scaled
        // units, whatever top is.
        rv.setPadding(
            spacing, top, spacing, (AutoLayout.getScale() * 200).toInt()
        )
    }

    // /////////////////////////////////////////////////////////////////////////
    // 主题打开
    // /////////////////////////////////////////////////////////////////////////

    /**
     * 点击打开主题
     *
     * @param activity
     * @param colorThemeItem
     */
    @JvmStatic
    fun openTheme(
        activity: Activity,
        colorThemeItem: ColorThemeItem?,
        ratio: Float,
        position: Int,
        title: String?,
        tab: String,
        categoryId: Int = 0,
    ) {
        // Fast taps within one second are dropped only while a network connection is present. With
        // no connection, a fast tap still goes on.
        if (ClickUtils.isFastClickWithin(1000L)
            && KidsNetUtil.isConnected()
        ) {
            KidsLogUtil.log(KidsLogTag.RELEASE_TAG, "点击太快！")
            return
        }
        // 播放按钮音乐
        SoundManager.getInstance().playSoundOfType(SoundType.ClickTheme)
        // The click sound has already played, even when the item or its themeId is null and
        // nothing opens.
        colorThemeItem ?: return
        val themeId = colorThemeItem.themeId ?: return
        AioClickPoint.commonItemClick(themeId)
        // The order sent is 1-based, so position 0 becomes "1".
        val orderNo = (position + 1).toString()
        EditPageOpenParam.Builder()
            .setThemeId(themeId)
            .setSort(title)
            .setOrder(orderNo)
            .setCategoryId(categoryId)
            .setTab(tab)
            .setPageFrom("首页").run {
                // Inside run, the receiver is the builder, so setLabel and setCover act on it.
                val themeRecord = DrawRecordManager.getInstance().getOrCreateThemeRecord(themeId)
                // A theme that already has drawings shows the selection popup, which gets the
                // builder labelled with markTag. With no drawings, the editor opens directly.
                if (themeRecord.recordListDesc.isNotEmpty()) {
                    ThemeDrawSelectPopup(
                        activity,
                        themeRecord.recordListDesc,
                        ratio,
                        setLabel(colorThemeItem.markTag)
                    ).show()
                } else {
                    ThemeHelper.openColorEdit(
                        activity,
                        setCover(if (TextUtils.isEmpty(colorThemeItem.coverDynamicUrl) || !TextUtils.isEmpty(colorThemeItem.localPicPath)) "静态图" else "动图")
                            .setLabel(if (colorThemeItem.isNewTheme) "新" else "")
                            .build(),
                    )
                }
            }
    }

    /** 打开编辑进入编辑页面 */
    @JvmStatic
    fun openEditPage(
        activity: Activity,
        ratio: Float,
        builder: EditPageOpenParam.Builder,
    ) {
        // Same branching as openTheme, but the caller's builder is used as given, with no cover or
        // label added here.
        val themeId = builder.themeId
        val themeRecord = DrawRecordManager.getInstance().getOrCreateThemeRecord(themeId)
        if (themeRecord.recordListDesc.isNotEmpty()) {
            ThemeDrawSelectPopup(
                activity, themeRecord.recordListDesc, ratio, builder
            ).show()
        } else {
            ThemeHelper.openColorEdit(
                activity, builder.build()
            )
        }
    }

    // /////////////////////////////////////////////////////////////////////////
    // 曝光埋点
    // /////////////////////////////////////////////////////////////////////////

    /** 绑定item曝光 */
    @JvmStatic
    fun setupItemExposeListener(
        classify: MainClassifyItem,
        paintShowSet: MutableSet<String>,
        recyclerView: RecyclerView,
        isFirstTab: Boolean = false
    ) {
        // 绘画首页item曝光
        val listenerTag = R.id.home_explore_listener
        // 已注册过的监听需要先移除掉
        (recyclerView.getTag(listenerTag) as? HomePageExposeUtil)?.also {
            recyclerView.removeOnScrollListener(it)
        }
        HomePageExposeUtil().apply {
            recyclerView.setTag(listenerTag, this)
            attachRecyclerView(recyclerView) { visible, position ->
                // 曝光item
                reportItemExpose(recyclerView, paintShowSet, classify, isFirstTab, visible, position)
            }
        }
    }

    /** 曝光item */
    private fun reportItemExpose(
        rv: RecyclerView,
        showSet: MutableSet<String>,
        item: MainClassifyItem,
        isFirst: Boolean,
        visible: Boolean,
        position: Int
    ) {
        // Only visible items with a position above 0 are reported, so position 0 is never
        // reported.
        if (!visible) return
        if (position <= 0) return
        val adapter = rv.adapter
        if (adapter !is ColorThemeAdapter) {
            return
        }
        val data = adapter.data
        if (data.isEmpty()) {
            return
        }
        // Indexing data with position and the themeId!! below can both throw. runCatching logs
        // such failures instead of crashing the scroll callback.
        kotlin.runCatching {
            val mainItem = data[position]
            val themeId = mainItem.themeId
            // Checking and then adding to the shared set means each themeId is reported at most
            // once for the life of that set.
            if (!showSet.contains(themeId)) {
                showSet.add(themeId!!)
                // 上报埋点
                val themeName = mainItem.title
                val coverFlag =
                    !TextUtils.isEmpty(mainItem.coverDynamicUrl) && TextUtils.isEmpty(mainItem.localPicPath)
                val label = if (mainItem.isNewTheme) "新" else ""
                MainSharjahPoint.reportThemeShow(
                    item.title,
                    if (coverFlag) "动图" else "静态图",
                    themeId,
                    label,
                    position.toString(),
                    isFirst
                )
                KidsLogUtil.log(KidsLogTag.RELEASE_TAG, "ExposeUtil themeName=%s,, coverFlag=%s", themeName, coverFlag)
            }
        }.onFailure {
            KidsLogUtil.logThrowable(it)
        }
    }

    /** 静图曝光 */
    fun MainClassifyItem?.reportStaticExpose(
        paintShowSet: MutableSet<String>, themeId: String, position: Int
    ) {
        // Uses the same shared set as reportItemExpose, so a theme reported here is not reported
        // again by the list exposure. A null receiver reports nothing.
        if (this != null && !paintShowSet.contains(themeId)) {
            paintShowSet.add(themeId)
            // 上报埋点
            MainSharjahPoint.reportThemeShow(
                this.title,
                "静态图",
                themeId,
                "",
                position.toString(),
                this.categoryId == 0
            )
        }
    }

    /** 调用 block，rv 已经被回收了，或者数据已经删除了，不再调用方法 */
    private fun invokeBlockSafely(
        rv: RecyclerView, block: ((position: Int) -> Unit), visible: Boolean, position: Int
    ) {
        // These guards match reportItemExpose: hidden items, position 0 or below, a missing
        // adapter or an empty adapter never reach block.
        if (!visible || position <= 0 || rv.adapter == null) {
            return
        }
        if (rv.adapter?.itemCount == 0) {
            return
        }
        // An exception thrown by block is logged and not rethrown.
        kotlin.runCatching {
            block.invoke(position)
        }.onFailure {
            KidsLogUtil.logThrowable(it)
        }
    }

    /** 获取或创建当前列表绑定的曝光工具 */
    fun RecyclerView.getOrCreateExposeUtil(): HomePageExposeUtil {
        // Uses the same tag key as setupItemExposeListener, so both paths find the same util when
        // one is already attached.
        val listenerTag = R.id.home_explore_listener
        (getTag(listenerTag) as? HomePageExposeUtil)?.let {
            return it
        }
        return HomePageExposeUtil(this).also {
            setTag(listenerTag, it)
        }
    }

    /** 设置item曝光回调 */
    fun RecyclerView.setItemExploreListener(block: (position: Int) -> Unit) {
        // Each call sets the callback on the same util, so a later block may take the place of an
        // earlier one.
        getOrCreateExposeUtil().setRecyclerItemExposeListener { visible, position ->
            invokeBlockSafely(this, block, visible, position)
        }
    }

    /** 主动触发一次当前列表的曝光检查 */
    fun RecyclerView.stopExpose() {
        // Calls scheduleExpose on the util already attached, if there is one. It never creates a
        // new util.
        val listener = getTag(R.id.home_explore_listener) as? HomePageExposeUtil
        listener?.scheduleExpose()
    }

    // /////////////////////////////////////////////////////////////////////////
    // 其他
    // /////////////////////////////////////////////////////////////////////////

    /**
     * 设置打开类别时 标题显示
     *
     * @param holder
     */
    @JvmStatic
    fun setThemeTitle(holder: RecyclerView.ViewHolder, title: String) {
        if (KidsAppUtil.isTestVersion()) {
            // Returns null when addTitleTextView added nothing, and let then skips it.
            val titleTv = holder.itemView.findViewById<TextView>(R.id.theme_title_tv)
            titleTv?.let {
                it.visibility = View.VISIBLE
                it.text = title
            }
        }
    }

    /**
     * 重置当前的scrollListener
     *
     * @param position 当前Tab索引
     */
    @JvmStatic
    fun resetScrollInterrupt(recyclerView: RecyclerView, position: Int) {
        // Removes every scroll listener on the list, not only an earlier InterruptScrollAnimation,
        // so any listener added before this call is dropped.
        recyclerView.clearOnScrollListeners()
        val interruptScrollAnimation = InterruptScrollAnimation(position)
        recyclerView.addOnScrollListener(interruptScrollAnimation)
    }

    /**
     * 滑动过程中中断动画
     */
    private class InterruptScrollAnimation(private val currentItem: Int) :
        RecyclerView.OnScrollListener() {
        /**
         * The play state key is "MainViewPager" plus the tab index given at creation. SETTLING
         * changes nothing, so playback stays paused until the scroll reaches IDLE.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                MagicHelper.getInstance()
                    .updatePlayState("MainViewPager" + currentItem, false)
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                MagicHelper.getInstance()
                    .updatePlayState("MainViewPager" + currentItem, true)
            }
        }
    }
}
