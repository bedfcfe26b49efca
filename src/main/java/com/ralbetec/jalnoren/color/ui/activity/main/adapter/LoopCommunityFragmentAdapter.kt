/*
 * Supplies ViewPager2 pages for a list of category items and uses each item's categoryId as the
 * stable page id. submitList replaces the whole list by announcing the removal of every old page
 * and the insertion of every new one. createFragment builds a follow-feed fragment for id 9999 and
 * a community-content fragment for any other id, caching each by id. onBindViewHolder then hands
 * the current item to the cached fragment. Exceptions thrown while detaching a page are logged to
 * Firebase instead of propagating.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.adapter

import androidx.collection.LongSparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import com.jalnoren.color.plugins.pao.FirebasePao
import com.ralbetec.jalnoren.color.data.item.MainClassifyItem
import com.ralbetec.jalnoren.color.ui.activity.main.fragment.BaseCommunityContentFragment
import com.ralbetec.jalnoren.color.ui.activity.main.fragment.CommunityContentFragment
import com.ralbetec.jalnoren.color.ui.activity.main.fragment.FollowContentFragment

/**
 * 社群内容轮播Fragment适配器
 */
class LoopCommunityFragmentAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    // 使用 Fragment 缓存，避免重复创建
    private val fragmentCache: LongSparseArray<BaseCommunityContentFragment<*>> = LongSparseArray()
    
    private var items: List<MainClassifyItem> = emptyList()

    /**
     * FragmentStateAdapter asks this whether a page's fragment still belongs to the data. The
     * check is a linear scan over categoryIds and returns false for an empty list.
     */
    override fun containsItem(itemId: Long): Boolean {
        if (items.isEmpty()) return false
        
        for (item in items) {
            if (item.categoryId.toLong() == itemId) {
                return true
            }
        }
        return false
    }

    override fun createFragment(position: Int): Fragment {
        val itemId = getItemId(position)
        
        // 优先从缓存获取
        val cached = fragmentCache.get(itemId)
        if (cached != null) {
            return cached
        }
        
        // 9999 为关注动态分类
        val fragment: BaseCommunityContentFragment<*> = if (itemId == 9999L) {
            FollowContentFragment()
        } else {
            CommunityContentFragment()
        }
        
        // 缓存 Fragment
        fragmentCache.put(itemId, fragment)
        
        return fragment
    }

    override fun onBindViewHolder(holder: FragmentViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        // This runs after super, which calls createFragment when the page has no fragment yet, so
        // the cache is filled for this id. The item is then pushed on every bind, including
        // rebinds with payloads.
        val fragment = fragmentCache.get(getItemId(position))
        if (fragment != null) {
            fragment.setClassifyItem(items[position])
        }
    }

    override fun onViewDetachedFromWindow(holder: FragmentViewHolder) {
        try {
            super.onViewDetachedFromWindow(holder)
        } catch (e: Exception) {
            // The tag keeps these reports apart from the theme pager's, which logs MainContent.
            FirebasePao.logMessage("MainCommunity")
            FirebasePao.recordException(e)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return items[position].categoryId.toLong()
    }

    /**
     * 提交新的分类列表
     */
    fun submitList(list: List<MainClassifyItem>) {
        // Example: replacing 3 items with 4 sends a removal of 0..2 and then an insertion of 0..3,
        // so every page is rebound. Ids that are no longer present stop passing containsItem.
        val oldItems = items
        if (oldItems.isNotEmpty()) {
            notifyItemRangeRemoved(0, oldItems.size)
        }

        items = list

        notifyItemRangeInserted(0, list.size)
    }
}
