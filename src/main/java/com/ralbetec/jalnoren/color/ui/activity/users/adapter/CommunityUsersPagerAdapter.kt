/*
 * Backs a two-page ViewPager2. Position 0 creates MyFollowFragment and any other position creates
 * MyFansFragment, while FragmentStateAdapter creates and restores these pages as they are paged in
 * and out.
 */
package com.ralbetec.jalnoren.color.ui.activity.users.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ralbetec.jalnoren.color.ui.activity.users.fragment.MyFansFragment
import com.ralbetec.jalnoren.color.ui.activity.users.fragment.MyFollowFragment

class CommunityUsersPagerAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {


    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        if (position == 0) {
            return MyFollowFragment()
        }
        return MyFansFragment()
    }
}
