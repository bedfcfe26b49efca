/*
 * Looks up the color module provider by its route on first use and forwards calls to it, keeping
 * it once a lookup returns non-null. Unlike PaoDelegate, this lookup does not catch exceptions. A
 * provider that is not an IColorMain throws at the cast.
 */
package com.jalnoren.service.coloring.api.color

import android.app.Activity
import com.jalnoren.learnenglish.component.service.aroter.ARouteModuleManager
import okhttp3.Interceptor

object ColorMainPao {

    private var impl: IColorMain? = null

    private fun getImpl(): IColorMain? {
        if (impl == null) {
            impl = ARouteModuleManager.getInstance()
                .getProvider("/Color_Color/Color") as IColorMain?
        }
        return impl
    }

    @JvmStatic
    fun getInterceptor(): Interceptor? = getImpl()?.getInterceptor()

    @JvmStatic
    fun isAvailable(activity: Activity?): Boolean{
        return getImpl()?.isAvailable(activity) ?: false
    }

    suspend fun prepare(): Result<Unit> {
        // With no provider it returns a failure holding a RuntimeException instead of suspending.
        return getImpl()?.prepare() ?: Result.failure(RuntimeException("no impl"))
    }
}
