package com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage

/**
 * Returns the same fixed label on every call.
 */
class AgePageHelper {

    companion object {
        fun getNoneLabel(): String {
            return "无"
        }
    }

}
