package com.jalnoren.color.app

/**
 * 模块支持的自定义配置类型
 *
 */
sealed class KeyTypes<T> constructor(private val value: Any?) {

    /**
     * Any 类型的默认传值，使用指定的类型值
     */
    class AnyValue<T> protected constructor() : KeyTypes<T>(null)

    /**
     * 布尔类型的默认传值，使用 Boolean 类型值
     */
    class BooleanValue(value: Boolean) : KeyTypes<Boolean>(value as Any?)

    /**
     * Double 类型的默认传值，使用 Double 类型值
     */
    class DoubleValue protected constructor() : KeyTypes<Double>(null)

    /**
     * Float 类型的默认传值，使用 Float 类型值
     */
    class FloatValue protected constructor() : KeyTypes<Float>(null)

    /**
     * Int 类型的默认传值，使用 Int 类型值
     */
    class IntValue(value: Int) : KeyTypes<Int>(value as Any?)

    /**
     * Long 类型的默认传值，使用 Long 类型值
     */
    class LongValue(value: Long) : KeyTypes<Long>(value as Any?)

    /**
     * String 类型的默认传值，使用 String 类型值
     */
    class StringValue(default: String) : KeyTypes<String>(default as Any?)

    /**
     * 自定义类型的默认值声明类
     */
    class UniqueKeyValue<T>(private val key: String, value: Any?) : KeyTypes<T>(value) {
        /**
         * This prefix is joined with an extra key to form the string key in AppGlobal's unique
         * map.
         */
        fun getKey(): String = key
    }

    /**
     * Returns the constructor default. AnyValue, DoubleValue and FloatValue always return null.
     * The value is stored as Any?, so it is not checked against T.
     */
    fun getValue(): Any? = value
}
