/*
 * Builds a lazy ViewModel delegate backed by the application's ViewModelStore and default factory.
 * The resulting ViewModel is shared by every caller for as long as that store keeps it.
 */
package com.ralbetec.jalnoren.color.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.jalnoren.color.app.ColoringApp

// 使用 Application 级别的 ViewModelStore 与 Factory 创建 ViewModel
inline fun <reified VM : ViewModel> applicationViewModels(): Lazy<VM> {
    // The store and factory are fetched only when the delegate is first read.
    val storePromise: () -> ViewModelStore = {
        ColoringApp.getInstance().viewModelStore
    }
    val factoryPromise: () -> ViewModelProvider.Factory = {
        ColoringApp.getInstance().defaultViewModelProviderFactory
    }
    return ViewModelLazy(VM::class, storePromise, factoryPromise)
}
