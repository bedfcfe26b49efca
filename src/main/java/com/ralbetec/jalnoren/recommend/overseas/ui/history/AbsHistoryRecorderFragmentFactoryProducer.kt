/*
 * Returns the host activity's default ViewModelProvider.Factory each time it is invoked; because
 * requireActivity is used, a call before the fragment is attached throws.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.history

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * 描述：提供所在Activity的默认ViewModelProvider.Factory
 */
@Suppress("LocalVariableName")
internal class AbsHistoryRecorderFragmentFactoryProducer(private val fragment: Fragment) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
