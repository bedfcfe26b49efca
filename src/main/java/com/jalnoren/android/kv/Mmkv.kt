/*
 * Builds KVProperty delegates that read and write an owner's MMKV, choosing the decode or encode
 * call from the reified type V. Getter and setter both branch on V::class, so only Int, Long,
 * Float, Double, Boolean, String and Set work; any other type throws IllegalArgumentException on
 * the first read or write. On the main thread, writing a long string or a large string set throws
 * IllegalThreadStateException and nothing is stored.
 */
package com.jalnoren.android.kv

import android.os.Looper

/**
 * 基于 MMKV 的属性代理，按 [V] 的类型读写，属性名即存储的 key
 */
inline fun <reified V> IMMKVOwner.kvPreference(default: V): KVProperty<V> = KVProperty(
    getter = {
        mmkv.run {
            // V::class ignores type arguments, so every Set property takes the Set branch. default
            // is cast to the matched type, so a null default fails here.
            when (V::class) {
                Int::class -> decodeInt(it, default as Int)
                Long::class -> decodeLong(it, default as Long)
                Float::class -> decodeFloat(it, default as Float)
                Double::class -> decodeDouble(it, default as Double)
                Boolean::class -> decodeBool(it, default as Boolean)
                String::class -> decodeString(it, default as String)
                Set::class -> decodeStringSet(it, default as Set<String>)
                else -> throw IllegalArgumentException(
                    "Unsupported data[$default] type: ${V::class}"
                )
            }
        } as V
    },
    setter = {
        mmkv.run {
            // key is the property name supplied by KVProperty.
            val key = it.first
            val value = it.second
            when (V::class) {
                Int::class -> encode(key, value as Int)
                Long::class -> encode(key, value as Long)
                Float::class -> encode(key, value as Float)
                Double::class -> encode(key, value as Double)
                Boolean::class -> encode(key, value as Boolean)
                String::class -> {
                    val string = value as String
                    // 较长的字符串不允许在主线程写入
                    if (string.length > 200 && Looper.getMainLooper().thread == Thread.currentThread()) {
                        throw IllegalThreadStateException(
                            "The String to be saved exceeds the 100 chars limit. \n                            Please perform this operation in an asynchronous context."
                        )
                    }
                    encode(key, string)
                }

                Set::class -> {
                    // This runtime check is needed because V::class does not carry the element
                    // type of the set.
                    if (value !is Set<*>) {
                        throw IllegalArgumentException(
                            "Unsupported data[$value] type: ${V::class}, expected a Set<String>"
                        )
                    }
                    // Main-thread checks run in this order: more than 10 elements, then non-String
                    // elements, then more than 200 total characters.
                    if (value.size > 10 && Looper.getMainLooper().thread == Thread.currentThread()) {
                        throw IllegalThreadStateException(
                            "The Set<String> to be saved exceeds the 100 chars limit. \n                                Please perform this operation in an asynchronous context."
                        )
                    }
                    if (!value.all { element -> element is String }) {
                        throw IllegalArgumentException(
                            "Unsupported data[$value] type: ${V::class}, expected a Set<String>"
                        )
                    }
                    // The all-String check above makes this unchecked cast hold.
                    val set = value as Set<String>
                    // 总长度较长的集合不允许在主线程写入
                    if (set.sumOf { element -> element.length } > 200 &&
                        Looper.getMainLooper().thread == Thread.currentThread()
                    ) {
                        throw IllegalThreadStateException(
                            "The Set<String> to be saved exceeds the 100 chars limit. \n                                Please perform this operation in an asynchronous context."
                        )
                    }
                    encode(key, set)
                }

                else -> throw IllegalArgumentException(
                    "Unsupported data[$value] type: ${V::class}"
                )
            }
        }
    }
)
