/*
 * Supplies the two pages of a ViewPager2. Page 0 is the avatar fragment, and any other position
 * gets the avatar-widget fragment. Since getItemCount is fixed at 2, only positions 0 and 1 are
 * ever requested.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ralbetec.jalnoren.color.ui.activity.personal.fragment.AvatarFragment
import com.ralbetec.jalnoren.color.ui.activity.personal.fragment.AvatarWidgetFragment

class DressUpMallPagerAdapter(activity: FragmentActivity) :
    FragmentStateAdapter(activity) {

    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> AvatarFragment()
            else -> AvatarWidgetFragment()
        }
    }
}
