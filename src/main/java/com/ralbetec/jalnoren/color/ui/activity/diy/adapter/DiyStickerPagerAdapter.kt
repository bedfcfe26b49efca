/*
 * Supplies two fixed pages to a ViewPager2. Position 0 is MyModelPaintFragment, and any other
 * position, which with a count of 2 can only be 1, is MyStickerPaintFragment.
 */
package com.ralbetec.jalnoren.color.ui.activity.diy.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ralbetec.jalnoren.color.ui.activity.diy.fragment.MyModelPaintFragment
import com.ralbetec.jalnoren.color.ui.activity.diy.fragment.MyStickerPaintFragment

/**
 * 我的作品-贴纸
 */
class DiyStickerPagerAdapter(fragmentActivity: FragmentActivity): FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount() = 2

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                MyModelPaintFragment()
            }
            else -> {
                MyStickerPaintFragment()
            }
        }
    }
}
