/*
 * Wraps one named private SharedPreferences file, which is opened lazily on first use. putValue
 * chooses the typed setter from the value's runtime type and saves asynchronously with apply. The
 * two getters read back only strings and booleans.
 */
package com.ralbetec.android.perftrace.manager

import android.content.Context
import android.content.SharedPreferences

class SpManager(
    context: Context,
    spName: String,
) {
    /**
     * The file is not opened until the first put or get.
     */
    private val sp: SharedPreferences by lazy {
        context.getSharedPreferences(spName, Context.MODE_PRIVATE)
    }

    fun putValue(
        key: String,
        value: Any?,
    ) {
        when (value) {
            is String -> {
                sp.edit().putString(key, value).apply()
            }
            is Int -> {
                sp.edit().putInt(key, value).apply()
            }
            is Boolean -> {
                sp.edit().putBoolean(key, value).apply()
            }
            is Float -> {
                sp.edit().putFloat(key, value).apply()
            }
            is Long -> {
                sp.edit().putLong(key, value).apply()
            }
            else -> {
                // Other types are stored as text, e.g. a Double 1.5 becomes "1.5" and can be read
                // only through getString2. A null string removes the key.
                sp.edit().putString(key, value?.toString()).apply()
            }
        }
    }

    fun getString2(
        key: String,
        defaultValue: String?,
    ): String? = sp.getString(key, defaultValue)

    fun getBoolean2(
        key: String,
        defaultValue: Boolean,
    ): Boolean = sp.getBoolean(key, defaultValue)
}
