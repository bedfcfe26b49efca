/*
 * Provides a process-wide singleton that reads and writes app settings as typed values in a
 * preference store named "setting"; each setting is a key constant plus a setter and getter pair.
 * The first call to getDefault builds the instance, which opens the store into a static field and
 * deletes four obsolete ad-related keys, and every accessor then goes through that shared field.
 * initData and initDataOnSingleUse write default values. A stored version number drives migration:
 * updateToVersion1 stamps version 1 and copies settings from a VideoSettingBean, falling back to
 * the defaults when none exists. Getters return hard-coded defaults for keys never written.
 */
package com.ralbetec.android.modulebase.library.helper;

import android.content.Context;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.modulebase.library.bean.VideoSettingBean;
import com.ralbetec.android.modulebase.library.interfaces.SettingUpdateListener;

/**
 * SP 设置
 */
public class SettingHelper {

    /**
     * Shared by every accessor and assigned only on the constructor path, so it is non-null once
     * getDefault has returned. Every accessor is an instance method, so calling one already
     * requires that an instance exists.
     */
    private static SpUtil spUtil;

    /**
     * Private, so the only instance comes from SingletonHolder; it runs once, when that holder
     * class is initialised.
     */
    private SettingHelper() {
        initSharedPreferencesHelper(BBModuleManager.getContext());
    }

    public static SettingHelper getDefault() {
        return SingletonHolder.getInstance();
    }

    /**
     * Holder idiom: the JVM initialises this nested class on the first getInstance call. This
     * creates the SettingHelper lazily and exactly once, even if several threads call getDefault
     * together, without explicit locking.
     */
    private static class SingletonHolder {
        private static final SettingHelper instance = new SettingHelper();

        static SettingHelper getInstance() {
            return instance;
        }
    }

    /**
     * The null check makes the key cleanup run only when the store is first opened in the process.
     * Each legacy key is removed only if present, so a fresh install does nothing here.
     */
    private static void initSharedPreferencesHelper(Context context) {
        if (spUtil == null) {
            spUtil = SpUtil.getNamed("setting");

            if (spUtil.contains("playTotalTimeOnAd")) {
                spUtil.remove("playTotalTimeOnAd");
            }
            if (spUtil.contains("useTotalTimeOnAd")) {
                spUtil.remove("useTotalTimeOnAd");
            }
            if (spUtil.contains("fixedIntervalTimeOnAd")) {
                spUtil.remove("fixedIntervalTimeOnAd");
            }
            if (spUtil.contains("intervalTimeOnAd")) {
                spUtil.remove("intervalTimeOnAd");
            }
        }
    }

    private static final String sp_key_is_blue_filter = "isBlueFilter";

    /**
     * Unlike every other boolean here, this one defaults to true, so voice stays on until
     * setCanVoice(false) is written.
     */
    private static final String sp_key_is_can_voice = "sp_key_is_can_voice";

    public void setBlueFilter(boolean blueFilter) {
        spUtil.putBoolean(sp_key_is_blue_filter, blueFilter);
    }

    public void setCanVoice(boolean canVoice) {
        spUtil.putBoolean(sp_key_is_can_voice, canVoice);
    }

    public boolean isCanVoice() {
        return spUtil.getBoolean(sp_key_is_can_voice, true);
    }

    public boolean isBlueFilter() {
        return spUtil.getBoolean(sp_key_is_blue_filter, false);
    }

    /**
     * The constant names and their stored strings differ, and only the string is persisted.
     * Changing the string would make existing saved values unreachable, and the same holds for
     * every key constant in this class.
     */
    private static final String sp_key_is_can_on_4g_watch_app = "sp_key_is_can_4g_on_download_whole_app";

    private static final String sp_key_is_can_on_4g_watch_app_remind = "sp_key_is_can_4g_on_download_whole_app_remind";

    public void setCan4GOnDownloadWholeApp(boolean can4GOnDownloadWholeApp) {
        spUtil.putBoolean(sp_key_is_can_on_4g_watch_app, can4GOnDownloadWholeApp);
    }

    public void setCan4GOnDownloadWholeAppRemind(boolean can4GOnDownloadWholeAppRemind) {
        spUtil.putBoolean(sp_key_is_can_on_4g_watch_app_remind, can4GOnDownloadWholeAppRemind);
    }

    public boolean isCan4GOnDownloadWholeApp() {
        return spUtil.getBoolean(sp_key_is_can_on_4g_watch_app, false);
    }

    public boolean isCan4GOnDownloadWholeAppRemind() {
        return spUtil.getBoolean(sp_key_is_can_on_4g_watch_app_remind, false);
    }

    private static final String sp_key_is_push_orienteering = "pushOrienteering";

    public void setPushOrienteering(boolean pushOrienteering) {
        spUtil.putBoolean(sp_key_is_push_orienteering, pushOrienteering);
    }

    public boolean isPushOrienteering() {
        return spUtil.getBoolean(sp_key_is_push_orienteering, false);
    }

    private static final String sp_key_sleep_day_rise_time = "sleepDayRiseTime";

    public void setSleepDayRiseTime(String sleepDayRiseTime) {
        spUtil.putString(sp_key_sleep_day_rise_time, sleepDayRiseTime);
    }

    /**
     * Returns an empty string for each sleep time until a value is written by initData,
     * updateToVersion1 or a setter, so readers must treat "" as unset.
     */
    public String getSleepDayRiseTime() {
        return spUtil.getString(sp_key_sleep_day_rise_time, "");
    }

    private static final String sp_key_sleep_day_sleep_time = "sleepDaySleepTime";

    public void setSleepDaySleepTime(String sleepDaySleepTime) {
        spUtil.putString(sp_key_sleep_day_sleep_time, sleepDaySleepTime);
    }

    public String getSleepDaySleepTime() {
        return spUtil.getString(sp_key_sleep_day_sleep_time, "");
    }

    private static final String sp_key_sleep_night_rise_time = "sleepNightRiseTime";

    public void setSleepNightRiseTime(String sleepNightRiseTime) {
        spUtil.putString(sp_key_sleep_night_rise_time, sleepNightRiseTime);
    }

    public String getSleepNightRiseTime() {
        return spUtil.getString(sp_key_sleep_night_rise_time, "");
    }

    private static final String sp_key_sleep_night_sleep_time = "sleepNightSleepTime";

    public void setSleepNightSleepTime(String sleepNightSleepTime) {
        spUtil.putString(sp_key_sleep_night_sleep_time, sleepNightSleepTime);
    }

    public String getSleepNightSleepTime() {
        return spUtil.getString(sp_key_sleep_night_sleep_time, "");
    }

    private static final String sp_key_can_sleep_on_single_un_lock = "isCanSleepOnSingleUnLock";

    public void setCanSleepOnSingleUnLock(boolean canSleepOnSingleUnLock) {
        spUtil.putBoolean(sp_key_can_sleep_on_single_un_lock, canSleepOnSingleUnLock);
    }

    public boolean isCanSleepOnSingleUnLock() {
        return spUtil.getBoolean(sp_key_can_sleep_on_single_un_lock, false);
    }

    private static final String sp_key_can_sleep_day = "isCanSleepDay";

    public void setCanSleepDay(boolean canSleepDay) {
        spUtil.putBoolean(sp_key_can_sleep_day, canSleepDay);
    }

    public boolean isCanSleepDay() {
        return spUtil.getBoolean(sp_key_can_sleep_day, false);
    }

    private static final String sp_key_can_sleep_night = "isCanSleepNight";

    public void setCanSleepNight(boolean canSleepNight) {
        spUtil.putBoolean(sp_key_can_sleep_night, canSleepNight);
    }

    public boolean isCanSleepNight() {
        return spUtil.getBoolean(sp_key_can_sleep_night, false);
    }

    private static final String sp_key_can_sdFirst = "isCanSDFirst";

    public void setCanSDFirst(boolean canSDFirst) {
        spUtil.putBoolean(sp_key_can_sdFirst, canSDFirst);
    }

    public boolean isCanSDFirst() {
        return spUtil.getBoolean(sp_key_can_sdFirst, false);
    }

    private static final String sp_key_can_cache_on_sd_available_size = "isCanCacheOnSDAvailSize";

    public void setCanCacheOnSDAvailSize(boolean canCacheOnSDAvailSize) {
        spUtil.putBoolean(sp_key_can_cache_on_sd_available_size, canCacheOnSDAvailSize);
    }

    public boolean isCanCacheOnSDAvailSize() {
        return spUtil.getBoolean(sp_key_can_cache_on_sd_available_size, false);
    }

    private static final String sp_key_can_cache = "isCanCache";

    public void setCanCache(boolean canCache) {
        spUtil.putBoolean(sp_key_can_cache, canCache);
    }

    public boolean isCanCache() {
        return spUtil.getBoolean(sp_key_can_cache, false);
    }

    /**
     * Stored under isCan4G, the same name as the VideoSettingBean field migrated into it. The
     * single-play and single-download keys below follow the same pattern with isCan4GOnPlay and
     * isCan4GOnDownload.
     */
    private static final String sp_key_can_on_4g_play_whole_app = "isCan4G";

    public void setCan4GOnPlayWholeApp(boolean can4GOnPlayWholeApp) {
        spUtil.putBoolean(sp_key_can_on_4g_play_whole_app, can4GOnPlayWholeApp);
    }

    public boolean isCan4GOnPlayWholeApp() {
        return spUtil.getBoolean(sp_key_can_on_4g_play_whole_app, false);
    }

    private static final String sp_key_can_on_4g_play_single = "isCan4GOnPlay";

    public void setCan4GOnPlaySingle(boolean can4GOnPlaySingle) {
        spUtil.putBoolean(sp_key_can_on_4g_play_single, can4GOnPlaySingle);
    }

    public boolean isCan4GOnPlaySingle() {
        return spUtil.getBoolean(sp_key_can_on_4g_play_single, false);
    }

    private static final String sp_key_can_on_4g_download_play_single = "isCan4GOnDownload";

    public void setCan4GOnDownloadSingle(boolean can4GOnDownloadSingle) {
        spUtil.putBoolean(sp_key_can_on_4g_download_play_single, can4GOnDownloadSingle);
    }

    public boolean isCan4GOnDownloadSingle() {
        return spUtil.getBoolean(sp_key_can_on_4g_download_play_single, false);
    }

    private static final String sp_key_watchTime = "watchTime";

    /**
     * 1800000 = 30 × 60 × 1000, i.e. 30 minutes counted in milliseconds. It is written only by
     * initData, while getWatchTime falls back to 0 when the key is absent.
     */
    private static final int WATCH_TIME = 1800000;

    public void setWatchTime(int watchTime) {
        spUtil.putInt(sp_key_watchTime, watchTime);
    }

    public int getWatchTime() {
        return spUtil.getInt(sp_key_watchTime, 0);
    }

    private static final String sp_key_watchTimer = "watchTimer";

    public void setWatchTimer(int watchTimer) {
        spUtil.putInt(sp_key_watchTimer, watchTimer);
    }

    public int getWatchTimer() {
        return spUtil.getInt(sp_key_watchTimer, 0);
    }

    private static final String sp_key_last_watchTimer = "lastWatchTimer";

    public void setLastWatchTimer(int lastWatchTimer) {
        spUtil.putInt(sp_key_last_watchTimer, lastWatchTimer);
    }

    public int getLastWatchTimer() {
        return spUtil.getInt(sp_key_last_watchTimer, 0);
    }

    private static final String sp_key_last_lockDateOnWatchTime = "lockDateOnWatchTime";

    public void setLockDateOnWatchTime(String lockDateOnWatchTime) {
        spUtil.putString(sp_key_last_lockDateOnWatchTime, lockDateOnWatchTime);
    }

    public String getLockDateOnWatchTime() {
        return spUtil.getString(sp_key_last_lockDateOnWatchTime, "");
    }

    // 恢复到默认设置项
    public void initData() {
        // Only these keys are reset. The sleep on/off flags, SD-first, cache-on-SD-size, blue
        // filter, voice, push, whole-app 4G and version keep their stored values.
        setCanCache(true);

        setSleepNightSleepTime("23:00"); // 默认夜间守护
        setSleepNightRiseTime("05:00"); // 默认夜间守护
        setSleepDaySleepTime("13:00"); // 默认白天守护
        setSleepDayRiseTime("14:00"); // 默认白天守护
        setWatchTime(WATCH_TIME); // 默认使用时间为30分钟

        // Called last so the per-use values are reset along with the long-lived defaults. It can
        // also be called alone to reset just those five keys.
        initDataOnSingleUse();
    }

    /**
     * Resets only per-use state: used time goes back to 0 and four flags to false, leaving the
     * allowance and schedules untouched. Example: with watchTime 1800000 and watchTimer 900000,
     * afterwards watchTimer is 0 and watchTime is still 1800000.
     */
    public void initDataOnSingleUse() {
        setWatchTimer(0); // 已使用时间
        setCanSleepOnSingleUnLock(false);
        setCan4GOnPlaySingle(false); // 不可以在4G网络观看
        setCan4GOnDownloadSingle(false); // 4G网络不缓存
        setCan4GOnDownloadWholeAppRemind(false); // 4G网络不再弹窗提醒是否缓存
    }

    private static final String KEY_VERSION = "version";

    // 设置更新
    public void setUpdateListener(SettingUpdateListener listener) {
        // The listener is not stored. It is invoked once, immediately and on the calling thread,
        // with the stored version, or 0 if none was ever set; a null listener throws
        // NullPointerException.
        listener.onUpdate(getVersion());
    }

    public void setVersion(int version) {
        spUtil.putInt(KEY_VERSION, version);
    }

    public int getVersion() {
        // Defaults to 0 when the key was never written, distinct from the 1 that updateToVersion1
        // stores.
        return spUtil.getInt(KEY_VERSION, 0);
    }

    public void updateToVersion1() {
        // The version is written before copying, so even if a later step throws, the store already
        // reports version 1 and a version check would not run this migration again.
        setVersion(1);
        // VideoSettingHelper supplies the previously stored settings object; a null result is
        // handled by the else branch.
        VideoSettingBean videoSettingBean = VideoSettingHelper.getVideoSettingBean();
        if (videoSettingBean != null) {
            // Each bean value overwrites its preference key one at a time. For example, a bean
            // with can4G true and canCache false leaves isCan4G true and isCanCache false.
            setCanCache(videoSettingBean.isCanCache());
            setCanCacheOnSDAvailSize(videoSettingBean.isCanCacheForSDAvailSize());
            setCanSleepOnSingleUnLock(videoSettingBean.isCanSleepOnSingleUnLock());
            setCanSleepNight(videoSettingBean.isCanSleepNight());
            setSleepNightSleepTime(videoSettingBean.getSleepNightSleepTime());
            setSleepNightRiseTime(videoSettingBean.getSleepNightRiseTime());
            setCanSleepDay(videoSettingBean.isCanSleepDay());
            setSleepDaySleepTime(videoSettingBean.getSleepDaySleepTime());
            setSleepDayRiseTime(videoSettingBean.getSleepDayRiseTime());
            setWatchTime(videoSettingBean.getWatchTime());
            setWatchTimer(videoSettingBean.getWatchTimer());
            setCan4GOnPlayWholeApp(videoSettingBean.isCan4G());
            setCan4GOnPlaySingle(videoSettingBean.isCan4GForPlay());
            setCan4GOnDownloadSingle(videoSettingBean.isCan4GForDownload());
            setCanSDFirst(videoSettingBean.isCanSDFirst());
            setPushOrienteering(videoSettingBean.isPushOrienteering());
        } else {
            // With no bean to copy from, the store gets the defaults instead, such as caching
            // enabled and night guard from 23:00 to 05:00.
            initData();
        }
    }

}
