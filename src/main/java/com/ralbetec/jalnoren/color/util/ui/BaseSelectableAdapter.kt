/*
 * Tracks one selected row index for a quick adapter and ties clicks to it: views passed to
 * bindItemClick play the palette click sound and call setSelectPosition. setSelectPosition stores
 * the new index, redraws the old and new rows when they differ, then calls the constructor's
 * listener if getItem finds an item there and notify is true.
 */
package com.ralbetec.jalnoren.color.util.ui

import android.view.View
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 可选中的适配器基类
 * 自动处理选中状态、点击事件和音效播放
 */
abstract class BaseSelectableAdapter<T, VH : BaseViewHolder>(
    layoutResId: Int,
    private val onSelectedListener: (Int, T) -> Unit
) : BaseQuickAdapter<T, VH>(layoutResId) {

    /** 当前选中的位置 */
    open var selectedPosition = 0

    /**
     * 绑定点击事件到视图
     * 自动处理：点击音效、设置选中位置
     * 
     * @param view 点击绑定的视图
     * @param position 点击后选中的位置
     */
    protected fun bindItemClick(view: View, position: Int) {
        // The position is fixed when the listener is bound, not looked up when the click happens.
        view.setOnClickListener {
            // 播放点击音效
            SoundManager.getInstance().play(SoundType.ClickPaletteChanged)

            // 设置选中位置
            setSelectPosition(position)
        }
    }

    /**
     * 设置选中位置（带通知）
     * 
     * @param position 新的选中位置
     * @param notify 是否触发 onSelectedListener 回调
     */
    open fun setSelectPosition(position: Int, notify: Boolean = true) {
        val oldPosition = selectedPosition
        selectedPosition = position

        // 刷新选中状态变化的项
        if (oldPosition != position) {
            // Moving from 0 to 3 redraws rows 0 and 3; clicking the selected row again redraws
            // nothing but still fires the listener.
            notifyItemChanged(oldPosition)
            notifyItemChanged(position)
        }

        // 触发选择监听器
        getItem(position)?.let { item ->
            if (notify) {
                onSelectedListener(position, item)
            }
        }
    }

    /**
     * 获取选择监听器
     */
    protected fun getSelectListener(): (Int, T) -> Unit = onSelectedListener
}
