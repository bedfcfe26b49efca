/*
 * Sends analytics events to the SharjahAssist helpers and, when GoogleEventMapper gives a mapping,
 * also to Firebase through GoogleEventsReporter. The public entry points turn values into strings.
 * They then choose a timed report when readTime is positive, an immediate report, or the default
 * eventPot call. reportSingleEventWithoutGA skips the Google step. In that step the mapper
 * translates code and params, and only a non-null first element causes the translated params to be
 * logged under the original code.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.analysis

import androidx.annotation.Keep
import com.ralbetec.android.analysis.helper.BaseSharjahAssistHelper
import com.ralbetec.android.analysis.helper.SharjahAssistHelper
import com.ralbetec.android.ipc.annotation.IPCAnnotation
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.mapping.GoogleEventMapper
import kotlin.jvm.JvmStatic

@Keep
object EventsReporterManager {
    private const val isDebug = false

    /**
     * 通用参数
     */
    fun getBaseMap(): MutableMap<String, String> {
        // LinkedHashMap keeps keys in insertion order, and each call returns a new mutable map
        // that callers can extend.
        val map = LinkedHashMap<String, String>()
        map["AppLanguage"] = BaseApp.language
        return map
    }

    /**
     *
     * 带时间的上报
     * @param code
     * @param readTime 毫秒
     * @param params
     */
    fun reportSingleEventWithReadTime(code: String, readTime: Int, params: Map<String, String>) {
        // readTime / 1000 is integer division from milliseconds to seconds, so 1500 becomes 1 and
        // anything under 1000 becomes 0.
        BaseSharjahAssistHelper.customEventsReportWithTime(
            code,
            false,
            false,
            System.currentTimeMillis(),
            readTime / 1000,
            params
        )

        //google analytics
        val fbResult =
            GoogleEventMapper.getInstance().translateEvent(code, params)
        // Firebase gets fbResult.second, the translated params, not the raw ones; when the mapper
        // returns a null first, only the Sharjah report is made.
        if (fbResult.first != null) {
            GoogleEventsReporter
                .logFirebaseEvent(code, fbResult.second)
            logEvent(code, fbResult.second, isFirebase = true)
        }
        logEvent(code, params)
    }

    /**
     * @param code String
     * @param params Map<String, String>
     */
    fun reportSingleEvent(code: String, params: Map<String, String>) {
        reportReal(code, params)
    }

    /**
     * @param code String
     * @param readTime 毫秒，0表示不带时长
     * @param eventPair 参数，值按字符串上报
     */
    fun reportSingleEvent(code: String, readTime: Int, eventPair: Map<String, Any>) {
        // Each value is sent as its toString() text, so an Int 3 becomes "3".
        val params = eventPair.mapValues { it.value.toString() }
        // Only a positive readTime is timed; 2500 goes out as 2 seconds, while 0 or a negative
        // value goes through reportReal untimed.
        if (readTime > 0) {
            reportSingleEventWithReadTime(code, readTime, params)
        } else {
            reportReal(code, params)
        }
    }

    /**
     * 只交给中台统计，不上报google analytics
     * @param readTime 毫秒，0表示不带时长
     */
    fun reportSingleEventWithoutGA(code: String, readTime: Int, eventPair: Map<String, Any>) {
        // Values are converted the same way, but no branch asks GoogleEventMapper, so Firebase
        // never sees these events.
        val params = eventPair.mapValues { it.value.toString() }
        if (readTime > 0) {
            BaseSharjahAssistHelper.customEventsReportWithTime(
                code, false, false, System.currentTimeMillis(), readTime / 1000, params
            )
        } else {
            SharjahAssistHelper.eventPot(code, params)
        }
        logEvent(code, params)
    }

    /**
     * @param code String
     * @param params Map<String, String>
     */
    fun reportSingleEventImmediate(code: String, params: Map<String, String>) {
        reportReal(code, params, immediate = true)
    }

    /**
     * This path is shared by the untimed public reports. immediate picks
     * customEventsImmediateReport, and otherwise eventPot is used. After that comes the same
     * Google translation step as the timed path.
     */
    private fun reportReal(
        code: String,
        params: Map<String, String>,
        immediate: Boolean = false
    ) {
        if (immediate) {
            BaseSharjahAssistHelper.customEventsImmediateReport(code, params)
        } else {
            SharjahAssistHelper.eventPot(code, params)
        }

        //google analytics
        val fbResult =
            GoogleEventMapper.getInstance().translateEvent(code, params)
        if (fbResult.first != null) {
            GoogleEventsReporter
                .logFirebaseEvent(code, fbResult.second)
            logEvent(code, fbResult.second, isFirebase = true)
        }
        logEvent(code, params)
    }

    /**
     * 播放视频统计，交给SharjahAssistHelper上报
     */
    fun temporaryPlayVideoCountToReport(
        eventCode: String,
        currentClassName: String?,
        mediaID: String?,
        playTime: Int,
        albumID: String?,
        bitType: String?,
        cloudID: String?,
        playNet: String?,
        categoryID: String?,
        fileSize: Long,
        no: String?,
        createDate: Long,
        isComplete: Int,
        oneOfThree: Int,
        twoOfThree: Int,
        scrollCount: Int,
        exitSecond: Int,
        extraArgs: Map<String, Any>?
    ) {
        // Every argument passes through unchanged except extraArgs, whose values are turned into
        // strings; a null map stays null.
        SharjahAssistHelper.temporaryPlayVideoCountToReport(
            eventCode,
            currentClassName,
            mediaID,
            playTime,
            albumID,
            bitType,
            cloudID,
            playNet,
            categoryID,
            fileSize,
            no,
            createDate,
            isComplete,
            oneOfThree,
            twoOfThree,
            scrollCount,
            exitSecond,
            extraArgs?.mapValues { it.value.toString() }
        )
    }

    /**
     * @param code String
     * @param params Map<String, String>
     * @param isFirebase Boolean 是否是firebase event
     */
    private fun logEvent(
        code: String,
        params: Map<String, String>,
        isFirebase: Boolean = false
    ) {
    }

    @JvmStatic
    @IPCAnnotation
    fun reportSingleEventIPC(code: String, params: Map<String, String>) {
        reportReal(code, params)
    }

}
