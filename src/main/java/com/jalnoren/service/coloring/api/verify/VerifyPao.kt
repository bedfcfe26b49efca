/*
 * Runs the action only when the verifier reports true; if no verifier resolves, the Elvis branch
 * runs it immediately.
 */
package com.jalnoren.service.coloring.api.verify

import com.jalnoren.service.coloring.api.base.PaoDelegate

/**
 * Description 执行验证
 */
object VerifyPao {
    private val delegate = PaoDelegate<IVerify>("/Color_GoogleVerify/Verify")

    private val iVerify: IVerify? by delegate

    @JvmStatic
    fun verifyOrRun(success: () -> Unit) {
        iVerify?.verify { if (it) success() } ?: success()
    }
}
