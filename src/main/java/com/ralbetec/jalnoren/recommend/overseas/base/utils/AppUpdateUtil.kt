/*
 * An empty class with an empty companion object and no members.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.utils

class AppUpdateUtil {
    companion object
}
