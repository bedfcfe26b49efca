/*
 * Finds the current process name and caches it, trying three sources in turn until one gives a
 * non-empty string: Application.getProcessName on API 28 and up, ActivityThread.currentProcessName
 * via reflection, then the first line of /proc/<pid>/cmdline. isMainProcess compares that name
 * with the package name and treats an unknown name as the main process.
 */
package com.ralbetec.android.perftrace.utils

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

object ProcessUtils {
    /**
     * Empty means not yet found, so getProcessName tries the sources again on every call until a
     * non-empty name is cached.
     */
    private var processName: String = ""

    /**
     * Any exception, or a result that is not a String, gives the empty string.
     */
    private fun readProcessNameByReflection(): String {
        try {
            val cls =
                Class.forName("android.app.ActivityThread", false, Application::class.java.classLoader)
            val declaredMethod = cls.getDeclaredMethod(
                "currentProcessName",
                *arrayOfNulls<Class<*>?>(0)
            )
            declaredMethod.isAccessible = true
            val invoke = declaredMethod.invoke(null, *arrayOfNulls<Any>(0))
            if (invoke is String) {
                return invoke
            }
        } catch (e: Throwable) {
        }
        return ""
    }


    private fun getProcessNameFromApi(): String {
        // Below API 28 this gives an empty string, so the caller falls through to the next source.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()!!
        } else ""
    }

    private fun readProcessNameFromProc(): String {
        val mPid = Process.myPid()
        var bufferedReader: BufferedReader? = null
        try {
            bufferedReader =
                BufferedReader(FileReader("/proc/" + mPid + "/" + "cmdline"))
            var str: String? = bufferedReader.readLine()
            if (!TextUtils.isEmpty(str)) {
                // trim leading and trailing characters <= ' '
                str = if (str == null) {
                    str
                } else {
                    val length = str.length - 1
                    var startFound = false
                    var start = 0
                    var i = length
                    // First advances start past leading characters <= ' ', then moves i back over
                    // trailing ones; the result is str[start..i].
                    while (start <= i) {
                        val char: Char = str[if (!startFound) start else i]
                        var match = char <= ' '
                        if (!startFound) {
                            if (!match) {
                                startFound = true;
                            } else {
                                start++
                            }

                        } else {
                            if (!match) {
                                break
                            }
                            i--
                        }
                    }
                    // If every character is <= ' ', start passes i and this gives "".
                    str.subSequence(start, i + 1).toString()
                }

            }
            // A null line makes this throw inside the try, and the catch then leads to an empty
            // result.
            return str!!
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return ""
    }

    /**
     * An empty result from all three sources is returned but not kept as a found name.
     */
    fun getProcessName(context: Context?): String {
        if (!TextUtils.isEmpty(processName)) {
            return processName
        }
        processName = getProcessNameFromApi()
        if (!TextUtils.isEmpty(processName)) {
            return processName
        }
        processName = readProcessNameByReflection()
        if (!TextUtils.isEmpty(processName)) {
            return processName
        }
        processName = readProcessNameFromProc()
        return processName
    }

    fun isMainProcess(context: Context): Boolean {
        val packageName = context.packageName
        try {
            val processName: String = getProcessName(context)
            if (TextUtils.isEmpty(processName)) {
                return true
            }
            // Only an exact match with the package name counts, so a name like "pkg:remote" is not
            // the main process.
            return (processName == packageName && !processName.contains("$packageName:"))
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return true
    }
}
