/*
 * Property delegate that gets a route provider by name from ARouteModuleManager and keeps the
 * first non-null result for later reads. A null result or a thrown exception is not cached, and
 * exceptions are only printed. The next read then tries the lookup again, and the read yields null
 * until a lookup succeeds.
 */
package com.jalnoren.service.coloring.api.base

import com.jalnoren.learnenglish.component.service.aroter.ARouteModuleManager
import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteBaseProvider
import kotlin.reflect.KProperty

class PaoDelegate<T : IARouteBaseProvider>(private val pluginName: String) {

    private var cachedProvider: IARouteBaseProvider? = null

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any, property: KProperty<*>): T? {
        if (cachedProvider == null) {
            try {
                cachedProvider = ARouteModuleManager.getInstance().getProvider(pluginName)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return cachedProvider as? T
    }

}
