/*
 * Base activity for coloring edit screens. It reads the open parameters in onCreate and inflates
 * the layout later, inside onInit, through LazyInflater. Toolbar clicks go to PaintActivityHelper,
 * and guide overlays go to PaintGuideHelper. Subclasses supply the layout id, the view binding and
 * the paint surface. The inflate callback then runs createViewBinding, setContentView, initView,
 * initListener and initData, in that order. Rx subscriptions start in onCreate and are
 * unregistered in onDestroy.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.addCallback
import androidx.core.graphics.Insets
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.jalnoren.color.app.IPageIdentify
import com.jalnoren.color.base.activity.BaseInitActivity
import com.jalnoren.color.base.activity.owner.LazyInflater
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.plugin.color.R
import com.ralbetec.jalnoren.color.core.IPaintSurfaceView
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.ui.view.MessageBubbleView
import com.ralbetec.jalnoren.color.ui.view.palette.PaletteLayout
import com.ralbetec.jalnoren.color.util.pxToAutoInt
import io.reactivex.functions.Consumer
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 涂色编辑页基类。
 * - 统一处理涂色页通用行为（初始化、退出等）。
 * - 子类只需关注资源定义、页面专属逻辑与渲染实现。
 */
abstract class BasePaintEditActivity<VB : ViewBinding> : BaseInitActivity(), IPageIdentify.IPaintPage {

    /**
     * Assigned only inside the onInit inflate callback. onPause and onResume check isInitialized
     * before touching the surface, so they do nothing to the canvas if that callback has not run
     * yet.
     */
    protected lateinit var binding: VB//ViewBinding
    private val lazyInflater: LazyInflater by lazy { LazyInflater(this, false) }

    //涂色页参数
    protected var openParam = EditPageOpenParam()
        /**
         * Replaced only in onCreate, from the intent or the restored bundle, and written back in
         * onSaveInstanceState.
         */
        private set

    //引导辅助类
    protected val paintGuideHelper by lazy {
        // The lambda reads openParam when it is called, not when the helper is created, so the
        // helper sees the value that onCreate assigned.
        PaintGuideHelper(this, { openParam.pageFrom })
    }

    //公共 Activity 骨架辅助类
    private val paintActivityHelper by lazy {
        // Each getter is a lambda, so the helper reads the current ids, surface and save button on
        // every call instead of keeping a copy from creation time.
        PaintActivityHelper(
            activity = this,
            getThemeId = { openParam.themeId },
            getDrawId = { openParam.drawId },
            getSurfaceView = { paintSurfaceView },
            getIvSaveView = { ivSave }
        )
    }

    /**
     * These lazy lookups only work after setContentView in onInit. Touching one earlier makes
     * findViewById return null, and the !! then throws.
     */
    private val ivSave: ImageView by lazy { findViewById<ImageView>(R.id.iv_save)!! }

    protected val layoutPalette: PaletteLayout by lazy { findViewById<PaletteLayout>(R.id.layout_palette)!! }

    private val tvMsgBubble: MessageBubbleView by lazy { findViewById<MessageBubbleView>(R.id.tv_msg_bubble)!! }

    protected abstract fun getLayoutId(): Int

    protected abstract val paintSurfaceView: IPaintSurfaceView

    abstract fun createViewBinding(contentView: View): VB

    private val topLayout by lazy { findViewById<ViewGroup>(R.id.top_layout)!! }
    private val ivBack by lazy { findViewById<ImageView>(R.id.iv_back)!! }
    private val ivScale by lazy { findViewById<ImageView>(R.id.iv_scale)!! }
    private val ivClear by lazy { findViewById<ImageView>(R.id.iv_clear)!! }
    private val ivgRevoke by lazy { findViewById<ImageView>(R.id.ivg_revoke)!! }
    private val ivForward by lazy { findViewById<ImageView>(R.id.iv_forward)!! }
    private val ivRandomFill by lazy { findViewById<ImageView>(R.id.iv_random_fill)!! }
    private val ivBgmPlayer by lazy { findViewById<ImageView>(R.id.iv_bgm_player)!! }

    /**
     * The stored flag is set before the bubble is shown. Once it is true, later calls return at
     * once, so the tip appears at most once.
     */
    private fun showRevokePopTips() {
        lifecycleScope.launch {
            if (SpKeyColor.hasShownRevokePopTips) return@launch
            SpKeyColor.hasShownRevokePopTips = true
            //显示撤销提示气泡
            paintGuideHelper.handleShowRevokePopTips(tvMsgBubble)
        }
    }

    private fun onBackClick(view: View?) {
        paintActivityHelper.exitActivity()
    }

    private fun onScaleClick(view: View?) {
        paintActivityHelper.toggleScale()
    }

    private fun onRevokeClick(view: View?) {
        paintActivityHelper.onRevoke()
    }

    private fun onForwardClick(view: View?) {
        paintActivityHelper.onForward()
    }

    private fun onClearClick(view: View?) {
        paintActivityHelper.showClearPopup()
    }

    /**
     * After a random fill, the one-time revoke tip points the user to undo.
     */
    private fun onRandomFillClick(view: View?) {
        paintActivityHelper.onRandomColor()
        showRevokePopTips()
    }

    override fun needsDelayedInit(): Boolean {
        return true
    }

    protected override fun onInit(savedInstanceState: Bundle?) {
        super.onInit(savedInstanceState)
        // Binding must be created before initView and initListener run, because subclasses may
        // build paintSurfaceView from it. initListener gets the inflated root view.
        lazyInflater.inflateContentView(getLayoutId()) {
            binding = createViewBinding(it)
            setContentView(it)
            initView()
            initListener(it)
            initData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the activity is recreated, savedInstanceState holds the value stored by
        // onSaveInstanceState.
        openParam = EditPageOpenParam.fromIntentOrBundle(intent, savedInstanceState)
        initRxListener()
        // 拦截返回按钮
        onBackPressedDispatcher.addCallback {
            // The system back gesture runs the helper's idle runnable and then finishes directly.
            // It does not call exitActivity, which the on-screen back button uses.
            paintActivityHelper.idleRunnable.run()
            finish()
        }
    }

    private fun initRxListener() {
        KidsRxBus.subscribeOnMain(this, KidsEvent.DRAW_SAME_COLOR, Consumer<Boolean> { sameColor ->
            onDrawSameColorEvent(sameColor)
        })
        // Guide codes can only be triggered by event in debug builds.
        if (KidsAppUtil.isDebug()) {
            KidsRxBus.subscribeOnMain(this, KidsEvent.SHOW_GUIDE_DEBUG, Consumer<Int> { guideCode ->
                onShowGuideDebugEvent(guideCode)
            })
        }
    }

    /**
     * The sameColor value is ignored. The event only refreshes the scale guide, and only when the
     * helper allows it.
     */
    private fun onDrawSameColorEvent(sameColor: Boolean?) {
        if (paintGuideHelper.shouldShowScaleGuide()) {
            refreshGuide()
        }
    }

    /**
     * After a 500 ms delay, codes 1, 2, 3, 8 and 9 run their guide. Any other code, or null, does
     * nothing.
     */
    private fun onShowGuideDebugEvent(guideCode: Int?) {
        lifecycleScope.launch {
            delay(500) //延时500ms执行
            when (guideCode) {
                1 -> startPaint()
                2 -> playGuide()
                3 -> showPaintTips()
                8 -> paintGuideHelper.handleShowRevokePopTips(tvMsgBubble)
                // 显示放大引导
                9 -> refreshGuide()
            }
        }
    }

    protected open fun initView() {
        windowInsetsOwner.observeInsets(this, Observer<Insets> { insets ->
            onInsetsChanged(insets)
        })
    }

    private fun onInsetsChanged(insets: Insets) {
        // 顶部栏：按系统 inset 自动抬升，避免穿顶
        val params = topLayout.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            // Half the top inset plus a fixed base. For example, a top inset of 80 gives 40 +
            // 54.pxToAutoInt(). If the params are not MarginLayoutParams, the margin stays
            // unchanged.
            params.topMargin = insets.top/2 + 54.pxToAutoInt()
            topLayout.layoutParams = params
        }
    }

    private suspend fun showPaintTips() {
    }

    /**
     * 展示涂色引导蒙层。
     */
    protected suspend fun playGuide() {
        paintGuideHelper.showBrightnessGuide(layoutPalette)
    }

    protected suspend fun startPaint() {
        // Passes the palette, the surface and the revoke button so the helper can place the fill
        // guide over those views.
        paintGuideHelper.showFillColorGuide(
            layoutPalette,
            paintSurfaceView,
            ivgRevoke
        )
    }

    /**
     * 刷新引导。
     */
    protected fun refreshGuide() {
        paintGuideHelper.showScaleGuidePagIfEnabled(
            paintSurfaceView,
            ivScale
        )
    }

    protected open fun initData() {
        // 默认无操作，子类按需实现
    }

    /**
     * 基础交互监听：返回/缩放/撤销/前进/清空/随机填色/调色板/BGM。
     * 子类可在 super 之后追加页面特有监听。
     */
    protected open fun initListener(contentView: View) {
        // 返回按钮：交给 helper 处理退出
        ivBack.setOnClickListener(::onBackClick)
        // 缩放按钮：交给 helper 处理
        ivScale.setOnClickListener(::onScaleClick)
        // 绑定缩放按钮
        paintActivityHelper.setScaleStateListener(ivScale)
        // 绑定 clear/revoke/forward 按钮
        paintActivityHelper.setGlStackListener(
            ivClear,
            ivgRevoke,
            ivForward
        )
        // 检测并设置点击动画
        paintGuideHelper.checkAndSetClickAnim(
            contentView as ViewGroup,
            paintSurfaceView
        )
        paintActivityHelper.setNextAnimHelper()
        // 撤销
        ivgRevoke.setOnClickListener(::onRevokeClick)
        // 前进：恢复撤销
        ivForward.setOnClickListener(::onForwardClick)
        // 清空：弹出确认再清空
        ivClear.setOnClickListener(::onClearClick)
        // 随机填色
        ivRandomFill.setOnClickListener(::onRandomFillClick)
        // 选择颜色：通知画布当前填色资源
        layoutPalette.setOnPaintResourceSelected { paintResource ->
            paintSurfaceView.setPaintResource(paintResource)
        }
        // BGM 按钮：防抖并播放点击音效后弹窗
        ivBgmPlayer.setOnClickListener {
            // A repeat tap within 800 ms returns before the click sound plays and before the popup
            // opens.
            if (ClickUtils.isViewFastClickWithin(it, 800L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            paintActivityHelper.showBgmSelectPopup()
        }
    }

    /**
     * The click animation is dismissed here and again in onDestroy, so it is also cleared when the
     * activity is destroyed without finish.
     */
    override fun finish() {
        super.finish()
        paintGuideHelper.dismissClickAnim()
    }

    override fun onDestroy() {
        super.onDestroy()
        KidsRxBus.unregister(this)
        // 清理当前 Activity 挂载的点击动画
        paintGuideHelper.dismissClickAnim()
    }

    override fun onPause() {
        // The canvas is saved before super.onPause, while the surface is still active.
        if (this::binding.isInitialized) {
            paintSurfaceView.saveCanvas()
        }
        super.onPause()
    }

    override fun onResume() {
        if (this::binding.isInitialized) {
            // Calls the surface's redo before super.onResume, and only once binding exists.
            paintSurfaceView.redo()
        }
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // openParam is stored under EditPageOpenParam's class name, so it survives recreation
        // together with the other saved state.
        outState.putParcelable(EditPageOpenParam::class.java.name, openParam)
    }

}
