/*
 * Shows a horizontal row of brush tools in which one item at a time is raised, pulses and plays a
 * light animation from a PAG file. A click passes the debounce and the hiddenFlag check, then goes
 * to selectItem. selectItem stores the index, redraws the old and new rows and calls the click
 * callback. Each rebind runs bindItem, which compares that index with the holder's position and
 * then raises or lowers the image. Call loadPagFile before rows bind so that every holder shares
 * one loaded file. Until then, each selected row loads the asset by its path.
 */
package com.ralbetec.jalnoren.color.ui.view.palette

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.jalnoren.color.app.AppGlobal
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorItemPaletteBrushBinding
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.ralbetec.jalnoren.color.util.pxToAutoFloat
import com.ralbetec.jalnoren.color.util.pxToAutoInt
import com.ralbetec.jalnoren.color.util.scaleByDeviceType
import com.taldavex.magina.autolayout.AutoLayout
import org.libpag.PAGFile

class BrushAdapter(private val onBrushItemClick: (PaintToolItem, Int) -> Unit) :
    BaseQuickAdapter<PaintToolItem, BrushAdapter.BrushViewHolder>() {

    /**
     * Index of the highlighted brush, or -1 before any selection. Only selectItem changes it, and
     * each holder compares its own position with it when bound.
     */
    private var selectedPosition = -1
    /**
     * Handed to every holder on bind. While it is null, selected holders load the same asset path
     * themselves.
     */
    private var pagFile: PAGFile? = null

    fun getSelectedPosition() = selectedPosition

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ) = BrushViewHolder(parent)

    override fun onBindViewHolder(
        holder: BrushViewHolder,
        position: Int,
        item: PaintToolItem?
    ) {
        // When the base adapter supplies a null item, the holder is left unbound and gets no click
        // listener.
        item?.let { item ->
            holder.pagFile = pagFile
            holder.bindItem(selectedPosition, item)
            holder.itemView.setOnClickListener {
                // A second tap on the same view within 800 ms of the previous one is ignored, so
                // rapid taps give one sound and one selection.
                if (!ClickUtils.isViewFastClickWithin(it, 800L)) {
                    SoundManager.getInstance().playClick()
                    // When hiddenFlag is true, the tap still plays the click sound but changes no
                    // selection and fires no callback.
                    if (AppGlobal.getValueOrDefault(AppGlobal.Keys.hiddenFlag).not()) {
                        selectItem(position)
                    }
                }
            }
        }
    }

    fun loadPagFile(context: Context) {
        pagFile = PAGFile.Load(context.assets, "pag/color_paint_brush_light.pag")
    }

    /**
     * Only the old and new rows are redrawn when the selection moves. The callback fires even when
     * the same position is selected again. Passing isNotifyItemEvent = false changes the highlight
     * without reporting it.
     */
    fun selectItem(position: Int, isNotifyItemEvent: Boolean = true) {
        val cache = selectedPosition
        selectedPosition = position
        if (cache != position) {
            notifyItemChanged(cache)
            notifyItemChanged(position)
        }
        // For a position with no item, getItem gives null and nothing is reported.
        getItem(position)?.let {
            if (isNotifyItemEvent) {
                onBrushItemClick(it, position)
            }
        }

    }

    class BrushViewHolder(parent: ViewGroup) :
        QuickViewHolder(R.layout.color_item_palette_brush, parent), View.OnAttachStateChangeListener {

        var pagFile: PAGFile? = null
        private val binding = ColorItemPaletteBrushBinding.bind(itemView)

        init {
            // Every row starts lowered by 48 auto-scaled px. Selection animates the image up to 0,
            // and deselection animates it back to this same offset.
            binding.ivImage.translationY = 48f.pxToAutoFloat()
            itemView.addOnAttachStateChangeListener(this)
        }

        fun bindItem(selectPosition: Int, item: PaintToolItem) {
            // The running animation is stored in the image's tag so a rebind or a detach can
            // cancel it before anything new starts. Without this, an infinite pulse would keep
            // running on a recycled row.
            val oldAnim = binding.ivImage.getTag()
            if (oldAnim is Animator) {
                oldAnim.cancel()
            }
            // Selection is decided by this holder's current adapter position, not by the item
            // itself.
            if (selectPosition == bindingAdapterPosition) {
                binding.ivImage.setImageResource(item.toolResEnum.selectedResId)
                // 开启动画
                val objectAnimation1: ObjectAnimator = ObjectAnimator.ofFloat(
                    binding.ivImage,
                    View.TRANSLATION_Y,
                    binding.ivImage.translationY,
                    0f
                )
                    .setDuration(150)
                // The pulse waits 150 ms, which is the length of the raise. It then scales 1 →
                // 1.05 → 1 over 1200 ms and repeats until it is cancelled.
                val objectAnimation2 =
                    ObjectAnimator.ofFloat(binding.ivImage, View.SCALE_X, 1f, 1.05f, 1f)
                        .apply {
                            startDelay = 150
                            duration = 1200
                            repeatCount = ObjectAnimator.INFINITE
                        }
                val objectAnimation3 =
                    ObjectAnimator.ofFloat(binding.ivImage, View.SCALE_Y, 1f, 1.05f, 1f)
                        .apply {
                            startDelay = 150
                            duration = 1200
                            repeatCount = ObjectAnimator.INFINITE
                        }
                // The pivot is the horizontal centre and the bottom edge of the scaled item size,
                // so the pulse grows upward from the base. For Pencil, pivotX is half of 100 after
                // auto-scaling.
                binding.ivImage.pivotX =
                    item.toolResEnum.width.pxToAutoInt() / 2f //设置X轴缩放的圆心坐标
                binding.ivImage.pivotY =
                    item.toolResEnum.height.toFloat().pxToAutoFloat() //设置Y轴缩放的圆心坐标
                val animatorSet = AnimatorSet()
                animatorSet.playTogether(objectAnimation1, objectAnimation2, objectAnimation3)
                animatorSet.start()
                binding.ivImage.tag = animatorSet
                binding.pagView.setVisible(true)
                // 选中状态开启画笔使用动画
                pagFile?.let {
                    binding.pagView.setComposition(it)
                } ?: run {
                    binding.pagView.setAssetsPath("pag/color_paint_brush_light.pag")
                }
                binding.pagView.play()
            } else {
                // A cancelled pulse can leave the scale mid-way, so it is reset to 1 before the
                // image is lowered again.
                binding.ivImage.setImageResource(item.toolResEnum.normalResId)
                binding.ivImage.scaleX = 1f
                binding.ivImage.scaleY = 1f

                val oldAnim = binding.ivImage.getTag()
                if (oldAnim is Animator) {
                    oldAnim.cancel()
                }
                // 开启动画
                val objectAnimation1: ObjectAnimator = ObjectAnimator.ofFloat(
                    binding.ivImage,
                    View.TRANSLATION_Y,
                    binding.ivImage.translationY,
                    48f.pxToAutoFloat()
                )
                    .setDuration(150)
                // The lowering starts from the current translationY, so a row caught mid-raise
                // slides down from wherever it stopped.
                objectAnimation1.start()
                binding.ivImage.tag = objectAnimation1
                binding.pagView.setVisible(false)
                binding.pagView.pause()
            }
            // Row size comes from the tool's enum entry. Both margins are 30 auto-scaled px when
            // AutoLayout.getScreenRatio() > 0.9, otherwise scaleByDeviceType(3, 19).
            if (itemView.layoutParams is ViewGroup.MarginLayoutParams) {
                val lp = itemView.layoutParams as ViewGroup.MarginLayoutParams
                lp.width = item.toolResEnum.width.pxToAutoInt()
                lp.height = item.toolResEnum.height.pxToAutoInt()
                lp.leftMargin =
                    if (AutoLayout.getScreenRatio() > 0.9)
                        30.pxToAutoInt()
                    else
                        3.scaleByDeviceType(19)
                lp.rightMargin =
                    if (AutoLayout.getScreenRatio() > 0.9)
                        30.pxToAutoInt()
                    else
                        3.scaleByDeviceType(19)
                itemView.layoutParams = lp
            }
        }

        override fun onViewAttachedToWindow(v: View) {
        }

        /**
         * Rows that scroll off or get recycled stop their animator and PAG playback here. They
         * restart only when bound again.
         */
        override fun onViewDetachedFromWindow(v: View) {
            val oldAnim = binding.ivImage.getTag()
            if (oldAnim is Animator) {
                oldAnim.cancel()
            }
            binding.pagView.pause()
        }
    }
}
