/*
 * Contract for a router-provided update module: availability check, showing the dialog, and
 * starting a request.
 */
package com.jalnoren.service.coloring.api.update

import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteBaseProvider

/**
 * @describe 版本升级模块处理
 */
interface IJalnorenUpdate : IARouteBaseProvider {

    fun isUpdateAvailable(): Boolean

    fun showUpdateDialog()

    fun request()
}
