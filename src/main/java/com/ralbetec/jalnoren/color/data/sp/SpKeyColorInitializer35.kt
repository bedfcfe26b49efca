/*
 * Reads the value stored under spKey from KidsSpUtil each time it is invoked.
 */
package com.ralbetec.jalnoren.color.data.sp

import com.jalnoren.color.utils.sp.ISpKey
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.google.gson.reflect.TypeToken

/**
 * 用于本地缓存的类
 */
private class SpKeyColorInitializer35(private val spKey: ISpKey) : () -> Any {
    /**
     * Gson's TypeToken asks for a Long, but the result is typed Any.
     */
    override fun invoke(): Any {
        return KidsSpUtil.getTypedByKey(spKey, object : TypeToken<Long>() {}.type)
    }
}
