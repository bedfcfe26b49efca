/*
 * Works out the name of the current process and classifies the process by substrings of that name.
 * getProcessName tries the platform API first, then reflection on ActivityThread, then
 * /proc/<pid>/cmdline. It stops at the first non-empty answer and keeps it in cachedProcessName
 * for later calls. The checks that take a Context all go through that cached lookup;
 * isGameProcessName tests a name it is given instead.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.utils

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import com.ralbetec.android.base.util.L
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

object ProcessUtils {
    /**
     * Shared cache for getProcessName. It stays null or empty when every source fails, so the next
     * call tries all sources again.
     */
    private var cachedProcessName: String? = null

    private fun getProcessNameViaReflection(): String? {
        return try {
            // Loads ActivityThread without initialising it and calls its static
            // currentProcessName. Any failure, including a missing method, yields null.
            val activityThreadClass = Class.forName(
                "android.app.ActivityThread",
                false,
                Application::class.java.classLoader
            )
            val method = activityThreadClass.getDeclaredMethod("currentProcessName")
            method.isAccessible = true
            method.invoke(null) as? String
        } catch (e: Throwable) {
            null
        }
    }

    private fun getProcessNameFromApi(): String? {
        // Application.getProcessName exists only from API 28, so older devices get null here and
        // fall through to the next source.
        return if (Build.VERSION.SDK_INT >= 28) {
            Application.getProcessName()
        } else {
            null
        }
    }

    private fun readProcessNameFromProc(): String? {
        val pid = Process.myPid()
        var reader: BufferedReader? = null
        return try {
            // cmdline holds the arguments separated by NUL characters and ends with no newline, so
            // readLine returns the whole content.
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                // Trimming every char at or below a space strips the trailing NUL padding along
                // with whitespace.
                processName = processName.trim { it <= ' ' }
            }
            processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        } finally {
            try {
                // Closing in finally releases the reader whether the read succeeded or threw.
                reader?.close()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
        }
    }

    fun getProcessName(context: Context): String? {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName
        }
        cachedProcessName = getProcessNameFromApi()
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName
        }
        cachedProcessName = getProcessNameViaReflection()
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName
        }
        cachedProcessName = readProcessNameFromProc()
        return cachedProcessName
    }

    /**
     * True only when the name equals the package name exactly, so a name like pkg:remote gives
     * false. A blank or unresolvable name, or an exception, counts as the main process.
     */
    fun isMainProcess(context: Context): Boolean {
        val packName = context.packageName
        return try {
            getProcessName(context)
                ?.takeIf { it.isNotBlank() }
                ?.let {
                    it == packName && !it.contains("$packName:")
                } ?: true
        } catch (e: Exception) {
            e.printStackTrace()
            true
        }
    }

    fun isGameProcess(context: Context): Boolean {
        return try {
            getProcessName(context)
                ?.takeIf { it.isNotBlank() }
                ?.contains(":package_game") ?: true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Tests a name the caller passes in rather than the current process; for example,
     * pkg:package_game gives true.
     */
    fun isGameProcessName(processName: String): Boolean {
        return try {
            processName.contains(":package_game")
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun isGraftProcess(context: Context): Boolean {
        return try {
            val processName = getProcessName(context) ?: ""
            // Logs the resolved name, or an empty string, on every call.
            L.errorFormat(
                "ProcessUtil",
                "process name=$processName"
            )
            // The also block returns true early for a non-empty name containing :graft_. Any other
            // name falls through to the contains result, which is then false.
            processName.contains(":graft_").also {
                if (!TextUtils.isEmpty(processName) && it) {
                    return true
                }
            }
        } catch (e: Exception) {
            false
        }

    }

    fun isWebViewProcess(context: Context): Boolean {
        return try {
            getProcessName(context)
                ?.takeIf { it.isNotBlank() }
                ?.contains(":webView") ?: true
        } catch (e: Exception) {
            false
        }
    }
}
