/*
 * Returns the ViewModelStore of the lazily resolved owner, resolving the lazy on the first call.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.main.recommend

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
