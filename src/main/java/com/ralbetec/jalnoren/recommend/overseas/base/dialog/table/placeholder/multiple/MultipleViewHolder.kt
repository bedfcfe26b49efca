/*
 * Chooses a promotion layout by item count and inflates it into the dialog's content container,
 * replacing what was there. After the next layout pass it reports exposure once and scales the
 * container so that the item view's width fits the shorter screen side minus 20 dp on each side.
 * When enlarged, it also adds to the container's bottom margin.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.table.placeholder.multiple

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.table.placeholder.multiple.model.ILayoutView
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.table.placeholder.multiple.model.LayoutFiveView
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.table.placeholder.multiple.model.LayoutThreeView
import com.ralbetec.jalnoren.recommend.overseas.config.tablescreen.TableScreenConfig

class MultipleViewHolder private constructor() {
    
    /** 保存当前布局 View */
    private var layoutView: ILayoutView? = null

    companion object {
        fun create(): MultipleViewHolder {
            return MultipleViewHolder()
        }
    }

    private fun buildForViews(
        parentView: ViewGroup, config: TableScreenConfig?, onClickListener: View.OnClickListener
    ) {
        // Null or empty list gives no layout, and the early return below then leaves the parent
        // unchanged. Exactly 3 items use LayoutThreeView; any other count (1, 2, 4, 6…) uses
        // LayoutFiveView.
        layoutView = when {
            // 没有推广位
            config?.promotionList.isNullOrEmpty() -> null
            // 三个推广位
            config?.promotionList?.size == 3 -> LayoutThreeView()
            // 其他数量
            else -> LayoutFiveView()
        }
        val itemView = layoutView?.createView(
            parentView.context, config, onClickListener
        ) ?: return
        // Children are cleared only once a new item view exists.
        parentView.removeAllViews()
        parentView.addView(itemView)

        // 缩放适配
        parentView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removes itself first, so exposure and scaling run once per bind.
                parentView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // 曝光
                layoutView?.onShow()

                // 缩放
                layoutView?.let { view ->
                    val width: Int = parentView.context.resources.displayMetrics.widthPixels
                    val height: Int = parentView.context.resources.displayMetrics.heightPixels

                    val padding = 20
                    // For example, on a 1080×2400 px screen where 40 dp converts to 120 px,
                    // maxWidth = 1080 − 120 = 960.
                    val maxWidth: Float = Math.min(width * 1.0f, height * 1.0f) - (padding * 2).dpToPx()
                    // For example, with an item view 480 px wide, the scale is 960 / 480 = 2.0,
                    // applied to both axes.
                    val scale: Float = maxWidth / itemView.width
                    parentView.scaleX = scale
                    parentView.scaleY = scale
                    // Only enlargement changes the bottom margin; a scale of 1 or less just
                    // shrinks the view. The parent's layout params must be
                    // RelativeLayout.LayoutParams.
                    if (scale > 1) {
                        with(parentView.layoutParams as RelativeLayout.LayoutParams) {
                            // Half of the extra width: 480 × (2.0 − 1) / 2 = 240 px, added to the
                            // existing bottom margin.
                            val marginBottom = (itemView.width * (scale - 1) / 2).toInt()
                            (parentView.layoutParams as RelativeLayout.LayoutParams).bottomMargin =
                                this.bottomMargin + marginBottom
                        }
                        parentView.requestLayout()
                    }
                }
            }
        })
    }

    fun bind(
        parentView: ViewGroup, config: TableScreenConfig?, onClickListener: View.OnClickListener
    ) {
        // Each call rebuilds the layout and registers a new one-shot layout listener.
        buildForViews(parentView, config, onClickListener)
    }

    fun release() {
        // Does nothing when no layout was chosen.
        layoutView?.release()
    }
}
