/*
 * Custom bottom navigation bar for the coloring home page: it builds one ColorNavigationBar child
 * per tab, binds the tabs to a ViewPager2, and draws a curved notch background that slides to the
 * selected tab. bindViewPager must be called before the bar has tabs; it decides whether the
 * community tab appears and then buildNavigationBars creates the children and picks the starting
 * tab. A tab click runs a 200 ms animation of selfCenter.x, and only at its end stores
 * selfSelectedIndex and switches the pager page. dispatchDraw reads selfCenter and
 * selfSelectImageDestRect on every frame, and relies on onSizeChanged having set selfFill and the
 * gradient. The two red-dot flags are loaded from local storage at construction and written back
 * on a background thread whenever they change.
 */
package com.ralbetec.jalnoren.color.ui.view.navigation

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.viewpager2.widget.ViewPager2
import com.jalnoren.color.analytics.point.AiolosEvent
import com.jalnoren.color.analytics.point.AiolosPoint
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.app.inithelper.config.ConfigInitHelper
import com.jalnoren.color.base.activity.owner.WindowInsetsOwner
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsUIUtil
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.FollowUserTipsEvent
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.thread.KidsThreadUtil
import com.jalnoren.plugin.color.R
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.color.data.event.CreationPublishEvent
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.ui.activity.main.viewmodel.ColorMainViewModel
import com.ralbetec.jalnoren.color.util.BitmapUtil
import com.ralbetec.jalnoren.color.util.pxToAutoFloatValue
import com.ralbetec.jalnoren.color.util.pxToAutoInt
import com.ralbetec.jalnoren.color.util.pxToAutoIntValue
import io.reactivex.functions.Consumer
import kotlin.math.abs
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * 涂色主页底部自定义 导航栏
 */
class ColorNavigationBarLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val selfBounds = RectF()
    /**
     * The drawable band from selfTopDp down to the bottom edge; its right and bottom edges close
     * every clip path, and the gradient and background image are drawn into it. It stays empty
     * until onSizeChanged runs.
     */
    private val selfFill = RectF()
    /**
     * One Path reused for all three clip shapes in dispatchDraw; it is reset before each shape is
     * built.
     */
    private val selfClip = Path()
    /**
     * x is the horizontal centre of the notch and the selection icon, and is moved by
     * animateCenter and buildNavigationBars; y stays at selfTopDp.
     */
    private val selfCenter = PointF()
    private val selfPaint = Paint().apply {
        isAntiAlias = true
        isFilterBitmap = true
        style = Paint.Style.FILL
    }
    /**
     * Null until the first onSizeChanged; while null, dispatchDraw skips the gradient layer.
     */
    private var selfLinearGradient: LinearGradient? = null
    /**
     * Holds the NavigationBarEnum ordinal of the selected tab, not a child index; click handlers
     * compare it with the clicked tab's ordinal.
     */
    private var selfSelectedIndex = 0
    /**
     * Source rect covering the whole background bitmap, so the full image is stretched into
     * selfFill.
     */
    private val selfBackgroundImageSrcRect = Rect()
    /**
     * Where the selection icon is drawn: a box as wide and tall as selfSelectImageSrcRect,
     * horizontally centred on selfCenter.x, starting at y 0.
     */
    private val selfSelectImageDestRect = RectF()
    private val selfSelectImageSrcRect = Rect()
    /**
     * Black at alpha 12 of 255, a faint shade drawn as the topmost notch outline.
     */
    private val fillColor: Int = Color.argb(12, 0, 0, 0)
    /**
     * Vertical step between the three stacked notch layers, so each lower layer leaves a band of
     * the one above visible.
     */
    private val selfOffsetDp: Float = 5f.pxToAutoFloatValue()
    /**
     * Top of the filled area; the space above it stays transparent, so the selection icon can rise
     * over it.
     */
    private val selfTopDp: Float = 68f.pxToAutoFloatValue()
    private val topCornerRadiusDp: Float = 60f.pxToAutoFloatValue()
    /**
     * Depth of the notch below the top line; together with topCornerRadiusDp it also sets the
     * notch's half-width.
     */
    private val curveRadiusDp: Float = 92f.pxToAutoFloatValue()
    private val selfGradientStartColor: Int = Color.parseColor("#FF8D8FFF")
    private val selfGradientEndColor: Int = Color.parseColor("#FFFFAFD1")

    //社区红点，变化时异步写入本地缓存
    private var communityRedDot: Boolean by object : ObservableProperty<Boolean>(
        KidsSpUtil.get(SpKeyColor.CommunityNavRedDot, object : TypeToken<Boolean>() {}.type)
    ) {
        // Always returns true, so the new value is accepted; storage is written only when the
        // value really changes, and the write runs off the calling thread.
        override fun beforeChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean): Boolean {
            if (oldValue != newValue) {
                KidsThreadUtil.execute(Runnable {
                    KidsSpUtil.put(SpKeyColor.CommunityNavRedDot, newValue)
                }, "cacheValue")
            }
            return true
        }
    }

    //DIY红点，变化时异步写入本地缓存
    private var diyRedDot: Boolean by object : ObservableProperty<Boolean>(
        KidsSpUtil.get(SpKeyColor.DiyNavRedDot, object : TypeToken<Boolean>() {}.type)
    ) {
        // Same pattern as communityRedDot, using the DIY key.
        override fun beforeChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean): Boolean {
            if (oldValue != newValue) {
                KidsThreadUtil.execute(Runnable {
                    KidsSpUtil.put(SpKeyColor.DiyNavRedDot, newValue)
                }, "cacheValue")
            }
            return true
        }
    }

    /** 已经进入过的首页列表 */
    private val enterCacheTabs = mutableSetOf<NavigationBarEnum>()

    private var selfBackgroundImageBitmap: Bitmap? = null
    private var selfSelectImageBitmap: Bitmap? = null

    /**
     * Computed on each read: the DIY dot shows only when the remote DIY guide config is enabled
     * and the stored flag is still true.
     */
    private val diyRedDotEnable: Boolean
        get() {
            return ConfigInitHelper.getInstance().diyGuideConfig.enabled && diyRedDot
        }

    init {
        orientation = HORIZONTAL
        // Renders the view through a software layer, so the clip paths and bitmaps in dispatchDraw
        // are drawn on the CPU.
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        BitmapFactory.decodeResource(resources, R.drawable.color_bg_nav_top).also { bitmap ->
            selfBackgroundImageSrcRect.set(0, 0, bitmap.width, bitmap.height)
            selfBackgroundImageBitmap = bitmap
        }
        // 标签中心点位置矫正
        selfCenter.set(KidsUIUtil.getDesignWidth() / 8f, selfTopDp)
        // 选中icon显示区域
        selfSelectImageSrcRect.set(0, 0, 184.pxToAutoInt(), 184.pxToAutoInt())
        // The bitmap is requested at the same 184-pixel size that selfSelectImageSrcRect uses.
        selfSelectImageBitmap = BitmapUtil.decodeScaledResource(
            resources, R.drawable.color_ic_nav_select_empty,
            184.pxToAutoInt(), 184.pxToAutoInt()
        )
        // 选中icon默认位置矫正
        selfSelectImageDestRect.set(
            selfCenter.x - selfSelectImageSrcRect.width() / 2, 0f,
            selfCenter.x + selfSelectImageSrcRect.width() / 2, selfSelectImageSrcRect.height().toFloat()
        )

        // Lets children and the icon draw outside their own bounds and over the padding.
        clipChildren = false
        clipToPadding = false

        //背景全屏点击事件--不做操作
        setOnClickListener {
            // Setting a listener makes the bar clickable, so taps on its empty area are consumed
            // here.
            onSelfClick(it)
        }
    }

    /**
     * 动画
     */
    private fun animateCenter(target: ColorNavigationBar, targetX: Float, onStart: () -> Unit, onEnd: () -> Unit) {
        // Animates the notch from its current x to targetX over 200 ms with a fast-out-slow-in
        // curve. The clicked tab switches to its selected look once 70% of the distance is
        // covered. onStart runs when the animation begins and onEnd when it finishes.
        val from = selfCenter.x
        val distance = abs(targetX - from)
        ValueAnimator.ofFloat(from, targetX).apply {
            interpolator = FastOutSlowInInterpolator()
            addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                // Makes sure applySelectedState runs only once per animation.
                var codeBreak = false
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    selfCenter.x = animation.animatedValue as Float
                    // Example: from 135 to 675 the distance is 540, so the switch fires once x
                    // passes 513 (378 / 540 = 0.7).
                    if (abs(animation.animatedValue as Float - from) / distance >= 0.7 && !codeBreak) {
                        codeBreak = true
                        target.applySelectedState()
                    }
                    // The icon box follows the centre on every frame, so the icon slides with the
                    // notch.
                    selfSelectImageDestRect.set(
                        selfCenter.x - selfSelectImageSrcRect.width() / 2, 0f,
                        selfCenter.x + selfSelectImageSrcRect.width() / 2, selfSelectImageSrcRect.height().toFloat()
                    )
                    // Redraws the notch at the new x.
                    invalidate()
                }
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    onStart()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The caller stores the selected index and switches the page here, so the page
                    // changes after the motion rather than during it.
                    onEnd()
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            duration = 200
            start()

        }

        // Active flags change at once for all children, before the animation runs; only the target
        // stays active. Each child must be a ColorNavigationBar or the cast throws.
        for (i in 0 until childCount) {
            val c = getChildAt(i)
            (c as ColorNavigationBar).active = c == target
        }

    }

    /**
     * Grows the bar by the bottom gesture inset and pads the content up by the same amount. With a
     * zero inset it goes back to the base height with no bottom padding. Example: a 48 px inset
     * gives a height of 202 scaled px + 48 and a bottom padding of 48.
     */
    private fun applyBottomInset(insets: Insets) {
        val bottomInset = insets.bottom
        if (bottomInset != 0) {
            if (layoutParams is MarginLayoutParams) {
                val params = layoutParams as MarginLayoutParams
                params.height = 202.pxToAutoIntValue() + bottomInset
                layoutParams = params
            }
            setPadding(paddingLeft, 0, paddingRight, bottomInset)
        } else {
            // Inside this class, LayoutParams resolves to LinearLayout.LayoutParams, so this
            // branch resizes only when the params are of that type.
            if (layoutParams is LayoutParams) {
                val params = layoutParams as LayoutParams
                params.height = 202.pxToAutoIntValue()
                layoutParams = params
            }
            setPadding(paddingLeft, 0, paddingRight, 0)
        }
    }

    /**
     *是否首次进入社区
     */
    private fun isFirstCommunityEntry(): Boolean {
        // True when the remote first-entry config says the app should open on the community page;
        // the result is logged before it is returned.
        return ConfigInitHelper.getInstance().firstEnterPageConfig.isPageTypeOne().apply {
            KidsLogUtil.log(KidsLogTag.Community, "【DIY展示】是否首次进入社区 %s", this)
        }
    }

    /**
     *是否隐藏社区入口
     */
    private fun shouldShowCommunity(): Boolean {
        //隐藏社区
        if (ConfigInitHelper.getInstance().developConfig.isHiddenCommunity) {
            // A true result hides the community tab; the developer switch takes priority over
            // every other rule below.
            return true
        }
        //只要是版本升级的用户，都直接强制展示社区(本地缓存存下来区分就行)
        if (KidsAppUtil.getInstallVersion() < KidsAppUtil.getVersionCode()) {
            // Upgraded users (installed at an older version code) always keep the tab, and it is
            // recorded as shown.
            SpKeyColor.setCommunityShown(true)
            KidsLogUtil.log(KidsLogTag.Community, "【社区展示】版本升级用户，强制展示社区入口")
            return false
        }

        //线上配置
        val communityConfig = ConfigInitHelper.getInstance().communityConfig
        // With no remote config yet, the tab is shown and recorded as shown.
        if (communityConfig == null) {
            SpKeyColor.setCommunityShown(true)
            KidsLogUtil.log(KidsLogTag.Community, "【社区展示】未拿到配置用户，强制展示社区入口")
            return false
        }
        // Once the remote config enables the tab, the stored shown flag keeps it visible even if
        // the config is switched off later.
        if (communityConfig.isEnabled) {
            //展示过就一直展示
            SpKeyColor.setCommunityShown(true)
            KidsLogUtil.log(KidsLogTag.Community, "【社区展示】配置展示社区，显示社区入口")
            return false
        } else {
            // Config disabled: the tab is hidden only if it has never been shown before.
            return !SpKeyColor.isCommunityShown().apply {
                KidsLogUtil.log(KidsLogTag.Community, "【社区展示】配置未展示社区，是否展示过 %s, 展示过强制展示，否则不展示", this)
            }
        }
    }


    /**
     * Intentionally empty; the listener in init exists only to make the bar clickable.
     */
    private fun onSelfClick(v: View) {

    }

    /********************************************** ViewPage配置区域 **********************************************/

    fun bindViewPager(
        activity: FragmentActivity,
        viewPager2: ViewPager2,
        mViewModel: ColorMainViewModel
    ) {
        // The adapter always gets every entry, so page positions equal enum ordinals even when the
        // community tab is left out of the bar.
        viewPager2.adapter = ColorMainPagerAdapter(activity, NavigationBarEnum.entries)
        //禁止手动滑动
        viewPager2.isUserInputEnabled = false
        // A mutable copy, so removing a tab does not touch the enum's entries.
        val tabs = NavigationBarEnum.entries.toMutableList()
        // True means hide; see shouldShowCommunity.
        if (shouldShowCommunity()) {
            //移除页面
            tabs.remove(NavigationBarEnum.Community)
        }

        // Runs when a tab's animation ends, and directly for the default tab; nothing happens if
        // the pager is already on that page.
        buildNavigationBars(tabs) { selectBar ->
            //避免出现重复点击的情况
            if (viewPager2.currentItem == selectBar.ordinal) return@buildNavigationBars
            //触发首页刷新
            mViewModel.newMessageFlag.value = selectBar.reverseBackground
            //记录已经进入过的页面
            enterCacheTabs.add(selectBar)
            //设置缓存当前已经进入过的页面，启用懒加载
            viewPager2.offscreenPageLimit = maxOf(1, enterCacheTabs.size - 1)
            // Jumps without a scroll animation. offscreenPageLimit above is at least 1; e.g. with
            // three visited tabs it becomes 2.
            viewPager2.setCurrentItem(selectBar.ordinal, false)
            //隐藏关注弹窗
            KidsRxBus.post(FollowUserTipsEvent(FollowUserTipsEvent.Dismiss))
        }
    }


    /**
     * Rebuilds all children from tabs, wires their clicks, sets horizontal padding and selects the
     * starting tab. The starting tab is community when first-entry config asks for it and the tab
     * exists, otherwise the first tab.
     */
    private fun buildNavigationBars(
        tabs: List<NavigationBarEnum>,
        select: (NavigationBarEnum) -> Unit
    ) {
        // An empty list leaves the existing children in place.
        if (tabs.isEmpty()) return
        removeAllViews()
        tabs.forEach { navigationBar ->
            val tabView = ColorNavigationBar(context).apply {
                setNavigationBar(navigationBar)
                //社区红点是否展示
                if (navigationBar == NavigationBarEnum.Community && communityRedDot) {
                    setRedDotVisible(true)
                }
                //DIY红点是否展示
                if (navigationBar == NavigationBarEnum.Diy && diyRedDotEnable) {
                    setRedDotVisible(true)
                }
                //点击处理
                setOnClickListener(object : View.OnClickListener {
                    // Ignores a second click on the same view within 800 ms and clicks on the
                    // already selected tab. Analytics and the click sound run before the animation
                    // starts.
                    override fun onClick(v: View) {
                        //快速点击不触发事件
                        if(ClickUtils.isViewFastClickWithin(v, 800)) return
                        //已经选中了不处理
                        if (selfSelectedIndex == navigationBar.ordinal) return
                        //打点
                        AioClickPoint.tabClick(navigationBar.title, autoClick)
                        //SHARJAH 打点
                        MainSharjahPoint.reportTabChanged(navigationBar.title, autoClick)
                        //点击音
                        SoundManager.getInstance().playClick()
                        //绑定动画的回调事件
                        animateCenter(this@apply, (v.left + v.right) * 0.5f, {
                            //社区自动取消红点(先判断，不然会被提前抹掉)
                            if (navigationBar == NavigationBarEnum.Community && communityRedDot) {
                                // Community's dot is cleared only if it is set. DIY's flag below
                                // is cleared on every DIY click, but storage is written only when
                                // the value actually changes.
                                communityRedDot = false
                                setRedDotVisible(false)
                            }
                            //DIY自动取消红点(先判断，不然会被提前抹掉)
                            if (navigationBar == NavigationBarEnum.Diy) {
                                diyRedDot = false
                                setRedDotVisible(false)
                            }
                        }) {
                            //动画完成才赋值
                            selfSelectedIndex = navigationBar.ordinal
                            // Only now is the tab recorded as selected, and then the pager is
                            // switched.
                            select(navigationBar)
                        }
                    }

                })

            }

            // Weight 1 for every tab gives each an equal share of the width.
            val params = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            ).apply {
                weight = 1f
                gravity = Gravity.CENTER
            }
            addView(tabView, params)
        }
        // 3% of the design width, truncated; e.g. 1080 gives 32.
        val padding = (KidsUIUtil.getDesignWidth() * 0.03).toInt()
        this.setPadding(padding, 0, padding, 0)
        // The community start needs the community tab to be present. The first tab is selected at
        // once, then the community state is applied after layout via post.
        if (isFirstCommunityEntry() && tabs.contains(NavigationBarEnum.Community)) {
            //默认加载导航栏
            select(tabs[0])
            //社区在3号位置
            post {
                enterCacheTabs.add(NavigationBarEnum.Community)
                // The community tab is assumed to be the third child; tabs[2] below relies on the
                // same position.
                val targetView = getChildAt(2)
                selfSelectedIndex = NavigationBarEnum.Community.ordinal
                // Uses the design width rather than the measured width, with integer division.
                // Example: 1080 wide, padding 32, four tabs gives (1080 - 64) / 4 = 254, so the
                // centre is 32 + 508 + 127 = 667.
                val tabWidth = (KidsUIUtil.getDesignWidth() - padding * 2) / tabs.size
                //校准中心
                selfCenter.x = padding + tabWidth * 2 + tabWidth / 2f
                selfSelectImageDestRect.set(
                    selfCenter.x - selfSelectImageSrcRect.width() / 2, 0f,
                    selfCenter.x + selfSelectImageSrcRect.width() / 2, selfSelectImageSrcRect.height().toFloat()
                )
                (targetView as ColorNavigationBar).apply {
                    //关闭社区红点
                    setRedDotVisible(false)
                    active = true
                    applySelectedState(false)
                }
                // Moves the pager to the third tab's page, by its ordinal.
                select(tabs[2])

                // First-launch analytics are recorded only on the app's first start.
                if (KidsAppUtil.isFirstStartApp()) {
                    AiolosPoint(AiolosEvent.COMMON_START_FIRST_ENTER).setLabel("社区主页").record()
                    MainSharjahPoint.reportStartMainEnter("社区")
                }
            }

        } else {
            // Main counts as visited, so the offscreenPageLimit calculation includes it.
            enterCacheTabs.add(NavigationBarEnum.Main)
            val targetView = getChildAt(0)
            // Same calculation as above for the first tab: 32 + 254 / 2 = 159 in the 1080 example.
            val tabWidth = (KidsUIUtil.getDesignWidth() - padding * 2) / tabs.size
            //校准中心
            selfCenter.x = padding + tabWidth / 2f
            selfSelectImageDestRect.set(
                selfCenter.x - selfSelectImageSrcRect.width() / 2, 0f,
                selfCenter.x + selfSelectImageSrcRect.width() / 2, selfSelectImageSrcRect.height().toFloat()
            )
            (targetView as ColorNavigationBar).apply {
                active = true
                applySelectedState(false)
            }
            //默认加载导航栏
            select(tabs[0])
            //打开首次进入主页的打点
            if (KidsAppUtil.isFirstStartApp()) {
                AiolosPoint(AiolosEvent.COMMON_START_FIRST_ENTER).setLabel("涂色主页").record()
                MainSharjahPoint.reportStartMainEnter("主页")
            }
        }
    }


    /********************************************** 绘制区域 **********************************************/
    override fun dispatchDraw(canvas: Canvas) {
        // Draws three copies of the same notch outline, each shifted down by another selfOffsetDp:
        // a faint shade, then the gradient, then the background image. The icon goes on top and
        // the children last. Each outline runs flat along the top to the notch edge, curves down
        // to the notch bottom at centerX, climbs back, and closes along the right, bottom and left
        // edges of selfFill.
        val centerX = selfCenter.x
        val centerY = selfCenter.y
        val curveRadius = curveRadiusDp
        val topRadius = topCornerRadiusDp
        val baseTop = 0f + selfTopDp
        val save = canvas.save()
        // The notch spans centerX ± (curveRadius + topRadius), i.e. ±152 design pixels before
        // pxToAutoFloatValue scaling.
        val fillLeft = centerX - curveRadius - topRadius
        val fillRight = centerX + curveRadius + topRadius
        val yTop = baseTop + 0f
        val fillPath = selfClip
        fillPath.reset()
        fillPath.moveTo(0f, yTop)
        fillPath.lineTo(fillLeft, yTop)
        // The notch bottom sits at selfTopDp + curveRadius because centerY equals selfTopDp.
        fillPath.cubicTo(
            centerX - topRadius, yTop,
            fillLeft + topRadius, (centerY + curveRadius) + 0f,
            centerX, (centerY + curveRadius) + 0f
        )
        fillPath.cubicTo(
            centerX + curveRadius, (centerY + curveRadius) + 0f,
            centerX + topRadius, yTop,
            fillRight, yTop
        )
        fillPath.lineTo(selfFill.right, yTop)
        fillPath.lineTo(selfFill.right, selfFill.bottom)
        fillPath.lineTo(0f, selfFill.bottom)
        fillPath.lineTo(0f, yTop)
        // The save/restore pair around each layer removes this clip before the next shape is
        // applied.
        canvas.clipPath(selfClip)
        // Fills the whole clipped region with the faint shade.
        canvas.drawColor(fillColor)
        canvas.restoreToCount(save)
        val offset = selfOffsetDp
        val save2 = canvas.save()
        val left = centerX - curveRadius - topRadius
        val right = centerX + curveRadius + topRadius
        // Starting one step lower leaves a selfOffsetDp-high band of the shade visible above the
        // gradient.
        val y = baseTop + offset
        val path = selfClip
        path.reset()
        path.moveTo(0f, y)
        path.lineTo(left, y)
        path.cubicTo(
            centerX - topRadius, y,
            left + topRadius, (centerY + curveRadius) + offset,
            centerX, (centerY + curveRadius) + offset
        )
        path.cubicTo(
            centerX + curveRadius, (centerY + curveRadius) + offset,
            centerX + topRadius, y,
            right, y
        )
        path.lineTo(selfFill.right, y)
        path.lineTo(selfFill.right, selfFill.bottom)
        path.lineTo(0f, selfFill.bottom)
        path.lineTo(0f, y)
        canvas.clipPath(selfClip)
        // Skipped until onSizeChanged has created the gradient.
        if (selfLinearGradient != null) {
            selfPaint.setShader(selfLinearGradient)
            canvas.drawRect(selfFill, selfPaint)
        }
        canvas.restoreToCount(save2)
        val saveLayer = canvas.save()
        val imageLeft = centerX - curveRadius - topRadius
        val imageRight = centerX + curveRadius + topRadius
        // Two steps down, so a band of the gradient stays visible above the image.
        val imageTop = baseTop + offset * 2
        val imagePath = selfClip
        imagePath.reset()
        imagePath.moveTo(0f, imageTop)
        imagePath.lineTo(imageLeft, imageTop)
        imagePath.cubicTo(
            centerX - topRadius, imageTop,
            imageLeft + topRadius, (centerY + curveRadius) + offset * 2,
            centerX, (centerY + curveRadius) + offset * 2
        )
        imagePath.cubicTo(
            centerX + curveRadius, (centerY + curveRadius) + offset * 2,
            centerX + topRadius, imageTop,
            imageRight, imageTop
        )
        imagePath.lineTo(selfFill.right, imageTop)
        imagePath.lineTo(selfFill.right, selfFill.bottom)
        imagePath.lineTo(0f, selfFill.bottom)
        imagePath.lineTo(0f, imageTop)
        canvas.clipPath(selfClip)
        // The image is stretched from its full size into selfFill and cut to the lowest notch
        // outline.
        selfBackgroundImageBitmap?.let {
            canvas.drawBitmap(it, selfBackgroundImageSrcRect, selfFill, selfPaint)
        }
        canvas.restoreToCount(saveLayer)
        //绘制图标
        selfSelectImageBitmap?.let { canvas.drawBitmap(it, selfSelectImageSrcRect, selfSelectImageDestRect, selfPaint) }
        // Children are drawn last, on top of the background and the icon.
        super.dispatchDraw(canvas)
    }

    /********************************************** 生命周期的区域 **********************************************/
    override fun onAttachedToWindow() {
        // Both bus subscriptions are keyed to this view and removed by unregister on detach. A
        // NAVIGATION_HOME index outside the child range is ignored. Triggered clicks go through
        // the same onClick guards as taps.
        super.onAttachedToWindow()
        //外部点击事件传递
        KidsRxBus.subscribeOnMain(this, KidsEvent.NAVIGATION_HOME, Consumer<Int> { index ->
            if (index in 0 until childCount) {
                (getChildAt(index) as? ColorNavigationBar)?.withAutoClick { callOnClick() }
            }
        })
        //发布作品后切换到社区
        KidsRxBus.subscribeTypeOnMain(this, CreationPublishEvent::class.java, Consumer {
            // The enum position of Community is used as the child position when every tab is shown.
            NavigationBarEnum.entries.indexOf(NavigationBarEnum.Community).apply {
                // When the community tab is hidden, childCount is smaller than the number of
                // entries, so the event is ignored.
                if (this > 0 && childCount == NavigationBarEnum.entries.size) {
                    (getChildAt(this) as? ColorNavigationBar)?.withAutoClick { callOnClick() }
                }
            }
        })
        // The insets listener is installed only when this flag is set, and removed under the same
        // flag on detach.
        if (WindowInsetsOwner.isCompatGestureWithPixel) {
            ViewCompat.setOnApplyWindowInsetsListener(this) { v: View, windowInsets: WindowInsetsCompat ->
                if (windowInsets.isVisible(WindowInsetsCompat.Type.systemGestures())) {
                    //获得底部应用的手势高度
                    val mandatoryInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemGestures())
                    // Only the bottom of the gesture insets is used.
                    applyBottomInset(mandatoryInsets)
                }
                // The insets are reported as consumed.
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops both subscriptions made in onAttachedToWindow.
        KidsRxBus.unregister(this)
        if (WindowInsetsOwner.isCompatGestureWithPixel) {
            ViewCompat.setOnApplyWindowInsetsListener(this, null)
        }
    }

    /**
     * Recomputes the drawing areas whenever the size changes: the fill band starts at selfTopDp,
     * and a new left-to-right gradient spans the full width at mid-height, clamped at the edges.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        selfBounds.set(0f, 0f, w.toFloat(), h.toFloat())
        selfFill.set(0f, selfTopDp, w.toFloat(), h.toFloat())
        val centerY = h / 2f
        selfLinearGradient = LinearGradient(0f, centerY, w.toFloat(), centerY, selfGradientStartColor, selfGradientEndColor, Shader.TileMode.CLAMP)
    }

}
