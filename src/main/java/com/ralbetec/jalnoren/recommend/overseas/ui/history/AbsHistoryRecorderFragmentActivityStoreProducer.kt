/*
 * Returns the host activity's ViewModelStore on each call, so view models scoped through it are
 * held by the activity rather than by one fragment.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.history

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * 描述：提供所在Activity的ViewModelStore
 */
@Suppress("LocalVariableName")
internal class AbsHistoryRecorderFragmentActivityStoreProducer(private val fragment: Fragment) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
