/*
 * Holds an insertion-ordered map of DefaultCompResData keyed by string, with a lazily created
 * private companion instance.
 */
package com.ralbetec.jalnoren.color.manager

import com.ralbetec.jalnoren.color.data.data.DefaultCompResData

/**
 * 默认元件资源管理器。
 */
class DefaultCompResManager {
    private val compResMap: MutableMap<String, DefaultCompResData> = LinkedHashMap()

    companion object {
        private val instance by lazy {
            DefaultCompResManager()
        }
    }

}
