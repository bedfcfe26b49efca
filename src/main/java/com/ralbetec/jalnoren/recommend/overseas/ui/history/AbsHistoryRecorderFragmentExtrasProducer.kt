/*
 * Returns the CreationExtras used to create a view model: the given producer's result if that
 * producer exists and returns non-null, otherwise the host activity's default extras.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.history

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * 描述：优先使用传入的CreationExtras，否则使用所在Activity的默认值
 */
@Suppress("LocalVariableName")
internal class AbsHistoryRecorderFragmentExtrasProducer(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val fragment: Fragment
) :
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return extrasProducer?.let { it() } ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
