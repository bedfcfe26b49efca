/*
 * Each invoke reads spKey's stored value from KidsSpUtil as a nullable Any type.
 */
package com.jalnoren.color.utils.sp

/**
 * @Desc 从 SP 读取缓存值
 */
class CacheValueLazyInitializer(private val spKey: ISpKey) : () -> Any {

    override fun invoke(): Any {
        val key = spKey
        val reifiedType = CacheValueGsonType().type
        return KidsSpUtil.get(
            key,
            reifiedType
        )
    }
}
