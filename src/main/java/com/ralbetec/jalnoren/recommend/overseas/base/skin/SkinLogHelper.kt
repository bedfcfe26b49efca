/*
 * Logging hooks for skin loading; both methods have empty bodies.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.skin

class SkinLogHelper {
    companion object {
        fun logFileBean(info: SkinFileBean?) {
        }

        fun logMessage(info: String?) {
        }
    }
}
