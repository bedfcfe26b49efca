/*
 * Holds the key strings for the app's shared-preference settings, grouped in the nested Setting
 * class. The strings are what gets stored, so changing a value leaves previously saved settings
 * unreadable under the new key.
 */
package com.ralbetec.android.modulebase.library;

public class ModuleBaseConstant {

    /**
     * sp相关配置Key
     */
    public static final class Setting {

        /**
         * Name of the settings preferences file; the other constants are keys inside it.
         */
        public static final String SP_SETTING = "setting";

        public static final String SP_KEY_VERSION = "version";//apk版本

        public static final String SP_KEY_IS_CAN_4G_ON_PLAY_SINGLE = "isCan4GOnPlay";//允许4G下播放
        /**
         * Stored names do not follow the constant names; this whole-app flag, for example, is
         * saved as isCan4G, so search by the string when tracing a stored value.
         */
        public static final String SP_KEY_IS_CAN_4G_ON_PLAY_WHOLE_APP = "isCan4G";
        public static final String SP_KEY_IS_CAN_4G_ON_DOWNLOAD_SINGLE = "isCan4GOnDownload";//允许4G下载
        public static final String SP_KEY_IS_CAN_4G_ON_DOWNLOAD_WHOLE_APP = "sp_key_is_can_4g_on_download_whole_app";
        public static final String SP_KEY_IS_CAN_4G_ON_DOWNLOAD_WHOLE_APP_REMIND = "sp_key_is_can_4g_on_download_whole_app_remind";

        public static final String SP_KEY_IS_CAN_SLEEP_DAY = "isCanSleepDay";//开启午睡模式
        public static final String SP_KEY_SLEEP_DAY_RISE_TIME = "sleepDayRiseTime";//午睡模式起床时间
        /**
         * The day and night groups each pair an enable flag with rise and sleep times, kept under
         * separate keys for each mode.
         */
        public static final String SP_KEY_SLEEP_DAY_SLEEP_TIME = "sleepDaySleepTime";//午睡模式睡觉时间

        public static final String SP_KEY_IS_CAN_SLEEP_NIGHT = "isCanSleepNight"; //开启夜间模式
        public static final String SP_KEY_SLEEP_NIGHT_RISE_TIME = "sleepNightRiseTime";//夜间模式起床时间
        public static final String SP_KEY_SLEEP_NIGHT_SLEEP_TIME = "sleepNightSleepTime"; //夜间模式睡觉时间

        public static final String SP_KEY_IS_CAN_SLEEP_ON_SINGLE_UN_LOCK = "isCanSleepOnSingleUnLock";
        public static final String SP_KEY_IS_CAN_VOICE = "sp_key_is_can_voice";

        public static final String SP_KEY_IS_CAN_CACHE = "isCanCache";//允许写入缓存
        public static final String SP_KEY_IS_CAN_CACHE_ON_SD_AVAIL_SIZE = "isCanCacheOnSDAvailSize";

        public static final String SP_KEY_IS_CAN_SD_FIRST = "isCanSDFirst";

        public static final String SP_KEY_IS__PUSH_ORIENTEERING = "pushOrienteering";//是否启用推送定向
        public static final String SP_KEY_LAST_WATCH_TIMER = "lastWatchTimer";

        public static final String SP_KEY_WATCH_TIMER = "watchTimer";
        /**
         * SP_KEY_WATCH_TIMER and SP_KEY_WATCH_TIME differ by one letter in both name and stored
         * value, so they are separate entries.
         */
        public static final String SP_KEY_WATCH_TIME = "watchTime";
        public static final String SP_KEY_LOCK_DATE_ON_WATCH_TIME = "lockDateOnWatchTime";

        public static final String SP_KEY_USE_TOTAL_TIME_ON_AD = "useTotalTimeOnAd";
        public static final String SP_KEY_INTERVAL_TIME_ON_AD = "intervalTimeOnAd";
        public static final String SP_KEY_PLAY_TOTAL_TIME_ON_AD = "playTotalTimeOnAd";
        public static final String SP_KEY_FIXED_INTERVAL_TIME_ON_AD = "fixedIntervalTimeOnAd";



        public static final String SP_KEY_IS_BLUE_FILTER = "isBlueFilter";//是否滤蓝光
    }

}
