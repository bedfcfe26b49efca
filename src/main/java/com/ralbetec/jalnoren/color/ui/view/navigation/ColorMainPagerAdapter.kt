/*
 * ViewPager2 adapter that builds one fragment for each NavigationBarEnum entry, in the order of
 * the given list.
 */
package com.ralbetec.jalnoren.color.ui.view.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import com.jalnoren.color.plugins.pao.FirebasePao

/**
 * 首页主页的 ViewPager Adapter
 */
class ColorMainPagerAdapter(
    fragmentActivity: FragmentActivity,
    private val navigationBars: List<NavigationBarEnum>,
) : FragmentStateAdapter(fragmentActivity) {

    override fun createFragment(position: Int): Fragment {
        // Each fragment class needs a public no-argument constructor, or this reflective call
        // throws.
        return navigationBars[position].fragmentClass.getConstructor().newInstance()
    }

    // 捕获异常并上报，避免崩溃
    override fun onViewDetachedFromWindow(holder: FragmentViewHolder) {
        try {
            super.onViewDetachedFromWindow(holder)
        } catch (e: Exception) {
            FirebasePao.logMessage("Nav")
            FirebasePao.recordException(e)
        }
    }

    /**
     * The page count follows the list, so an adapter position is used directly as a list index in
     * createFragment.
     */
    override fun getItemCount(): Int = navigationBars.size

}
