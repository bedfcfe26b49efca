/*
 * Contract for the color module: an OkHttp interceptor, an availability check and a suspending
 * prepare step.
 */
package com.jalnoren.service.coloring.api.color

import android.app.Activity
import okhttp3.Interceptor

interface IColorMain {
    fun getInterceptor(): Interceptor?

    fun isAvailable(activity: Activity?): Boolean

    suspend fun prepare(): Result<Unit>
}
