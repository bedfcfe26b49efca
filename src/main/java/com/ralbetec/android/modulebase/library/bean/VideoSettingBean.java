/*
 * Carries the full set of video and usage settings as one object that extends DBSupport.
 * SettingHelper.updateToVersion1 copies from it when moving settings into the "setting" preference
 * store. It has no logic of its own: each field has a getter and setter, boolean getters use the
 * is prefix, and times are plain strings. Several field names differ from the preference keys they
 * are copied into, so the mapping in updateToVersion1 is the reference for which key each field
 * feeds.
 */
package com.ralbetec.android.modulebase.library.bean;

import com.ralbetec.android.db.crud.DBSupport;

public class VideoSettingBean extends DBSupport {

    private boolean pushOrienteering;
    /**
     * The four sleep-time strings are copied verbatim into the preferences. SettingHelper.initData
     * writes HH:mm values such as 23:00 and 05:00 for the same settings, so that is the format
     * readers can expect.
     */
    private String sleepDayRiseTime;
    private String sleepDaySleepTime;
    private String sleepNightRiseTime;
    private String sleepNightSleepTime;
    private boolean canSleepOnSingleUnLock;
    private boolean canSleepDay;
    private boolean canSleepNight;
    private boolean canSDFirst;
    /**
     * Copied into the preference key isCanCacheOnSDAvailSize, which is read back by
     * SettingHelper.isCanCacheOnSDAvailSize.
     */
    private boolean canCacheForSDAvailSize;
    private boolean canCache;
    /**
     * can4G, can4GForPlay and can4GForDownload are copied into the keys isCan4G, isCan4GOnPlay and
     * isCan4GOnDownload. They are read back as the whole-app play, single play and single download
     * 4G flags.
     */
    private boolean can4G;
    private boolean can4GForPlay;
    private boolean can4GForDownload;
    /**
     * watchTime is the allowed usage time and watchTimer is the time already used. Both are copied
     * into SettingHelper's int keys of the same names, where the default allowance written by
     * initData is 1800000.
     */
    private int watchTime;
    private int watchTimer;
    /**
     * This is not among the fields updateToVersion1 copies. After migration,
     * SettingHelper.getLastWatchTimer therefore keeps whatever the preferences already held, or 0
     * if the key was never set.
     */
    private int lastWatchTimer;

    public int getLastWatchTimer() {
        return lastWatchTimer;
    }

    public String getSleepDayRiseTime() {
        return sleepDayRiseTime;
    }

    public String getSleepDaySleepTime() {
        return sleepDaySleepTime;
    }

    public String getSleepNightRiseTime() {
        return sleepNightRiseTime;
    }

    public String getSleepNightSleepTime() {
        return sleepNightSleepTime;
    }

    public int getWatchTime() {
        return watchTime;
    }

    public int getWatchTimer() {
        return watchTimer;
    }

    public boolean isCan4G() {
        return can4G;
    }

    public boolean isCan4GForDownload() {
        return can4GForDownload;
    }

    public boolean isCan4GForPlay() {
        return can4GForPlay;
    }

    public boolean isCanCache() {
        return canCache;
    }

    public boolean isCanCacheForSDAvailSize() {
        return canCacheForSDAvailSize;
    }

    public boolean isCanSDFirst() {
        return canSDFirst;
    }

    public boolean isCanSleepDay() {
        return canSleepDay;
    }

    public boolean isCanSleepNight() {
        return canSleepNight;
    }

    public boolean isCanSleepOnSingleUnLock() {
        return canSleepOnSingleUnLock;
    }

    public boolean isPushOrienteering() {
        return pushOrienteering;
    }

    public void setCan4G(boolean can4G) {
        this.can4G = can4G;
    }

    public void setCan4GForDownload(boolean can4GForDownload) {
        this.can4GForDownload = can4GForDownload;
    }

    public void setCan4GForPlay(boolean can4GForPlay) {
        this.can4GForPlay = can4GForPlay;
    }

    public void setCanCache(boolean canCache) {
        this.canCache = canCache;
    }

    public void setCanCacheForSDAvailSize(boolean canCacheForSDAvailSize) {
        this.canCacheForSDAvailSize = canCacheForSDAvailSize;
    }

    public void setCanSDFirst(boolean canSDFirst) {
        this.canSDFirst = canSDFirst;
    }

    public void setCanSleepDay(boolean canSleepDay) {
        this.canSleepDay = canSleepDay;
    }

    public void setCanSleepNight(boolean canSleepNight) {
        this.canSleepNight = canSleepNight;
    }

    public void setCanSleepOnSingleUnLock(boolean canSleepOnSingleUnLock) {
        this.canSleepOnSingleUnLock = canSleepOnSingleUnLock;
    }

    public void setLastWatchTimer(int lastWatchTimer) {
        this.lastWatchTimer = lastWatchTimer;
    }

    public void setPushOrienteering(boolean pushOrienteering) {
        this.pushOrienteering = pushOrienteering;
    }

    public void setSleepDayRiseTime(String sleepDayRiseTime) {
        this.sleepDayRiseTime = sleepDayRiseTime;
    }

    public void setSleepDaySleepTime(String sleepDaySleepTime) {
        this.sleepDaySleepTime = sleepDaySleepTime;
    }

    public void setSleepNightRiseTime(String sleepNightRiseTime) {
        this.sleepNightRiseTime = sleepNightRiseTime;
    }

    public void setSleepNightSleepTime(String sleepNightSleepTime) {
        this.sleepNightSleepTime = sleepNightSleepTime;
    }

    public void setWatchTime(int watchTime) {
        this.watchTime = watchTime;
    }

    public void setWatchTimer(int watchTimer) {
        this.watchTimer = watchTimer;
    }
}
