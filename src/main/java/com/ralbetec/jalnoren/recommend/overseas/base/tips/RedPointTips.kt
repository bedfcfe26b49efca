/*
 * Records which feature entries the user has opened and how many messages are unread, in a named
 * SpUtil file, and decides from these whether a red dot should show. Every property write also
 * bumps an observable badge counter unless counting is suppressed.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.tips

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig

object RedPointTips {
    /**
     * Counts writes to the properties below, not unread items. It starts at 0 and is never reset
     * here.
     */
    private val mutableBadgeCount = MutableLiveData(0)
    val badgeCount: LiveData<Int> = mutableBadgeCount
    
    /**
     * Held in memory only, so it is false again on every process start.
     */
    private var badgeSuppressed = false

    private val spUtil: SpUtil by lazy {
        SpUtil.getNamed("sp_red_point_tips")
    }

    /**
     * While this is true, setters still save their value but badgeCount does not change.
     */
    fun setBadgeSuppressed(suppressed: Boolean) {
        badgeSuppressed = suppressed
    }

    private fun incrementBadgeCount() {
        if (badgeSuppressed) return
        // LiveData.value may only be set on the main thread, so unsuppressed property writes must
        // happen there.
        mutableBadgeCount.value = (mutableBadgeCount.value ?: 0) + 1
    }

    /**
     * Example: with every flag true and a count of 0 except isVideoTimeControlUsed false, the
     * result is true only when GlobalConfig.isSupported() is true, because the two video flags
     * count only then.
     */
    fun shouldShowRedPoint(): Boolean {
        return !isPraiseUsUsed
                || !isFaqUsed
                || !isGameTimeControlUsed
                || !isForbiddenListUsed
                || unreadMsgCount != 0L
                || !isAccessSystemLanguageUsed
                || (GlobalConfig.isSupported() && (!isVideoPlayAndDownloadControlUsed || !isVideoTimeControlUsed))

    }

    /**
     * Any non-zero count, including a negative one, makes shouldShowRedPoint true.
     */
    var unreadMsgCount
        get() = spUtil.getLong("sp_key_unread_msg_count", 0L)
        set(value) {
            spUtil.putLong("sp_key_unread_msg_count", value)
            incrementBadgeCount()
        }
    /**
     * Each setter counts as one badge change, even when it writes false or the value already
     * stored.
     */
    var isPraiseUsUsed
        get() = spUtil.getBoolean("sp_key_praise_us_used", false)
        set(value) {
            spUtil.putBoolean("sp_key_praise_us_used", value)
            incrementBadgeCount()
        }

    var isFaqUsed
        get() = spUtil.getBoolean("sp_key_faq_used", false)
        set(value) {
            spUtil.putBoolean("sp_key_faq_used", value)
            incrementBadgeCount()
        }

    var isGameTimeControlUsed
        get() = spUtil.getBoolean("sp_key_game_time_control_used", false)
        set(value) {
            spUtil.putBoolean("sp_key_game_time_control_used", value)
            incrementBadgeCount()
        }

    var isForbiddenListUsed
        get() = spUtil.getBoolean("sp_key_forbidden_list_used", false)
        set(value) {
            spUtil.putBoolean("sp_key_forbidden_list_used", value)
            incrementBadgeCount()
        }

    var isAccessSystemLanguageUsed
        get() = spUtil.getBoolean("sp_key_access_system_language_used", false)
        set(value) {
            spUtil.putBoolean("sp_key_access_system_language_used", value)
            incrementBadgeCount()
        }

    var isVideoTimeControlUsed
        get() = spUtil.getBoolean("sp_key_video_time_control_used", false)
        set(value) {
            spUtil.putBoolean("sp_key_video_time_control_used", value)
            incrementBadgeCount()
        }
    var isVideoPlayAndDownloadControlUsed
        get() = spUtil.getBoolean("sp_key_video_play_and_download_control_used", false)
        set(value) {
            spUtil.putBoolean("sp_key_video_play_and_download_control_used", value)
            incrementBadgeCount()
        }

}
