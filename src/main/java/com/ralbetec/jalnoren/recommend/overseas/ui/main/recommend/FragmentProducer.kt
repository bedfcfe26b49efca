/*
 * Returns the fragment it was built with, unchanged, on every call.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.main.recommend

import androidx.fragment.app.Fragment

class FragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
