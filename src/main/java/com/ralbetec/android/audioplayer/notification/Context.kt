/*
 * Resolves the name of the running process and returns only the part after its first colon, which
 * is the suffix Android gives to secondary processes, or an empty string for the main process. The
 * lookups run in a fixed order: a cached value first, then Application.getProcessName on API 28
 * and above, then a reflective call to ActivityThread.currentProcessName, and last the
 * /proc/<pid>/cmdline file. The first non-empty full name ends the search. Every lookup writes its
 * result into the file-level processName cache.
 */
package com.ralbetec.android.audioplayer.notification

import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

/**
 * Shared cache for the full process name; an empty value means it is not resolved yet, so a failed
 * lookup is simply tried again on the next call.
 */
private var processName = ""

fun Context.getCurrentProcessName(): String {
    if (!TextUtils.isEmpty(processName)) {
        return extractProcessSuffix(processName)
    }

    processName = getApplicationProcessName().orEmpty()
    if (!TextUtils.isEmpty(processName)) {
        return extractProcessSuffix(processName)
    }

    processName = getActivityThreadProcessName().orEmpty()
    if (!TextUtils.isEmpty(processName)) {
        return extractProcessSuffix(processName)
    }

    // Last fallback: its result is stored and used even when it is empty.
    processName = readProcessCmdline(android.os.Process.myPid()).orEmpty()
    return extractProcessSuffix(processName)
}

/**
 * Reads the hidden static ActivityThread.currentProcessName through reflection; any Throwable,
 * such as a missing class or method, yields null so the caller moves on to the next lookup.
 */
private fun getActivityThreadProcessName(): String? {
    return try {
        val clazz = Class.forName(
            "android.app.ActivityThread",
            false,
            Application::class.java.classLoader
        )
        val method = clazz.getDeclaredMethod("currentProcessName")
        method.isAccessible = true
        val result = method.invoke(null)
        result as? String
    } catch (ignore: Throwable) {
        null
    }
}

private fun getApplicationProcessName(): String? {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        return Application.getProcessName()
    }
    return null
}

private fun readProcessCmdline(pid: Int): String? {
    var reader: BufferedReader? = null

    return try {
        reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
        var processName = reader.readLine()
        if (!TextUtils.isEmpty(processName)) {
            // /proc cmdline arguments end in NUL characters, which readLine keeps; trimming every
            // char <= ' ' strips them along with whitespace.
            processName = processName.trim { it <= ' ' }
        }
        processName
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
        null
    } finally {
        if (reader != null) {
            try {
                reader.close()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
        }
    }
}

/**
 * Example: "com.app:player" gives "player", "com.app" gives "" and "a:b:c" gives "b", because only
 * index 1 of the split is returned.
 */
private fun extractProcessSuffix(fullProcessName: String): String {
    return try {
        val processNames = fullProcessName.split(Regex(":"))
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        if (processNames.size > 1) {
            processNames[1]
        } else {
            ""
        }
    } catch (e: Exception) {
        e.printStackTrace()
        fullProcessName
    }
}
