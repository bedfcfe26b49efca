/*
 * Keeps user settings for video use, data traffic, rest periods, mini-program usage limits and
 * language in SharedPreferences. Most values live in the named store "sp_setting", reached through
 * one lazily created SpUtil. The user language goes to the "file_app_sp" preferences file and is
 * also cached in memory. The last watch timestamp goes to SpUtil's default store. Each setting is
 * a getter and setter over one key, and each getter supplies its own default when the key is
 * missing, some taken from GlobalConfig.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.setting

import android.content.SharedPreferences
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.android.videoplayer.interrupter.WatchTimeInterrupter
import com.ralbetec.jalnoren.recommend.overseas.base.component.isOne
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.setting.annotation.VideoDurationPerUseMode

object Setting {

    /**
     * lazy defers opening the named store until the first read or write. Every later getSpUtil()
     * call returns that same SpUtil.
     */
    private val spUtilLazy = lazy { SpUtil.getNamed("sp_setting") }

    private fun getSpUtil(): SpUtil {
        return spUtilLazy.value
    }

    /**
     * 应用用语设置实现
     */
    private var cachedLanguage: String? = null
    fun setLanguageByUser(languageByUser: String?) {
        // Mode 0 is MODE_PRIVATE. This file is separate from "sp_setting", so the language is not
        // removed by anything that touches that store.
        val prefs: SharedPreferences =
            BBModuleManager.getContext().getSharedPreferences("file_app_sp", 0)
        val editor = prefs.edit()
        // The cache is updated before the write, so getCachedLanguage returns the new value
        // without going to disk.
        cachedLanguage = languageByUser
        editor.putString("sp_key_setting_language_by_user", languageByUser)
        editor.commit()
    }

    fun getCachedLanguage(): String? {
        // Preferences are read only while the cache is null. A missing key, or any exception while
        // reading, yields "" instead.
        return cachedLanguage ?: run {
            try {
                BBModuleManager.getContext()
                    .getSharedPreferences("file_app_sp", 0)
                    .getString("sp_key_setting_language_by_user", "")
            } catch (e: Exception) {
                ""
            }.also {
                // Whatever was read, including "", is cached. Later calls never reach preferences
                // again, and only setLanguageByUser changes the value afterwards.
                cachedLanguage = it
            }
        }
    }

    private const val TAG_VIDEO_USE_DATA_TRAFFIC_TO_DOWNLOAD =
        "key_video_use_data_traffic_to_download"

    /**
     * 视频下载-启用流量下载
     */
    fun isVideoUseDataTrafficToDownload(): Boolean {
        // When the key is unset, the default comes from the download config's noVerifyFlowSwitch,
        // and is false if the config or field is null. Once the user calls the setter, the stored
        // value wins over the config.
        return getSpUtil().getBoolean(
            TAG_VIDEO_USE_DATA_TRAFFIC_TO_DOWNLOAD,
            GlobalConfig.getDownloadPackageConfig()?.noVerifyFlowSwitch ?: false
        )
    }

    fun setVideoUseDataTrafficToDownload(useDataTrafficToDownload: Boolean) {
        getSpUtil().putBoolean(TAG_VIDEO_USE_DATA_TRAFFIC_TO_DOWNLOAD, useDataTrafficToDownload)
    }

    private const val TAG_VIDEO_CACHE_WHILE_PLAYING =
        "key_video_cache_while_playing"

    /**
     * 视频播放-边播边下
     */
    fun isVideoCacheWhilePlaying(): Boolean {
        // Defaults to true when never set.
        return getSpUtil().getBoolean(TAG_VIDEO_CACHE_WHILE_PLAYING, true)
    }

    fun setVideoCacheWhilePlaying(cacheWhilePlaying: Boolean) {
        getSpUtil().putBoolean(TAG_VIDEO_CACHE_WHILE_PLAYING, cacheWhilePlaying)
    }


    private const val TAG_VIDEO_USE_DATA_TRAFFIC_TO_PLAY =
        "key_video_use_data_traffic_to_play"

    /**
     * 视频播放-启用流量播放
     */
    fun isVideoUseDataTrafficToPlay(): Boolean {
        // The unset default is isOne() of the configured useTrafficPlay. It is true when the
        // config or the field is null.
        return getSpUtil().getBoolean(
            TAG_VIDEO_USE_DATA_TRAFFIC_TO_PLAY,
            GlobalConfig.getMediaTrafficPlayConfig()?.useTrafficPlay?.isOne() ?: true
        )
    }

    fun setVideoUseDataTrafficToPlay(useDataTrafficToPlay: Boolean) {
        getSpUtil().putBoolean(TAG_VIDEO_USE_DATA_TRAFFIC_TO_PLAY, useDataTrafficToPlay)
    }


    private const val TAG_VIDEO_NIGHT_BREAK_SWITCH =
        "key_video_night_break_switch"

    /**
     * 夜间休息时段-启用开关
     */
    fun isVideoNightBreakSwitch(): Boolean {
        // Off unless the user turns it on. The start and end times below are kept even while the
        // switch is off.
        return getSpUtil().getBoolean(TAG_VIDEO_NIGHT_BREAK_SWITCH, false)
    }

    fun setVideoNightBreakSwitch(videoNightBreakSwitch: Boolean) {
        getSpUtil().putBoolean(TAG_VIDEO_NIGHT_BREAK_SWITCH, videoNightBreakSwitch)
    }

    private const val TAG_VIDEO_NIGHT_BREAK_RANGE_OF_START =
        "key_video_night_break_range_of_start"

    /**
     * 夜间休息时段-起始时间
     */
    fun getVideoNightBreakRangeOfStart(): String {
        // Times are stored as plain "HH:mm" strings, exactly as given to the setter. The default
        // range runs from "22:00" to "08:00".
        return getSpUtil().get(TAG_VIDEO_NIGHT_BREAK_RANGE_OF_START, "22:00")
    }

    fun setVideoNightBreakRangeOfStart(videoNightBreakRangeOfStart: String) {
        getSpUtil().putString(TAG_VIDEO_NIGHT_BREAK_RANGE_OF_START, videoNightBreakRangeOfStart)
    }

    private const val TAG_VIDEO_NIGHT_BREAK_RANGE_OF_END =
        "key_video_night_break_range_of_end"

    /**
     * 夜间休息时段-结束时间
     */
    fun getVideoNightBreakRangeOfEnd(): String {
        // The end default "08:00" is earlier than the start default "22:00", so callers must
        // handle a range that crosses midnight.
        return getSpUtil().get(TAG_VIDEO_NIGHT_BREAK_RANGE_OF_END, "08:00")
    }

    fun setVideoNightBreakRangeOfEnd(videoNightBreakRangeOfEnd: String) {
        getSpUtil().putString(TAG_VIDEO_NIGHT_BREAK_RANGE_OF_END, videoNightBreakRangeOfEnd)
    }

    private const val TAG_VIDEO_LUNCH_BREAK_SWITCH =
        "key_video_lunch_break_switch"

    /**
     * 午休时段-启用开关
     */
    fun isVideoLunchBreakSwitch(): Boolean {
        // Off by default, and independent of the night break switch.
        return getSpUtil().getBoolean(TAG_VIDEO_LUNCH_BREAK_SWITCH, false)
    }

    fun setVideoLunchBreakSwitch(videoLunchBreakSwitch: Boolean) {
        getSpUtil().putBoolean(TAG_VIDEO_LUNCH_BREAK_SWITCH, videoLunchBreakSwitch)
    }

    private const val TAG_VIDEO_LUNCH_BREAK_RANGE_OF_START =
        "key_video_lunch_break_range_of_start"

    /**
     * 午休时段-起始时间
     */
    fun getVideoLunchBreakRangeOfStart(): String {
        // The default lunch range is "13:00" to "14:00", stored as a string like the night range.
        return getSpUtil().get(TAG_VIDEO_LUNCH_BREAK_RANGE_OF_START, "13:00")
    }

    fun setVideoLunchBreakRangeOfStart(videoLunchBreakRangeOfStart: String) {
        getSpUtil().putString(TAG_VIDEO_LUNCH_BREAK_RANGE_OF_START, videoLunchBreakRangeOfStart)
    }

    private const val TAG_VIDEO_LUNCH_BREAK_RANGE_OF_END =
        "key_video_lunch_break_range_of_end"

    /**
     * 午休时段-结束时间
     */
    fun getVideoLunchBreakRangeOfEnd(): String {
        return getSpUtil().get(TAG_VIDEO_LUNCH_BREAK_RANGE_OF_END, "14:00")
    }

    fun setVideoLunchBreakRangeOfEnd(videoLunchBreakRangeOfEnd: String) {
        getSpUtil().putString(TAG_VIDEO_LUNCH_BREAK_RANGE_OF_END, videoLunchBreakRangeOfEnd)
    }

    private const val TAG_VIDEO_DURATION_PER_USE_TIME =
        "key_video_duration_per_use_time"

    /**
     * 每日使用时长-时间设定
     */
    fun getVideoDurationPerUseTime(): Int {
        // The time and the mode are kept under separate keys, and neither setter updates the
        // other. Defaults to 1800 when unset.
        return getSpUtil().getInt(TAG_VIDEO_DURATION_PER_USE_TIME, 1800)
    }

    /**
     * 每日使用时长-时间设定
     */
    fun setVideoDurationPerUseTime(videoDurationPerUseTime: Int) {
        // A new limit starts the watched time over; the interrupter reads the limit itself when
        // the next video configures it.
        WatchTimeInterrupter.reset()
        // Writes the new limit after the reset, so the interrupter's counter is already cleared
        // when the value changes.
        getSpUtil().putInt(TAG_VIDEO_DURATION_PER_USE_TIME, videoDurationPerUseTime)
    }

    private const val TAG_VIDEO_DURATION_PER_USE_MODE =
        "key_video_duration_per_use_mode"

    /**
     * 每日使用时长-模式设定
     */
    fun getVideoDurationPerUseMode(): Int {
        // Defaults to VideoDurationPerUseMode.MINS_30 when unset.
        return getSpUtil().getInt(TAG_VIDEO_DURATION_PER_USE_MODE, VideoDurationPerUseMode.MINS_30)
    }

    /**
     * 每日使用时长-模式设定
     */
    fun setVideoDurationPerUseMode(videoDurationPerUseMode: Int) {
        getSpUtil().putInt(TAG_VIDEO_DURATION_PER_USE_MODE, videoDurationPerUseMode)
    }

    private const val TAG_CAN_CACHE_ON_SD_AVAIL_SIZE =
        "key_is_can_cache_on_sd_avail_size"

    /**
     * 是否启用当前的sd卡的下载
     */
    fun isCanCacheOnSdAvailSize(): Boolean {
        // Defaults to false, so SD-card caching stays off until the setter is called.
        return getSpUtil().getBoolean(TAG_CAN_CACHE_ON_SD_AVAIL_SIZE, false)
    }

    fun setCanCacheOnSdAvailSize(canCacheOnSdAvailSize: Boolean) {
        getSpUtil().putBoolean(TAG_CAN_CACHE_ON_SD_AVAIL_SIZE, canCacheOnSdAvailSize)
    }



////////////////- 小程序使用管控

    @JvmStatic
    fun clearMiniProgramUseSettings() {
        // Removes the value and its _is_customize flag for each of the four limits. Afterwards the
        // getters fall back to Int.MAX_VALUE for use times, 300 for rest times and false for every
        // flag. The mini-program night break switch and range are left untouched.
        Setting.run {
            // 工作日单次使用最长时间（秒数）
            getSpUtil().remove("key_mini_program_weekday_once_use_time")
            getSpUtil().remove("key_mini_program_weekday_once_use_time_is_customize")
            // 周末单次使用最长时间（秒数）
            getSpUtil().remove("key_mini_program_weekend_once_use_time")
            getSpUtil().remove("key_mini_program_weekend_once_use_time_is_customize")
            // 工作日单次使用后最短休息时间（秒数）
            getSpUtil().remove("key_mini_program_weekday_once_rest_time")
            getSpUtil().remove("key_mini_program_weekday_once_rest_time_is_customize")
            // 周末单次使用后最短休息时间（秒数）
            getSpUtil().remove("key_mini_program_weekend_once_rest_time")
            getSpUtil().remove("key_mini_program_weekend_once_rest_time_is_customize")
        }
    }

    fun setMiniProgramWeekdayOnceUseTime(time: Int) {
        // Stores only the time. The matching customized flag must be set separately through
        // setMiniProgramWeekdayOnceUseTimeCustomized.
        getSpUtil().putInt(
            "key_mini_program_weekday_once_use_time", time
        )
    }

    fun getMiniProgramWeekdayOnceUseTime(): Int {
        // Unset reads as Int.MAX_VALUE, the largest possible Int.
        return getSpUtil().getInt(
            "key_mini_program_weekday_once_use_time",
            Int.MAX_VALUE
        )
    }

    fun setMiniProgramWeekdayOnceUseTimeCustomized(value: Boolean) {
        // This flag lives beside the time value and is cleared together with it by
        // clearMiniProgramUseSettings.
        getSpUtil().putBoolean(
            "key_mini_program_weekday_once_use_time_is_customize", value
        )
    }

    fun isMiniProgramWeekdayOnceUseTimeCustomized(): Boolean {
        return getSpUtil().getBoolean(
            "key_mini_program_weekday_once_use_time_is_customize",
            false
        )
    }

    fun setMiniProgramWeekendOnceUseTime(time: Int) {
        getSpUtil().putInt(
            "key_mini_program_weekend_once_use_time", time
        )
    }

    fun getMiniProgramWeekendOnceUseTime(): Int {
        // Same Int.MAX_VALUE default as the weekday use time, but under a separate key.
        return getSpUtil().getInt(
            "key_mini_program_weekend_once_use_time",
            Int.MAX_VALUE
        )
    }

    fun setMiniProgramWeekendOnceUseTimeCustomized(value: Boolean) {
        getSpUtil().putBoolean(
            "key_mini_program_weekend_once_use_time_is_customize", value
        )
    }

    fun isMiniProgramWeekendOnceUseTimeCustomized(): Boolean {
        return getSpUtil().getBoolean(
            "key_mini_program_weekend_once_use_time_is_customize",
            false
        )
    }

    fun setMiniProgramWeekdayOnceRestTime(time: Int) {
        getSpUtil().putInt(
            "key_mini_program_weekday_once_rest_time", time
        )
    }

    fun getMiniProgramWeekdayOnceRestTime(): Int {
        // Defaults to 300 seconds (five minutes) of rest when unset.
        return getSpUtil().getInt(
            "key_mini_program_weekday_once_rest_time",
            300
        )
    }

    fun setMiniProgramWeekdayOnceRestTimeCustomized(value: Boolean) {
        getSpUtil().putBoolean(
            "key_mini_program_weekday_once_rest_time_is_customize", value
        )
    }

    fun isMiniProgramWeekdayOnceRestTimeCustomized(): Boolean {
        return getSpUtil().getBoolean(
            "key_mini_program_weekday_once_rest_time_is_customize",
            false
        )
    }

    fun setMiniProgramWeekendOnceRestTime(time: Int) {
        getSpUtil().putInt(
            "key_mini_program_weekend_once_rest_time", time
        )
    }

    fun getMiniProgramWeekendOnceRestTime(): Int {
        // The weekend rest default is also 300 seconds, under its own key.
        return getSpUtil().getInt(
            "key_mini_program_weekend_once_rest_time",
            300
        )
    }

    fun setMiniProgramWeekendOnceRestTimeCustomized(value: Boolean) {
        getSpUtil().putBoolean(
            "key_mini_program_weekend_once_rest_time_is_customize", value
        )
    }

    fun isMiniProgramWeekendOnceRestTimeCustomized(): Boolean {
        return getSpUtil().getBoolean(
            "key_mini_program_weekend_once_rest_time_is_customize",
            false
        )
    }

    private const val TAG_MINI_PROGRAM_NIGHT_BREAK_SWITCH =
        "key_mini_program_night_break_switch"

    /**
     * 夜间休息时段-启用开关
     */
    fun isMiniProgramNightBreakSwitch(): Boolean {
        // These mini-program keys are separate from the video night break keys, so the two
        // switches and ranges change independently.
        return getSpUtil().getBoolean(TAG_MINI_PROGRAM_NIGHT_BREAK_SWITCH, false)
    }

    fun setMiniProgramNightBreakSwitch(miniProgramNightBreakSwitch: Boolean) {
        getSpUtil().putBoolean(TAG_MINI_PROGRAM_NIGHT_BREAK_SWITCH, miniProgramNightBreakSwitch)
    }

    private const val TAG_MINI_PROGRAM_NIGHT_BREAK_RANGE_OF_START =
        "key_mini_program_night_break_range_of_start"

    /**
     * 夜间休息时段-起始时间
     */
    fun getMiniProgramNightBreakRangeOfStart(): String {
        // Same "22:00" default as the video night break start, stored as an unchecked string.
        return getSpUtil().get(TAG_MINI_PROGRAM_NIGHT_BREAK_RANGE_OF_START, "22:00")
    }

    fun setMiniProgramNightBreakRangeOfStart(miniProgramNightBreakRangeOfStart: String) {
        getSpUtil().putString(TAG_MINI_PROGRAM_NIGHT_BREAK_RANGE_OF_START, miniProgramNightBreakRangeOfStart)
    }

    private const val TAG_MINI_PROGRAM_NIGHT_BREAK_RANGE_OF_END =
        "key_mini_program_night_break_range_of_end"

    /**
     * 夜间休息时段-结束时间
     */
    fun getMiniProgramNightBreakRangeOfEnd(): String {
        // Defaults to "08:00", again earlier than the start, so the default range crosses
        // midnight.
        return getSpUtil().get(TAG_MINI_PROGRAM_NIGHT_BREAK_RANGE_OF_END, "08:00")
    }

    fun setMiniProgramNightBreakRangeOfEnd(miniProgramNightBreakRangeOfEnd: String) {
        getSpUtil().putString(TAG_MINI_PROGRAM_NIGHT_BREAK_RANGE_OF_END, miniProgramNightBreakRangeOfEnd)
    }

    /// 小程序使用管控=== END

    private const val TAG_LAST_WATCH_TIME_TIMESTAMP =
        "key_last_watch_time_timestamp"

    /**
     * 最后一次观看时间
     */
    fun getLastWatchTimeTimestamp(): Long {
        // Read from SpUtil's default store, not "sp_setting". Returns 0 when nothing has been
        // recorded yet.
        return SpUtil.getDefault().getLong(TAG_LAST_WATCH_TIME_TIMESTAMP, 0)
    }

    /**
     * 最后一次观看时间
     */
    fun setLastWatchTimeTimestamp(lastWatchTimeTimestamp: Long) {
        // Must stay in the same default store as the getter, or reads would miss the write.
        SpUtil.getDefault().putLong(TAG_LAST_WATCH_TIME_TIMESTAMP, lastWatchTimeTimestamp)
    }
}
