/*
 * Supplies a new ThemeContentFragment for each page of a BaseLoopFragmentAdapter. On each bind it
 * gives the page its item, the adapter position and the value getRealPosition returns for that
 * position. Exceptions thrown while detaching a page are logged to Firebase and not rethrown.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentViewHolder
import com.jalnoren.color.plugins.pao.FirebasePao
import com.ralbetec.jalnoren.color.ui.activity.main.fragment.ThemeContentFragment

class LoopContentFragmentAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : BaseLoopFragmentAdapter(fragmentManager, lifecycle) {

    /**
     * The category a page shows is not decided here but set afterwards in onBindViewHolder.
     */
    override fun createItemFragment(position: Int): Fragment {
        return ThemeContentFragment()
    }

    override fun onBindViewHolder(holder: FragmentViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        // When getItem has nothing for the position, the page is still bound by super, but its
        // fragment gets no classify update.
        val item = getItem(position) ?: return

        val fragment = getCachedFragment(position)
        if (fragment is ThemeContentFragment) {
            fragment.updateClassify(item, position, getRealPosition(position))
        }
    }

    override fun onViewDetachedFromWindow(holder: FragmentViewHolder) {
        try {
            super.onViewDetachedFromWindow(holder)
        } catch (e: Exception) {
            FirebasePao.logMessage("MainContent")
            FirebasePao.recordException(e)
        }
    }
}
