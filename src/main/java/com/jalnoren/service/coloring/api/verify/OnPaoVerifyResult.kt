/*
 * Single-method `fun interface`, so a Kotlin lambda can serve as the verification callback.
 */
package com.jalnoren.service.coloring.api.verify

fun interface OnPaoVerifyResult {

    fun success(result: Boolean)

}
