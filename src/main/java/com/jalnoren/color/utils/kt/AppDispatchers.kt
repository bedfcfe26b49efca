package com.jalnoren.color.utils.kt

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers the app's coroutines run on.
 */
object AppDispatchers {

    @JvmField
    val IO: CoroutineDispatcher = Dispatchers.IO

    @JvmField
    val default: CoroutineDispatcher = Dispatchers.Default

    @JvmStatic
    fun io(): CoroutineDispatcher = IO

    /**
     * For downloads and file work.
     */
    @JvmStatic
    fun workDispatcher(): CoroutineDispatcher = IO
}
