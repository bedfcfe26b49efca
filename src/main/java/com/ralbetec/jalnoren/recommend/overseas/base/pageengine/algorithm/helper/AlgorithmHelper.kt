/*
 * Offers logging calls for messages, objects, lists and maps on the companion object, so callers
 * need no instance, and every argument may be null.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.pageengine.algorithm.helper

class AlgorithmHelper {
    companion object {

        fun logMessage(info: String?) {
        }

        fun logObject(type: String, info: Any?) {
        }

        fun logList(type: String, info: List<*>?) {
        }

        fun logMap(type: String, info: Map<*, *>?) {
        }
    }
}
