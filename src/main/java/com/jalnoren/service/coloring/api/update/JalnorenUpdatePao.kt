/*
 * Forwards update calls to the provider registered under a fixed route, looking it up again on
 * every call. With no provider registered, the check returns false and both actions do nothing.
 */
package com.jalnoren.service.coloring.api.update

import com.jalnoren.learnenglish.component.service.aroter.ARouteModuleManager

/**
 * @describe 版本升级模块处理
 */
object JalnorenUpdatePao {

    /**
     * A getter, so the route string is produced on each access instead of being stored in a field.
     */
    private val route: String
        get() = "/Color_GoogleUpdate/GoogleUpdate"

    fun isUpdateAvailable(): Boolean {
        if (ARouteModuleManager.getInstance().getProvider(route) == null) {
            return false
        }
        return (ARouteModuleManager.getInstance()
            .getProvider(route) as IJalnorenUpdate).isUpdateAvailable()
    }

    fun showUpdateDialog() {
        if (ARouteModuleManager.getInstance().getProvider(route) != null) {
            (ARouteModuleManager.getInstance()
                .getProvider(route) as IJalnorenUpdate).showUpdateDialog()
        }
    }

    fun requestUpdate() {
        if (ARouteModuleManager.getInstance().getProvider(route) != null) {
            (ARouteModuleManager.getInstance()
                .getProvider(route) as IJalnorenUpdate).request()
        }
    }
}
