/*
 * Supplies ViewModel creation extras in fallback order: the caller's producer, then the owner's
 * default extras when it has a default factory, then CreationExtras.Empty. Reading the owner
 * resolves the lazy.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.main.recommend

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke()
            ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
