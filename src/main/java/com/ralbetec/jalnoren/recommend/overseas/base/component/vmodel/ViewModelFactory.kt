/*
 * Builds view models by reflectively calling each class's public constructor that takes a single
 * LifecycleOwner, passing in the owner held by this factory.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.component.vmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(private val lifecycleOwner: LifecycleOwner) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return try {
            val constructor = modelClass.getConstructor(LifecycleOwner::class.java)
            constructor.newInstance(lifecycleOwner)
        } catch (e: NoSuchMethodException) {
            // Only a missing constructor is turned into this exception; other reflection failures
            // propagate unchanged.
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
    }
}
