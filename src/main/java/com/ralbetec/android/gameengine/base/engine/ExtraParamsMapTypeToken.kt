/*
 * Gives Gson the generic type ConcurrentHashMap<String, String> for deserializing maps.
 */
package com.ralbetec.android.gameengine.base.engine

import com.google.gson.reflect.TypeToken
import java.util.concurrent.ConcurrentHashMap

internal class ExtraParamsMapTypeToken : TypeToken<ConcurrentHashMap<String, String>>()
