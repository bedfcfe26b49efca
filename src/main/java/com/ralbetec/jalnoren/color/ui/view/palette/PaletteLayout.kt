/*
 * Combines a horizontal classify list, a ViewPager of colour pages, a brush tool row and an effect
 * row into one palette, and turns a picked colour plus the current tool and brush module into a
 * PaintResource handed to a registered callback. initPaletteList loads brush and palette data off
 * the main thread, then fills the adapters on the main thread and restores either a saved
 * selection or a default one. It then follows the paint mode, switching between the effect row in
 * Normal mode and an animated brush row otherwise. Colour, brush and effect clicks read and update
 * the shared fields selectedTexture, selectedToolEnum and brushModule. Attach and detach wire the
 * adapters, event-bus subscriptions and a lifecycle observer, while PaletteSaveState carries four
 * selection indices through state saving.
 */
package com.ralbetec.jalnoren.color.ui.view.palette

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.app.AppGlobal
import com.jalnoren.color.utils.ActivityManager
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.KidsUIUtil
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.kt.toPxFloat
import com.jalnoren.color.utils.kt.toPxInt
import com.jalnoren.color.utils.kt.viewLifecycleScope
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.AdEvent
import com.jalnoren.color.utils.rxbus.event.GooglePayPurchaseResultEvent
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sp.SpCacheUtils
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorViewLayoutPaletteBinding
import com.jalnoren.service.coloring.api.base.ModuleCallBack
import com.jalnoren.service.coloring.api.base.ResType
import com.jalnoren.service.coloring.api.pay.SubscribePao
import com.jalnoren.service.coloring.api.pay.bean.SubscribePopupExtra
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout
import com.ralbetec.jalnoren.color.core.bean.PaletteBean
import com.ralbetec.jalnoren.color.core.bean.Texture
import com.ralbetec.jalnoren.color.core.bean.brush.BrushModuleData
import com.ralbetec.jalnoren.color.core.constant.PaintMode
import com.ralbetec.jalnoren.color.core.manager.PaletteManager
import com.ralbetec.jalnoren.color.core.params.PaintResource
import com.ralbetec.jalnoren.color.data.sp.SpKeyColor
import com.ralbetec.jalnoren.color.repository.BrushPenRepository
import com.ralbetec.jalnoren.color.ui.view.CenterSmoothScroller
import com.ralbetec.jalnoren.color.ui.view.palette.popup.BrushBucketPopup
import com.ralbetec.jalnoren.color.ui.view.palette.popup.BrushEffectPopup
import com.ralbetec.jalnoren.color.ui.view.palette.popup.BrushPenPopup
import com.ralbetec.jalnoren.color.ui.view.palette.popup.Popup
import com.ralbetec.jalnoren.color.util.DrawableCache
import com.ralbetec.jalnoren.color.util.collectIn
import com.ralbetec.jalnoren.color.util.helper.PaintHelper
import com.ralbetec.jalnoren.color.util.helper.UnlockHelper
import com.ralbetec.jalnoren.color.util.pxToAutoInt
import com.taldavex.magina.autolayout.AutoLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * @Desc 调色版布局
 */
class PaletteLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AutoConstraintLayout(context, attrs) {

    /**
     * Receives the resource built after a colour or effect choice. The mode collector in
     * initPaletteList also invokes it with null when brushes are locked in a non-Normal mode.
     */
    private var paintResourceCallback: ((PaintResource?) -> Unit)? = null
    fun setOnPaintResourceSelected(callback: ((PaintResource?) -> Unit)?) {
        paintResourceCallback = callback
    }

    /**
     * Returns the same callback field; the mode collector goes through this getter to send null.
     */
    fun getOnPaintResourceSelected(): ((PaintResource?) -> Unit)? = paintResourceCallback

    /**
     * Set only in onRestoreInstanceState and read in initPaletteList to choose between restoring
     * indices and the default selection. It is not reset after use, so every initPaletteList call
     * after a restore takes the restore path.
     */
    private var saveState: PaletteSaveState? = null

    /**
     * The two-argument inflate attaches the inflated views to this layout directly as children.
     */
    private val binding = ColorViewLayoutPaletteBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Last colour tapped. It is stored even when no tool or brush is set yet, and onEffectSelected
     * does nothing while it is null.
     */
    private var selectedTexture: Texture? = null
    /**
     * Set to the first brush item's tool after loading, changed by brush clicks and effect choices
     * (to Bucket), and cleared when the lock is shown. onColorSelected emits nothing while it is
     * null.
     */
    private var selectedToolEnum: PaintToolResEnum? = null
    /**
     * Current brush module. While it is null, a brush click only restores the stored module
     * instead of opening a popup, and onColorSelected emits nothing.
     */
    private var brushModule: BrushModuleData? = null
    private var brushPopupWindow: PopupWindow? = null

    /**
     * At most one popup is held: each new one dismisses the previous one. It is also dismissed on
     * a mode change to Normal, before the enter animation and in release.
     */
    private var popup: Popup? = null // 笔刷弹窗

    private val pageAdapter = PaletteClassifyViewPagerAdapter {
        onColorSelected(it)
    }
    private val classifyAdapter = PaletteClassifyAdapter { position, item ->
        onClassifySelected(position, item)
    }
    private val brushAdapter = BrushAdapter { item, index ->
        onBrushItemClick(item, index)
    }
    private val effectAdapter = PaletteEffectAdapter { index, item ->
        onEffectSelected(index, item)
    }

    /**
     * Adapters for paletteVp and rvBrush are set here and again in onAttachedToWindow, because
     * onDetachedFromWindow sets them to null.
     */
    init {
        // 关闭子 View 裁剪
        clipChildren = false
        // Together with clipChildren, lets child views draw outside this layout's bounds and
        // padding.
        clipToPadding = false

        // 初始化分类列表
        binding.paletteClassifyRv.apply {
            // With no item animator, selection changes redraw the classify items without change
            // animations.
            itemAnimator = null
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = classifyAdapter
            addItemDecoration(ClassifyItemDecoration())
        }

        // 初始化 ViewPager
        binding.paletteVp.apply {
            // Keeps one page on each side of the current page alive.
            offscreenPageLimit = 1
            adapter = pageAdapter
            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int, positionOffset: Float, positionOffsetPixels: Int
                ) {
                }

                // Each settled page selects its classify group and moves the indicator, so paging
                // and the classify bar stay in step.
                override fun onPageSelected(position: Int) {
                    syncClassifyToPage(position)
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }

        // 设置背景
        binding.paletteLayout.post { updatePaletteBackground() }
        // Scales 298 design units by the AutoLayout scale; for example, a scale of 1.5 gives a
        // height of 447 px.
        binding.spIndicatorPos.layoutParams.height = (AutoLayout.getScale() * 298).toInt()

        DrawableCache.loadBackground(binding.ivBg)

        binding.rvBrush.itemAnimator = null
        binding.rvBrush.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Starts with the lock flag false. The collector in onAttachedToWindow reacts to later
        // values.
        AppGlobal.showBrushPenLock.value = false
        // The effect adapter is set once here; the brush adapter is set on each attach.
        binding.rvEffect.adapter = effectAdapter

        // 设置遮罩点击
        setupMask()
    }

    /** 宽屏时使用宽版背景 */
    private fun updatePaletteBackground() {
        if (KidsUIUtil.isLongScreen()) {
            binding.paletteLayout.setBackgroundResource(R.drawable.color_bg_palette_wide)
        }
    }

    /**
     * 获取上次选择的笔刷索引
     */
    private fun getLastSelectBrushIndex(): Int {
        // Prefers the brush whose id matches the stored last id. It falls back to index 0 when
        // that brush's stored module is paid and not unlocked, then to the Bucket item when no id
        // matches, and finally to 4. For example, with ids [a, b, c], a stored id b and a locked
        // paid module, the result is 0. With no match and Bucket at index 2, the result is 2.
        val brushItems = brushAdapter.items
        var i = brushItems.indexOfFirst { it.brushData.id == SpKeyColor.getLastBrushId() }
        val brushItem = brushItems.getOrNull(i)
        if (brushItem != null) {
            val lastUseBrushIndex =
                SpCacheUtils.get(SpKeyColor.LastUseBrushModuleIndex, brushItem.brushData.id) as Int
            val brushModuleData = brushItem.brushData.modules.getOrNull(lastUseBrushIndex)
            // 上次使用的是未解锁的付费笔刷时退回第一个
            if (brushModuleData != null && brushModuleData.isPay &&
                !UnlockHelper.isComponentUnlocked("princess_decoshop", brushItem.brushData.id)
            ) {
                i = 0
            }
        }
        if (i == -1) {
            i = brushItems.indexOfFirst { it.toolResEnum == PaintToolResEnum.Bucket }
        }
        // 4 is returned when the list has neither a match nor a Bucket item, including when the
        // list is empty.
        return i.takeIf { it != -1 } ?: 4
    }

    // ========== 公开 API ==========

    /** 选择指定颜色 */
    fun selectColorTab(tabIndex: Int, colorPosition: Int, callback: ModuleCallBack<View>?) {
        classifyAdapter.setSelectPosition(tabIndex, false)
        val classifyItem = classifyAdapter.getItem(tabIndex) ?: return
        // Jumps without smooth scrolling to the first page of the tab's group.
        binding.paletteVp.setCurrentItem(classifyItem.pagerIndex, false)
        binding.indicatorView.setClassifyItem(classifyItem)

        // The click is deferred by 500 ms. If the page or the item view is not laid out by then,
        // clickColorView returns without clicking and without calling the callback.
        postDelayed({
            clickColorView(classifyItem, colorPosition, tabIndex, callback)
        }, 500)

    }

    private fun clickColorView(
        classifyItem: PaletteClassifyItem,
        colorPosition: Int,
        tabIndex: Int,
        callback: ModuleCallBack<View>?
    ) {
        // Each lookup that fails returns quietly, so the callback may never be invoked.
        val paletteViewPagerWrapper = pageAdapter.getPageWrapper(classifyItem.pagerIndex) ?: return
        val manager = paletteViewPagerWrapper.recyclerView.layoutManager as? GridLayoutManager
            ?: return
        // Every texture type is looked up by its adapter position.
        val view = manager.findViewByPosition(colorPosition) ?: return
        // If the selected tab changed during the delay, the interruption is recorded and nothing
        // is clicked.
        if (classifyAdapter.selectedPosition != tabIndex) {
            SpKeyColor.setColorSelectInterrupted(true)
            return
        }
        // With a callback the colour view is handed over instead of clicked; performClick is used
        // only when callback is null.
        callback?.onResult(view.findViewById<View>(R.id.iv_color))
            ?: view.findViewById<ImageView>(R.id.iv_color)?.performClick()
    }

    /** 加载笔刷和调色板数据并刷新列表 */
    suspend fun initPaletteList() {
        // Loading and grouping run on the Default dispatcher; every adapter update happens inside
        // the Main block below.
        withContext(Dispatchers.Default) {
            val brushItems = BrushPenRepository.getBrushItemList()
            val paletteBeanList = PaletteManager.instance.getPaletteBeanList()
            val bucketItems = brushItems.firstOrNull { it.toolResEnum == PaintToolResEnum.Bucket }
                ?.brushData?.modules ?: emptyList()
            // 按分组统计颜色数量
            val map = HashMap<String, PaletteClassifyItem>(paletteBeanList.size)
            // Groups are counted in one pass. For groups [A, A, B, A] the result is
            // A(pagerIndex 0, count 3) and B(pagerIndex 2, count 1). The first bean of a
            // group fixes its type, pagerIndex and isPay, and later beans only raise the count.
            // Sorting by pagerIndex restores first-appearance order, which the HashMap does not
            // keep.
            for (i in paletteBeanList.indices) {
                val bean = paletteBeanList[i]
                if (map.containsKey(bean.group)) {
                    val item = map[bean.group]!!
                    map[bean.group] = item.copy(count = item.count + 1)
                } else {
                    map[bean.group] = PaletteClassifyItem(bean.type, bean.group, i, 1, bean.isPay)
                }
            }
            val classifyList = map.values.sortedBy { it.pagerIndex }.toMutableList()
            // Both preload calls run on the background dispatcher, before the adapters receive
            // data.
            brushAdapter.loadPagFile(context)
            pageAdapter.preloadHolder(context, 42)

            withContext(Dispatchers.Main) {
                // Always takes the first item's tool, whatever brush index is selected afterwards.
                selectedToolEnum = brushItems.firstOrNull()?.toolResEnum
                brushAdapter.submitList(brushItems)
                classifyAdapter.setNewData(classifyList)
                pageAdapter.setData(paletteBeanList)
                effectAdapter.setNewData(bucketItems)
                val state = saveState
                // With no saved state, the last brush is selected only when the deco shop is
                // unlocked, with the flag true only in Brush mode. The effect row selects index 0,
                // with the flag true only in Normal mode.
                if (state == null) {
                    if (UnlockHelper.isDecoShopUnlocked()) {
                        brushAdapter.selectItem(
                            getLastSelectBrushIndex(),
                            PaintHelper.modeState.value == PaintMode.Brush
                        )
                    }
                    effectAdapter.setSelectPosition(0, PaintHelper.modeState.value == PaintMode.Normal)
                } else {
                    // The restore path applies all four saved indices without any mode checks.
                    effectAdapter.setSelectPosition(state.effectIndex)
                    classifyAdapter.setSelectPosition(state.classifyIndex)
                    brushAdapter.selectItem(state.brushIndex)
                    // The saved colour index is applied to the page at the restored group's
                    // pagerIndex. If that page wrapper does not exist yet, the colour index is
                    // skipped.
                    classifyAdapter.getItem(state.classifyIndex)?.pagerIndex
                        ?.let { pageAdapter.getPageWrapper(it) }?.colorAdapter
                        ?.selectPosition(state.colorIndex)
                }
                // The subscription button label comes from SubscribePao, falling back to a string
                // resource when it is null or empty.
                val subscribeText = SubscribePao.getName()
                if (!subscribeText.isNullOrEmpty()) {
                    binding.tvMaskPurchase.text = subscribeText
                } else {
                    binding.tvMaskPurchase.setText(R.string.color_setting_subs_dump_subscription_text)
                }
            }

            // The collector is set up only after the Main block finishes. Each emission first
            // hides the mask and clears isEnabledFlag. Normal mode then shows the effect row and
            // reapplies its selection. Any other mode shows the brush row and animates it, and if
            // the deco shop is locked it shows the mask, sets the flag, and sends a null resource.
            PaintHelper.modeState.collectIn(viewLifecycleScope) { mode: PaintMode ->
                binding.groupVipMask.setVisible(false)
                PaintHelper.isEnabledFlag = false
                if (mode == PaintMode.Normal) {
                    popup?.dismiss()
                    AppGlobal.showBrushPenLock.value = false
                    binding.rvBrush.setVisible(false)
                    binding.rvEffect.setVisible(true)
                    // Reapplies the current effect index when returning to Normal mode.
                    effectAdapter.setSelectPosition(effectAdapter.selectedPosition)
                } else {
                    binding.rvBrush.setVisible(true)
                    binding.rvEffect.setVisible(false)
                    startBrushEnterAnimation()
                    if (!UnlockHelper.isDecoShopUnlocked()) {
                        binding.groupVipMask.setVisible(true)
                        AioClickPoint.paintBrushSubsShow()
                        PaintHelper.isEnabledFlag = true
                        getOnPaintResourceSelected()?.invoke(null)
                    }
                }
            }
        }
    }

    /** 延迟获取当前分类页中可见的提示 View */
    suspend fun awaitVisibleTipView(): View? = suspendCancellableCoroutine { continuation ->
        postDelayed({
            // Resumes 100 ms later with the current page's slider if it is visible, or with null
            // otherwise, including when the page wrapper is missing.
            val view = pageAdapter.getPageWrapper(binding.paletteVp.currentItem)?.slider
            if (view != null && view.visibility == View.VISIBLE) {
                continuation.resume(view)
            } else {
                continuation.resume(null)
            }
        }, 100)
    }

    /** 构建画笔资源 */
    private fun buildPaintResource(
        tex: Texture,
        brush: BrushModuleData,
        toolType: PaintToolResEnum
    ): PaintResource {
        // Reshapes the texture by brush type. For roller, texture types 1 to 3 become type 3 with
        // the brush texPath, and type 1 reuses its colour as the second colour. For example, type
        // 1 with colour C gives Texture(3, C, C, path, texPath). Bucket turns type 3 into a copy
        // with the brush texPath. Eraser always gets Texture(-1, -1). Any other brush type keeps
        // the texture unchanged.
        val correctedTex = when (brush.type) {
            "roller" -> when (tex.type) {
                1 -> Texture(3, tex.color, tex.color, tex.path, brush.texPath)
                2 -> Texture(3, tex.color, tex.gradientColor, tex.path, brush.texPath)
                3 -> Texture(3, tex.color, tex.gradientColor, tex.path, brush.texPath)
                else -> tex
            }

            "bucket" -> when {
                tex.type == 3 -> Texture(3, tex.color, tex.gradientColor, tex.path, brush.texPath)
                // A bucket with its own texPath converts any other texture type. This
                // four-argument form places the brush texPath where the other branches put
                // tex.path.
                brush.texPath.isNotEmpty() -> Texture(3, tex.color, tex.gradientColor, brush.texPath)
                else -> tex
            }

            "eraser" -> Texture(-1, -1)
            else -> tex
        }
        // The tool type is passed through unchanged.
        return PaintResource(brush, correctedTex, toolType)
    }

    private fun onBrushItemClick(item: PaintToolItem, position: Int) {
        // Brush clicks are ignored in Normal mode, where the brush row is hidden.
        if (PaintHelper.modeState.value == PaintMode.Normal) return
        selectedToolEnum = item.toolResEnum
        // Saving the id makes getLastSelectBrushIndex pick this brush next time.
        SpKeyColor.saveLastBrushId(item.brushData.id)
        brushPopupWindow?.dismiss()
        val layoutManager = binding.rvBrush.layoutManager as LinearLayoutManager
        val view = layoutManager.findViewByPosition(position)
        // A popup is only considered when the item view is on screen and a module is already set.
        // Otherwise the else branch restores the stored module.
        if (view != null && brushModule != null) {
            AppGlobal.showBrushPenLock.value = false
            val location = IntArray(2)
            view.getLocationInWindow(location)
            // A choice in the popup stores its module index under this brush's id, so a later
            // restore picks it. It then applies the module to the current page.
            val onItemClick: (BrushModuleData, Int) -> Unit = { data, index ->
                SpCacheUtils.putCachedWithSuffix(SpKeyColor.LastUseBrushModuleIndex, item.brushData.id, index)
                brushModule = data
                pageAdapter.getPageWrapper(binding.paletteVp.currentItem)
                    ?.colorAdapter
                    ?.applyBrushModule(brushModule, false)
            }
            // The global hideBrushPopup flag suppresses the popup, and the cast requires a
            // Boolean.
            if (!(AppGlobal.get(AppGlobal.Keys.hideBrushPopup) as Boolean)) {
                // Used as an expression, this when must cover every PaintToolResEnum value, so
                // adding a tool needs a new branch here.
                val layout: AutoConstraintLayout = when (item.toolResEnum) {
                    PaintToolResEnum.Bucket -> BrushBucketPopup(context).show(item, onItemClick)
                    PaintToolResEnum.Crayon,
                    PaintToolResEnum.Eraser,
                    PaintToolResEnum.Pencil,
                    PaintToolResEnum.Marker,
                    PaintToolResEnum.RowBrush,
                    PaintToolResEnum.Spray -> BrushPenPopup(context).bindPaintTool(item, onItemClick)

                    PaintToolResEnum.Roller,
                    PaintToolResEnum.Seal -> BrushEffectPopup(context).show(item, onItemClick)
                }
                // This layout's bounds in its parent's coordinates, passed to Popup.
                val rect = Rect(left, top, right, bottom)
                popup?.dismiss()
                // Requires the view's context to be an Activity; the cast throws otherwise.
                val brushPopup = Popup(context as Activity, layout, rect)
                popup = brushPopup
                // Each tool's popupOffsetX and popupOffsetY, converted with toPxInt, move the
                // popup left and up from the item's window position.
                brushPopup.showAt(
                    location[0] - item.toolResEnum.popupOffsetX.toPxInt(),
                    location[1] - item.toolResEnum.popupOffsetY.toPxInt()
                )
            }
        } else {
            // 首次点击时恢复上次使用的笔刷样式
            val lastUseBrushIndex =
                SpCacheUtils.get(SpKeyColor.LastUseBrushModuleIndex, item.brushData.id) as Int
            val modules = item.brushData.modules
            // With three modules, a stored 2 gives modules[2]. A stored 5 or -1 gives the first
            // module, or null if there are none.
            brushModule = if (lastUseBrushIndex in 0..modules.lastIndex) {
                modules[lastUseBrushIndex]
            } else {
                item.brushData.modules.firstOrNull()
            }
            pageAdapter.getPageWrapper(binding.paletteVp.currentItem)
                ?.colorAdapter
                ?.applyBrushModule(brushModule, false)
        }
    }

    private fun onClassifySelected(position: Int, item: PaletteClassifyItem) {
        // Moves to the group's first page; onPageSelected then syncs the classify bar and
        // indicator.
        binding.paletteVp.currentItem = item.pagerIndex
        binding.indicatorView.setClassifyItem(item)
    }

    private fun onColorSelected(selectTexture: Texture) {
        selectedTexture = selectTexture
        // The texture is kept before these checks, so a later effect choice can still use it.
        val toolType = selectedToolEnum ?: return
        val brush = brushModule ?: return
        paintResourceCallback?.invoke(buildPaintResource(selectTexture, brush, toolType))
    }

    private fun onEffectSelected(index: Int, item: BrushModuleData) {
        // With no colour picked yet, the effect click leaves the tool, the module and the page
        // unchanged.
        val selectTexture = selectedTexture ?: return
        val toolType = PaintToolResEnum.Bucket
        selectedToolEnum = toolType
        brushModule = item

        // Effects always use the Bucket tool, with the effect module as the brush.
        paintResourceCallback?.invoke(buildPaintResource(selectTexture, item, toolType))

        pageAdapter.getPageWrapper(binding.paletteVp.currentItem)
            ?.colorAdapter
            ?.applyBrushModule(brushModule, false)
    }

    /**
     * 处理同步分类栏与ViewPage
     */
    // ========== 事件处理 ==========
    private fun syncClassifyToPage(position: Int) {
        // Walks every classify item and keeps the pagerIndex and index of the last one whose
        // group matches the page's group; if none matches, both stay equal to position. With items
        // A(start 0) and B(start 5), page 7 maps to B at index 1 with offset 2 inside the group.
        val paletteBean = pageAdapter.getItem(position) as PaletteBean
        val paletteClassifyItem = classifyAdapter.data
            .foldIndexed(Pair(position, position)) { index, acc, item ->
                return@foldIndexed when (item.group == paletteBean.group) {
                    true -> acc.copy(
                        first = item.pagerIndex, second = index
                    )

                    else -> acc
                }
            }.let {
                // i is the page's offset inside its group. When no group matches, it is 0 and
                // position itself is used as the classify index.
                val i = position - it.first
                val item = classifyAdapter.getItem(it.second)
                item?.let {
                    binding.indicatorView.setClassifyItem(
                        it, i
                    )
                }
                classifyAdapter.setSelectPosition(it.second, false)
                it
            }

        val smoothScroller = CenterSmoothScroller(
            context
        )
        // Smooth-scrolls the classify bar toward the matched group with CenterSmoothScroller.
        smoothScroller.targetPosition = paletteClassifyItem.second
        binding.paletteClassifyRv.layoutManager?.startSmoothScroll(smoothScroller)
        // Reapplies the current brush module to the newly shown page's colours.
        pageAdapter.getPageWrapper(position)?.colorAdapter
            ?.applyBrushModule(brushModule, false) // 重新选中同步颜色
    }

    private fun onPurchaseResult(event: GooglePayPurchaseResultEvent) {
        // Only successful purchases act. The brush is reselected only for subscriptions in Brush
        // mode, but any success hides the mask and clears isEnabledFlag.
        if (event.action != GooglePayPurchaseResultEvent.Action.Success) return
        if (event.isSubscription && PaintHelper.modeState.value == PaintMode.Brush) {
            refreshBrushSelection()
        }
        binding.groupVipMask.setVisible(false)
        PaintHelper.isEnabledFlag = false
    }

    private fun onVipStateChanged(isVip: Boolean) {
        // Acts the same way for any VIP change: it reselects in Brush mode, then hides the mask
        // and clears isEnabledFlag.
        if (PaintHelper.modeState.value == PaintMode.Brush) {
            refreshBrushSelection()
        }
        binding.groupVipMask.setVisible(false)
        PaintHelper.isEnabledFlag = false
    }

    private fun onAdEvent(event: AdEvent) {
        // Only a rewarded ad, while the current unlock target is the deco shop and the mode is
        // Brush, saves the unlock and reselects; all other cases change nothing.
        if (event.reward && UnlockHelper.isCurrentUnlockComp("princess_decoshop")) {
            if (PaintHelper.modeState.value == PaintMode.Brush) {
                UnlockHelper.saveRewardUnlock("princess_decoshop")
                binding.groupVipMask.setVisible(false)
                PaintHelper.isEnabledFlag = false
                refreshBrushSelection()
            }
        }
    }

    /** 显示画笔进入动画 */
    fun startBrushEnterAnimation() {
        // Does nothing while the deco shop is locked. Otherwise the animation is posted to rvBrush
        // and uses whatever item views the list has when it runs.
        if (!UnlockHelper.isDecoShopUnlocked()) return
        popup?.dismiss()
        binding.rvBrush.post { playBrushEnterAnimation() }
    }

    private var brushAnimator: Animator? = null

    private fun playBrushEnterAnimation() {
        popup?.dismiss()
        // Listeners are removed before cancel, so cancelling an earlier run does not trigger its
        // refreshBrushSelection.
        brushAnimator?.removeAllListeners()
        brushAnimator?.cancel()

        val brushSet = AnimatorSet()
        // Slides the whole list up from 94, converted with toPxFloat, to its rest position with
        // the default duration.
        val rvAlpha = ObjectAnimator.ofFloat(
            binding.rvBrush,
            View.TRANSLATION_Y,
            94f.toPxFloat(), 0f
        )
        // Clears the selection during the animation; the end or cancel listener reselects.
        brushAdapter.selectItem(-1)
        val aniSet = AnimatorSet()
        val listAnimator = ArrayList<Animator>()
        for (i in 0 until binding.rvBrush.childCount) {
            val child = binding.rvBrush.getChildAt(i)
            // Set before the start delay, so items wait off their rest position instead of showing
            // there first.
            child.translationY = 157f.toPxFloat()
            val animator = ObjectAnimator.ofFloat(
                child, View.TRANSLATION_Y, 157f.toPxFloat(), 0f.toPxFloat()
            )
            animator.duration = 300
            animator.interpolator = OvershootInterpolator()
            // Staggers the items; for example, child 3 starts 180 ms after the item phase begins
            // and overshoots over 300 ms.
            animator.startDelay = i * 60L
            listAnimator.add(animator)
        }
        aniSet.playTogether(listAnimator)
        // The list slide finishes before any item starts moving.
        brushSet.playSequentially(rvAlpha, aniSet)
        brushAnimator = brushSet
        brushSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Both end and cancel restore the selection cleared at the start.
                refreshBrushSelection()
            }

            override fun onAnimationCancel(animation: Animator) {
                refreshBrushSelection()
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
        brushSet.start()

    }

    /**
     * 关闭笔刷弹窗并取消动画
     */
    fun release() {
        // Removing listeners before cancel keeps release from reselecting a brush.
        popup?.dismiss()
        brushAnimator?.removeAllListeners()
        brushAnimator?.cancel()
    }

    fun refreshBrushSelection() {
        // Relies on the last-used logic, including its fallback to 0 for locked paid modules.
        brushAdapter.selectItem(getLastSelectBrushIndex())
    }

    /** 设置遮罩点击 */
    private fun setupMask() {
        // 拦截点击，避免穿透遮罩
        binding.ivMaskColor.setOnClickListener { }
        binding.tvMaskPurchase?.setOnClickListener { view ->
            if (ClickUtils.isViewFastClickWithin(view, 800L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            AioClickPoint.paintBrushSubsBtnClick()
            // Opens the subscription popup on the top activity, passing deco-shop identifiers and
            // the BrushPen type.
            ActivityManager.getInstance().withTopActivity { activity ->
                SubscribePao.show(
                    activity as Activity,
                    SubscribePopupExtra(
                        "princess_decoshop",
                        "princess_decoshop",
                        true,
                        ResType.ResId(R.drawable.color_img_brush_unlcok_item),
                        SubscribePopupExtra.Type.BrushPen
                    )
                )
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // 数据设置
        binding.paletteVp.adapter = pageAdapter
        binding.rvBrush.adapter = brushAdapter

        // On every value, mask visibility and isEnabledFlag follow the deco-shop lock, not the
        // emitted value. True clears the tool and the selection. False, outside Normal mode and
        // when unlocked, reselects the last brush.
        viewLifecycleScope.launch {
            AppGlobal.showBrushPenLock.collect { showBrushLock: Boolean ->
                // 根据解锁状态显示或隐藏遮罩层
                binding.groupVipMask.setVisible(!UnlockHelper.isDecoShopUnlocked())
                if (binding.groupVipMask.visibility == View.VISIBLE) {
                    AioClickPoint.paintBrushSubsShow()
                }
                PaintHelper.isEnabledFlag = !UnlockHelper.isDecoShopUnlocked()
                // 显示锁定时取消画笔选中
                if (showBrushLock) {
                    selectedToolEnum = null
                    brushAdapter.selectItem(-1)
                } else if (PaintHelper.modeState.value != PaintMode.Normal && UnlockHelper.isDecoShopUnlocked()) {
                    // 恢复画笔选中状态
                    refreshBrushSelection()
                }
            }
        }

        // 订阅相关事件
        KidsRxBus.subscribeType(
            this@PaletteLayout, GooglePayPurchaseResultEvent::class.java, ::onPurchaseResult
        )
        KidsRxBus.subscribeEvent(this@PaletteLayout, KidsEvent.VIP_STATE_CHANGE, ::onVipStateChanged)
        KidsRxBus.subscribeType(this, AdEvent::class.java, ::onAdEvent)
        // The lifecycle observer is added only when the context is a LifecycleOwner, matching the
        // removal on detach.
        if (context is LifecycleOwner) {
            (context as LifecycleOwner).lifecycle.addObserver(lifecycleListener)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cleared here and assigned again on the next attach.
        binding.paletteVp.adapter = null // 断开引用
        binding.rvBrush.adapter = null
        KidsRxBus.unregister(this@PaletteLayout)
        if (context is LifecycleOwner) {
            (context as LifecycleOwner).lifecycle.removeObserver(lifecycleListener)
        }
    }

    /**
     * 恢复保存状态
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        // A PaletteSaveState is kept for initPaletteList, so the restore must happen before that
        // call to take effect. Any exception is printed and swallowed.
        try {
            (state as? PaletteSaveState)?.let {
                saveState = it
                super.onRestoreInstanceState(it)
                return
            }
            super.onRestoreInstanceState(state)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 保存当前状态
     */
    override fun onSaveInstanceState(): Parcelable {
        // Requires the superclass to return a non-null state.
        val superState = super.onSaveInstanceState()!!
        return PaletteSaveState(superState).apply {
            effectIndex = effectAdapter.selectedPosition
            brushIndex = brushAdapter.getSelectedPosition()
            classifyIndex = classifyAdapter.selectedPosition
            // Falls back to 0 when the current page has no wrapper.
            colorIndex = pageAdapter.getPageWrapper(binding.paletteVp.currentItem)?.colorAdapter
                ?.selectedPosition ?: 0
        }
    }

    /**
     * Each ON_START of the owning lifecycle posts POPUP_STATE with false.
     */
    private val lifecycleListener = LifecycleEventObserver { source, event ->
        if (event == Lifecycle.Event.ON_START) {
            KidsRxBus.postWithKey(KidsEvent.POPUP_STATE, false)
        }
    }

    /**
     * Doubles the outer edges of the classify list. With spacing s, the first item gets left 2s
     * and right s, the last gets left s and right 2s, and others get s on each side, so neighbours
     * sit 2s apart. A single item matches the first branch and gets only s on its right.
     */
    class ClassifyItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * Converts 14 through pxToAutoInt on every call.
         */
        private fun getItemSpacing(): Int = 14.pxToAutoInt()

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val manager = parent.layoutManager as? LinearLayoutManager ?: return
            val size = manager.itemCount
            val spacing = getItemSpacing()
            when (manager.getPosition(view)) {
                0 -> {
                    outRect.left = spacing * 2
                    outRect.right = spacing
                }

                size - 1 -> {
                    outRect.left = spacing
                    outRect.right = spacing * 2
                }

                else -> {
                    outRect.left = spacing
                    outRect.right = spacing
                }
            }
        }
    }

    /**
     * 保存调色板状态
     */
    class PaletteSaveState : BaseSavedState {
        /**
         * The parcel constructor reads these fields in the same order that writeToParcel writes
         * them: brush, classify, colour, effect.
         */
        var brushIndex: Int = 0
        var classifyIndex: Int = 0
        var colorIndex: Int = 0
        var effectIndex: Int = 0

        constructor(parcelable: Parcelable) : super(parcelable)

        /**
         * A null parcel leaves all four indices at 0.
         */
        constructor(source: Parcel?) : super(source) {
            brushIndex = source?.readInt() ?: 0
            classifyIndex = source?.readInt() ?: 0
            colorIndex = source?.readInt() ?: 0
            effectIndex = source?.readInt() ?: 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(brushIndex)
            out.writeInt(classifyIndex)
            out.writeInt(colorIndex)
            out.writeInt(effectIndex)
        }

        /**
         * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
         * requires.
         */
        companion object CREATOR : Parcelable.Creator<PaletteSaveState> {
            override fun createFromParcel(source: Parcel): PaletteSaveState = PaletteSaveState(source)

            override fun newArray(size: Int): Array<PaletteSaveState?> = arrayOfNulls(size)
        }
    }
}
