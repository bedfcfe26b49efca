/*
 * Shows a tool's brush modules in a two-row horizontal grid and gates paid brushes behind the
 * "princess_decoshop" product. show() keeps the tool and the caller's callback, sets the corner
 * badges for the tool type, and wraps the click. A free or unlocked brush goes to the caller, and
 * anything else opens the subscription screen. While the view is attached, bus listeners replay
 * the current selection after a payment or a rewarded ad, and they clear highlights when the
 * unlock is deselected. All listeners are dropped on detach, and they do nothing until show() has
 * stored a tool.
 */
package com.ralbetec.jalnoren.color.ui.view.palette.popup

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnoren.color.app.AppGlobal
import com.jalnoren.color.utils.KidsUIUtil
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.kt.toPxInt
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.rxbus.event.AdEvent
import com.jalnoren.color.utils.rxbus.event.UnlockItemEvent
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorViewBrushPopupEffectBinding
import com.jalnoren.service.coloring.api.base.ResType
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao
import com.jalnoren.service.coloring.api.pay.SubscribePao
import com.jalnoren.service.coloring.api.pay.bean.SubscribePopupExtra
import com.ralbetec.jalnoren.autolayout.widget.AutoConstraintLayout
import com.ralbetec.jalnoren.color.core.bean.brush.BrushModuleData
import com.ralbetec.jalnoren.color.ui.view.palette.PaintToolItem
import com.ralbetec.jalnoren.color.ui.view.palette.PaintToolResEnum
import com.ralbetec.jalnoren.color.util.helper.UnlockHelper
import com.taldavex.magina.autolayout.AutoLayout

class BrushEffectPopup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AutoConstraintLayout(context, attrs), IBrushPopup {

    override var dismissPopupCallback: (() -> Unit) = {}
    private val binding: ColorViewBrushPopupEffectBinding by lazy {
        ColorViewBrushPopupEffectBinding.inflate(LayoutInflater.from(context), this)
    }
    /**
     * This is kept so the bus handlers can replay a click once a brush unlocks. It does nothing
     * until show() sets it.
     */
    private var onItemClick: ((BrushModuleData, Int) -> Unit) = { _, _ -> }
    /**
     * Stays null until show(). The payment and ad handlers skip their work while it is null.
     */
    private var item: PaintToolItem? = null

    init {
        // Items fill two rows before moving along horizontally. Only horizontal scrolling is
        // switched off.
        binding.rvList.layoutManager = object : GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false) {
            override fun canScrollHorizontally(): Boolean = false
        }
    }

    /**
     * The tool and callback are stored first so that event handlers arriving later can reach them.
     */
    fun show(item: PaintToolItem, onItemClick: (BrushModuleData, Int) -> Unit) = apply {
        this.item = item
        this.onItemClick = onItemClick
        // 有公主权益，不显示角标
        if (UnlockHelper.isProductUnlocked("princess_decoshop")) {
            binding.ivMask.setVisible(false)
            binding.ivVip.setVisible(false)
        } else {
            // 擀面杖、印章显示角标
            when (item.toolResEnum) {
                // Roller badge size in design units: 92 wide and 182 high, converted with toPxInt.
                PaintToolResEnum.Roller -> {
                    // 修正角标大小
                    binding.ivMask?.let {
                        // The type is checked before casting. Assigning layoutParams back makes
                        // the view pick up the new size and margin.
                        if (it.layoutParams is ConstraintLayout.LayoutParams) {
                            it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams)
                                .apply {
                                    width = 92.toPxInt()
                                    height = 182.toPxInt()
                                    // The margin checks run in order, and a long screen wins
                                    // first. For example, a screen that is not long with a ratio
                                    // of 0.65 gets 15, a ratio of 0.40 gets 19, and a ratio of
                                    // 0.50 gets 14.
                                    rightMargin =
                                        if (KidsUIUtil.isLongScreen()) 16.toPxInt() else if (AutoLayout.getScreenRatio() in 0.6f..0.68f) 15.toPxInt() else if (AutoLayout.getScreenRatio() < 0.45f) 19.toPxInt() else 14.toPxInt()
                                }
                        }
                    }
                    binding.ivMask.setImageResource(R.drawable.color_img_brush_module_popup_2)
                    binding.ivMask.setVisible(true)
                    binding.ivVip.setVisible(true)
                }
                // Seal uses a square badge of 182 by 182 and the same margin rule as Roller.
                PaintToolResEnum.Seal -> {
                    // 修正角标大小
                    binding.ivMask?.let {
                        if (it.layoutParams is ConstraintLayout.LayoutParams) {
                            it.layoutParams = (it.layoutParams as ConstraintLayout.LayoutParams)
                                .apply {
                                    width = 182.toPxInt()
                                    height = 182.toPxInt()
                                    rightMargin =
                                        if (KidsUIUtil.isLongScreen()) 16.toPxInt() else if (AutoLayout.getScreenRatio() in 0.6f..0.68f) 15.toPxInt() else if (AutoLayout.getScreenRatio() < 0.45f) 19.toPxInt() else 14.toPxInt()
                                }
                        }
                    }
                    binding.ivMask.setImageResource(R.drawable.color_img_brush_module_popup_4)
                    binding.ivMask.setVisible(true)
                    binding.ivVip.setVisible(true)
                }
                else -> {
                    // Other tool types show no badges, even without the product.
                    binding.ivMask.setVisible(false)
                    binding.ivVip.setVisible(false)
                }
            }
        }
        // The caller's callback is wrapped so that a paid brush is checked for an unlock before it
        // reaches the caller.
        binding.rvList.setPaintTool(item) { brush: BrushModuleData, index: Int ->
            if (!brush.isPay || UnlockHelper.isComponentUnlocked(
                    product = "princess_decoshop",
                    compId = item.brushData.id
                )
            ) {
                // Runs for a free brush, or a paid one whose component is unlocked. The unlock is
                // checked with the tool's brushData id.
                onItemClick(brush, index)
            } else {
                // 点击显示订阅界面
                val context = context as Activity
                // Casting context to Activity needs the view to be hosted directly in an Activity.
                // Any other context throws a ClassCastException here.
                SubscribePao.show(
                    activity = context, extra = SubscribePopupExtra(
                        "princess_decoshop",
                        item.brushData.id,
                        true,
                        ResType.ResId(item.toolResEnum.resId),
                        type = SubscribePopupExtra.Type.BrushPen
                    )
                )
            }
        }
    }

    /**
     * Every subscription uses this view as its key, so the unregister in onDetachedFromWindow
     * removes them all. Attaching again subscribes again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 支付页面操作，成功后发布
        KidsRxBus.subscribeOnMain(this, KidsEvent.PAY_SUCCESS_CONFIRM) { _ ->
            binding.ivMask.setVisible(!UnlockHelper.isProductUnlocked("princess_decoshop"))
            // After payment, a tool now unlocked replays the selected brush and its index through
            // the stored callback. Nothing happens if no brush is selected.
            item?.let { paintTool ->
                if (UnlockHelper.isUnlockedFor("princess_decoshop",
                        paintTool.brushData.id)) {
                    binding.rvList.getSelectBrushModule()?.let { brush ->
                        onItemClick(brush, binding.rvList.getSelectBrushModuleIndex())
                    }
                }
            }
        }
        // 监听广告事件
        KidsRxBus.subscribeTypeOnMain(this, AdEvent::class.java) { adEvent: AdEvent ->
            item?.let { paintTool ->
                if (adEvent.reward && UnlockHelper.isCurrentUnlockComp(paintTool.brushData.id)) {
                    // Only a rewarded ad for the component currently being unlocked counts. The
                    // unlock is saved before the replay so later checks see it.
                    UnlockHelper.saveRewardUnlock(paintTool.brushData.id)
                    binding.rvList.getSelectBrushModule()?.let { brush ->
                        onItemClick(brush, binding.rvList.getSelectBrushModuleIndex())
                    }
                }
            }
        }
        // 监听权益选中事件
        KidsRxBus.subscribeTypeOnMain(this, UnlockItemEvent::class.java) { event ->
            // 权益解禁的情况，可能是当前选中，可能是解禁的是其他的权益
            if (event.productId == "princess_decoshop") {
                // 清除高亮
                if (!event.select) {
                    // Only a deselection of this product clears the highlight. A selection leaves
                    // the highlight as it is.
                    binding.rvList.clearHighlight()
                }
            }
        }
        // 监听选中事件，用来清空高亮，互斥
        if (GraftColoringPao.isPrincessMode()) {
            // This listener exists only in princess mode.
            KidsRxBus.subscribeOnMain(this, KidsEvent.UNLOCK_ITEM_SELECT) { isSelected ->
                if (AppGlobal.getValueOrDefault(
                        AppGlobal.Keys.selectedUnlockProduct
                    ) == "princess_decoshop"
                ) {
                    // The payload must be a Boolean or this cast throws. The highlight is cleared
                    // only when the stored selected product is this one and it was deselected.
                    if (!(isSelected as Boolean)) {
                        // 清除高亮
                        binding.rvList.clearHighlight()
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes all bus listeners tied to this view, so no handlers run while it is detached.
        KidsRxBus.unregister(this)
    }
}
