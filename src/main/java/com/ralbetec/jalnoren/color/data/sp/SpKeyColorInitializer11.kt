/*
 * Reads the list stored under spKey from KidsSpUtil each time it is invoked.
 */
package com.ralbetec.jalnoren.color.data.sp

import com.jalnoren.color.utils.sp.ISpKey
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.google.gson.reflect.TypeToken

/**
 * 用于本地缓存的类
 */
private class SpKeyColorInitializer11(private val spKey: ISpKey) : () -> Any {
    /**
     * The anonymous TypeToken subclass keeps the String element type, which a plain ArrayList
     * class object would not carry.
     */
    override fun invoke(): Any {
        return KidsSpUtil.getTypedByKey(spKey, object : TypeToken<ArrayList<String>>() {}.type)
    }
}
