/*
 * Function object that passes the granted flag unchanged to the wrapped callback.
 */
package com.ralbetec.jalnoren.color.work

internal class RequestPermissionCallback(private val callback: (granted: Boolean) -> Unit) :
    (Boolean) -> Unit {
    override operator fun invoke(granted: Boolean) {
        callback(granted)
    }
}
