/*
 * Every entry point that takes a module funnels into write, which filters by level and module,
 * builds the tag and prefix, and formats the message. The exception entry points funnel into
 * logException. log, logFormat, logWithTag, logTag and debug are identical, all writing at debug
 * level.
 */
package com.jalnoren.color.utils.log

import android.util.Log
import com.jalnoren.learnenglish.utils.kids.KidsAppEnvironment
import java.util.IllegalFormatException

/**
 * App log. Debug and info lines are written in debug mode only, warnings, errors and exceptions
 * always. A line reads "<module name><message>" under the tag "Kids_<module tag>"; the message is
 * String.format(format, args) when args are given.
 */
object KidsLogUtil {

    private const val TAG = "Kids"

    @JvmStatic
    fun log(msg: String?) {
        // This overload has no module: it writes at debug level under the bare tag, and a null
        // message appears as the text null.
        if (KidsAppEnvironment.isDebugMode()) {
            Log.d(TAG, msg.toString())
        }
    }

    @JvmStatic
    fun log(tag: KidsLogTag?, format: String?, vararg args: Any?) {
        write(Log.DEBUG, tag, format, args)
    }

    @JvmStatic
    fun logFormat(tag: KidsLogTag?, format: String?, vararg args: Any?) {
        write(Log.DEBUG, tag, format, args)
    }

    @JvmStatic
    fun logWithTag(tag: KidsLogTag?, format: String?, vararg args: Any?) {
        write(Log.DEBUG, tag, format, args)
    }

    @JvmStatic
    fun logTag(tag: KidsLogTag?, format: String?, vararg args: Any?) {
        write(Log.DEBUG, tag, format, args)
    }

    @JvmStatic
    fun debug(tag: KidsLogTag?, format: String?, vararg args: Any?) {
        write(Log.DEBUG, tag, format, args)
    }

    @JvmStatic
    fun info(tag: KidsLogTag?, format: String?, vararg args: Any?) {
        write(Log.INFO, tag, format, args)
    }

    @JvmStatic
    fun warn(tag: KidsLogTag?, format: String?, vararg args: Any?) {
        write(Log.WARN, tag, format, args)
    }

    @JvmStatic
    fun error(tag: KidsLogTag?, format: String?, vararg args: Any?) {
        write(Log.ERROR, tag, format, args)
    }

    @JvmStatic
    fun logMessage(msg: String?) {
        log(msg)
    }

    @JvmStatic
    fun logError(msg: String?) {
        // Unlike the module methods, this writes at error level without checking debug mode.
        Log.e(TAG, msg.toString())
    }

    /**
     * With printStack the whole trace is written, else only the exception's one-line text.
     */
    @JvmStatic
    @JvmOverloads
    fun logException(exception: Throwable?, printStack: Boolean = true) {
        // printStack also picks the level: error with the trace, warning without it.
        if (printStack) {
            Log.e(TAG, exception.toString(), exception)
        } else {
            Log.w(TAG, exception.toString())
        }
    }

    @JvmStatic
    @JvmOverloads
    fun logError(exception: Throwable?, printStack: Boolean = true) {
        logException(exception, printStack)
    }

    @JvmStatic
    @JvmOverloads
    fun logThrowable(exception: Throwable?, printStack: Boolean = true) {
        logException(exception, printStack)
    }

    @JvmStatic
    fun reportException(exception: Throwable?, printStack: Boolean) {
        logException(exception, printStack)
    }

    @JvmStatic
    fun printException(exception: Throwable?) {
        logException(exception, true)
    }

    @JvmStatic
    fun printStackTrace(exception: Throwable?) {
        logException(exception, true)
    }

    private fun write(priority: Int, tag: KidsLogTag?, format: String?, args: Array<out Any?>) {
        // Levels below WARN, that is DEBUG and INFO, are dropped outside debug mode before any
        // formatting happens.
        if (priority < Log.WARN && !KidsAppEnvironment.isDebugMode()) {
            return
        }
        if (tag != null && !tag.isShowLog) {
            return
        }
        // A null tag writes under Kids with no prefix; FILE_DOWN writes under Kids_FileDown with
        // its bracketed name before the message.
        val logTag = if (tag == null) TAG else TAG + "_" + tag.moduleLogTag
        val name = tag?.moduleLogName ?: ""
        Log.println(priority, logTag, name + format(format, args))
    }

    /**
     * A format that does not fit its arguments gives the format followed by the arguments.
     */
    internal fun format(format: String?, args: Array<out Any?>): String {
        if (format == null) {
            return "null"
        }
        // Without arguments the format is returned as is, so a literal % in a plain message is
        // never parsed.
        if (args.isEmpty()) {
            return format
        }
        return try {
            String.format(format, *args)
        } catch (e: IllegalFormatException) {
            // For example, "%d" with the argument "a" fails the conversion and gives %d [a].
            format + " " + args.contentToString()
        }
    }
}
