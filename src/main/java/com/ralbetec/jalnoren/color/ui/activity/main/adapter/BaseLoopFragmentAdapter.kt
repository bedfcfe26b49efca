/*
 * Shows a finite MainClassifyItem list in a ViewPager2 as an endless loop: the count is reported
 * as Int.MAX_VALUE, and every pager position is reduced modulo the list size to a real index.
 * Fragment creation, ids, items and the fragment cache all use that real index, so
 * createItemFragment runs once per real index. setData installs the list, refreshes and jumps to a
 * middle position, so the user can swipe in both directions.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.adapter

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import androidx.viewpager2.widget.ViewPager2
import com.ralbetec.jalnoren.color.data.item.MainClassifyItem

/**
 * Description: 基础循环FragmentAdapter
 *
 * 封装FragmentStateAdapter循环显示逻辑，支持无限滑动和Fragment缓存
 *
 */
abstract class BaseLoopFragmentAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /** 数据集合 */
    private var dataList: List<MainClassifyItem> = emptyList()

    /** Fragment缓存 key=真实position, value=Fragment */
    private val fragmentCache = SparseArray<Fragment>()

    // ==================== 循环逻辑相关方法 ====================
    /**
     * 获取初始显示位置（从中间开始，支持无限滑动）
     */
    fun getStartPosition(): Int = Int.MAX_VALUE / 2 - (Int.MAX_VALUE / 2) % dataList.size

    /**
     * 获取列表Fragment
     */
    fun getCachedFragment(position: Int): Fragment? {
        // Maps to the real index first, so loop positions that share a data item share one cached
        // fragment; the result is null until createFragment has built it.
        return fragmentCache[getRealPosition(position)]
    }

    /**
     * 创建具体的Item Fragment
     * @param position ViewPager2的position（已经是loop后的position）
     */
    abstract fun createItemFragment(position: Int): Fragment

    /**
     * 获取数据项
     */
    fun getItem(position: Int): MainClassifyItem? = dataList.getOrNull(getRealPosition(position))

    /**
     * 获取数据总数（返回极大值用于无限循环）
     */
    override fun getItemCount(): Int = if (dataList.isNotEmpty()) Int.MAX_VALUE else 0

    /**
     * Ids repeat on each lap: with 3 items, positions 1, 4 and 7 all give id 1.
     */
    override fun getItemId(position: Int): Long = getRealPosition(position).toLong()

    /**
     * Fragment创建时会调用这个方法，按dataList的长度取模得到真实位置，
     * 缓存中已有则直接返回，不再创建新的Fragment
     */
    override fun createFragment(position: Int): Fragment {
        // Reuses the fragment already made for this real index instead of calling
        // createItemFragment again.
        var fragment = fragmentCache[getRealPosition(position)]
        if (fragment != null) {
            return fragment
        } else {
            fragment = createItemFragment(position)
            fragmentCache.put(getRealPosition(position), fragment)
            return fragment
        }
    }

    /**
     * 获取真实数据位置（处理循环滑动）
     */
    fun getRealPosition(position: Int): Int = if (dataList.isEmpty()) -1 else position % dataList.size

    override fun onBindViewHolder(
        holder: FragmentViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)
        // Turning off clipping lets page content draw past its container's bounds and padding.
        holder.itemView.apply {
            (this as ViewGroup).clipToPadding = false
            clipChildren = false
        }
    }

    // ==================== 数据管理方法 ====================

    /**
     * 设置数据并初始化ViewPager2
     */
    fun setData(
        viewPager2: ViewPager2,
        itemList: List<MainClassifyItem>,
        initPosition: Int
    ) {
        dataList = itemList
        // Refreshes first so the pager sees the new Int.MAX_VALUE count before the jump.
        notifyDataSetChanged()
        val position = getStartPosition()
        // An initPosition of 0 picks getStartPosition. With 4 items, 1073741823 minus its
        // remainder 3 gives 1073741820, which is real index 0. Any other value is used as a raw
        // loop position, and the jump is not animated.
        viewPager2.setCurrentItem(if (initPosition == 0) position else initPosition, false)
    }
}
