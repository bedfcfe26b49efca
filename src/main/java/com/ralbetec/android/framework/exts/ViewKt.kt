package com.ralbetec.android.framework.exts

import android.view.View
import kotlinx.coroutines.CoroutineScope

/**
 * The view's own coroutine scope, cancelled when the view is detached.
 */
val View.viewScope: CoroutineScope
    get() = getViewScope()
