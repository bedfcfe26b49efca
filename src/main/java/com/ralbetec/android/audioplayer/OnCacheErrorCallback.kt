/*
 * Callback reporting cache errors; the throwable may be null.
 */
package com.ralbetec.android.audioplayer

interface OnCacheErrorCallback{
    fun onError(e: Throwable?)
}
