/*
 * Reads an Android system property through reflection on android.os.SystemProperties.get(String),
 * logs the key and value, and returns an empty string whenever the lookup throws.
 */
package com.ralbetec.android.devicecompat.rom

import android.util.Log
import java.lang.reflect.InvocationTargetException

fun getSystemProperty(key: String): String {
    var prop = ""
    try {
        val spClz = Class.forName("android.os.SystemProperties")
        val method = spClz.getDeclaredMethod("get", String::class.java)
        // Method.invoke ignores the receiver for a static method, so passing the class object
        // works here.
        prop = method.invoke(spClz, key) as String

    } catch (e: ClassNotFoundException) {
        e.printStackTrace()

    } catch (e: NoSuchMethodException) {
        e.printStackTrace()

    } catch (e: IllegalAccessException) {
        e.printStackTrace()

    } catch (e: InvocationTargetException) {
        e.printStackTrace()

    } catch (e: Exception) {
        e.printStackTrace()
    }

    Log.i("SystemProperties", "$key = $prop")

    return prop
}
