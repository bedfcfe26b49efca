/*
 * Reads device facts: the CPU hardware name and total memory from /proc files, the Chrome major
 * version from the WebView user agent, SIM presence, and whether total RAM is under a limit. The
 * low-memory flags each run isMemoryBelow(2.5f, false) once through a lazy holder and keep that
 * answer for the life of the process.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.utils

import android.app.ActivityManager
import android.content.Context
import android.telephony.TelephonyManager
import android.webkit.WebSettings
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import java.io.BufferedReader
import java.io.FileReader
import kotlin.math.round
import kotlin.math.roundToInt

class HardwareInfoUtil {
    companion object {
        private val lowMemoryLazy = lazy { isMemoryBelow(2.5f, false) }
        /**
         * Runs the same check as lowMemoryLazy but caches it separately, so isLowMemoryBackup
         * queries memory again on its first use.
         */
        private val lowMemoryBackupLazy = lazy { isMemoryBelow(2.5f, false) }

        fun isLowPerformanceDevice(): Boolean = lowMemoryLazy.value

        /**
         * 读取CPU硬件信息
         */
        fun readCpuHardware(): String {
            var hardwareStr = ""
            // The file is opened before the try, so a missing /proc/cpuinfo throws to the caller.
            // Inside, the last line containing Hardware wins, and a matching line without a colon
            // makes the method return an empty string.
            val fileReader = FileReader("/proc/cpuinfo")
            BufferedReader(fileReader).apply {
                try {
                    forEachLine {
                        if (it.contains("Hardware")) {
                            hardwareStr = it.split(":")[1].trim()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return ""
                } finally {
                    try {
                        close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            return hardwareStr
        }

        fun readTotalMemoryGb(): Float {
            var result = 0
            val buf = FileReader("/proc/meminfo")
            val reader = BufferedReader(buf)
            reader.apply {
                try {
                    forEachLine {
                        if (it.contains("MemTotal")) {
                            // A missing MemTotal line leaves 0, and any parse failure returns 0f.
                            result = it.split(":")[1].replace("kB", "").trim().toInt()
                        }
                    }
                } catch (e: Exception) {
                    return 0f
                } finally {
                    try {
                        close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Dividing by 1000 and then 10, rounding, then dividing by 100 gives decimal gigabytes
            // to two places. For example, 3,912,345 kB gives 391.2345, rounds to 391 and returns
            // 3.91.
            return round((result.toFloat() / 1000f) / 10) / 100
        }

        fun getChromeMajorVersion(): Int {
            try {
                // Returns -1 for a null or empty user agent and 0 if parsing throws. Otherwise the
                // text after Chrome/ is split on dots and its first piece is parsed as the
                // version.
                val userAgent = WebSettings.getDefaultUserAgent(BaseApp.appContext) ?: return -1
                if (userAgent.isEmpty()) return -1
                val index = userAgent.indexOf("Chrome/")
                val version = userAgent.substring(index + "Chrome/".length)
                return version.split(".")[0].toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return 0
        }

        /**
         * 判断手机里是否有SIM卡
         */
        fun hasSimCard(context: Context?): Boolean {
            val telephony = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                ?: return false

            val simState = telephony.simState
            // Any state besides unknown or absent, such as locked or ready, counts as a card being
            // present.
            return simState != TelephonyManager.SIM_STATE_UNKNOWN && simState != TelephonyManager.SIM_STATE_ABSENT
        }

        /**
         * 内存小于 limit（include 为 true 时小于等于 limit），返回true；反之，返回false
         */
        fun isMemoryBelow(limit: Float, include: Boolean): Boolean {
            try {
                val act = BBModuleManager.getContext()
                val am = act.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val info = ActivityManager.MemoryInfo()
                am.getMemoryInfo(info)
                // Converts to binary gigabytes rounded to one decimal: 2,684,354,560 bytes is 2.5
                // GiB, giving 25 and then 2.5, which counts as below 2.5 only when include is
                // true. Any failure returns false.
                val gbMemory = (info.totalMem * 1.0f / (1024 * 1024 * 1024) * 10).roundToInt() / 10f
                return if (include) {
                    gbMemory <= limit
                } else {
                    gbMemory < limit
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        /**
         * 是否为低内存
         */
        val isLowMemory: Boolean
            get() = lowMemoryLazy.value

        /**
         * 是否为低内存（兜底）
         */
        val isLowMemoryBackup: Boolean
            get() = lowMemoryBackupLazy.value
    }
}
