/*
 * Feeds a ViewPager fragments and titles from two untyped lists, casting each element when the
 * pager asks for it. removeFragments rebuilds the tag FragmentPagerAdapter puts on each fragment
 * it adds, from the pager's view id and the item id, so it can find them all and remove them in
 * one transaction.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.widget.viewpager.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

class CommonPagerAdapter(private val fragmentManager: FragmentManager, val fragmentList: List<*>, private val titleArray: List<*>) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private fun makeFragmentName(viewId: Int, id: Long): String {
        return "android:switcher:${viewId}:$id"
    }

    fun removeFragments(viewPager: ViewPager) {
        val transaction = fragmentManager.beginTransaction()
        var id: Long
        var name: String
        var fragment: Fragment?
        for (i in 0 until fragmentList.size) {
            id = getItemId(i)
            name = makeFragmentName(viewPager.id, id)
            fragment = fragmentManager.findFragmentByTag(name)
            if (fragment != null) {
                transaction.remove(fragment)
            }
        }
        // Runs at once, even after state is saved, so the fragments are gone before the caller
        // continues.
        transaction.commitNowAllowingStateLoss()
    }

    override fun getPageTitle(position: Int): String {
        return titleArray[position] as String
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position] as Fragment
    }
}
