package com.jalnoren.color.utils.kt

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.jalnoren.color.utils.crash.handler
import com.ralbetec.jalnoren.color.ui.popup.LoadingPopup
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs block in the owner's scope with the loading popup shown; an error goes to the crash
 * handler.
 */
fun LifecycleOwner.withLoading(loading: LoadingPopup, block: suspend () -> Unit): Job =
    lifecycleScope.launch(handler) {
        loading.withLoading(block)
    }
