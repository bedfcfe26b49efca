/*
 * Function object that delegates to the wrapped producer and returns whatever owner it gives on
 * each call.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.main.recommend

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
