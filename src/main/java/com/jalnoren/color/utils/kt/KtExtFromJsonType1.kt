/*
 * Parses JSON into a reified generic type, keeping generic arguments through TypeToken.
 */
package com.jalnoren.color.utils.kt

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

inline fun <reified T> Gson.fromJsonType(json: String?): T = fromJson(json, object : TypeToken<T>() {}.type)
