/*
 * Router-provided verification service that reports its result through the given
 * `OnPaoVerifyResult` instead of a return value.
 */
package com.jalnoren.service.coloring.api.verify

import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteBaseProvider

/**
 * @describe 谷歌服务验证
 */
interface IVerify : IARouteBaseProvider {
    fun verify(callback: OnPaoVerifyResult)
}
