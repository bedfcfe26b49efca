/*
 * Suspends the caller until the user answers a parent-check dialog about downloading video over
 * mobile data, playing a voice prompt while it waits. It resumes true when the check passes and
 * false when it is cancelled or when playing or showing the dialog throws.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.download

import android.content.Context
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckInterface
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * desc: 检测流量
 */

internal suspend fun checkEnableDownloadNet(context: Context?): Boolean =
    suspendCoroutine { continuation ->
        var waiting = true
        // The waiting flag keeps the continuation from being resumed twice, which would throw, if
        // more than one path fires.
        try {
            Mp3Player.play(context, R.raw.tip_parent_check_please_use_function)
            ParentCheckDialog(
                context,
                R.string.dialog_parent_check_title_use_traffic,
                object : ParentCheckInterface {
                    override fun onPass() {
                        super.onPass()
                        // On pass, the mobile-download flag is set to false before resuming;
                        // netWorkStateChangeCallback reads this flag when the network switches to
                        // mobile data.
                        VideoDownloadManager.setMobileDownloadAllowed(false)
                        Mp3Player.stop()
                        // The flag is checked before resuming and cleared right after, so a later
                        // cancel or exception cannot resume again.
                        if (waiting) {
                            continuation.resume(true)
                            waiting = false
                        }
                    }

                    override fun cancel() {
                        super.cancel()
                        Mp3Player.stop()
                        if (waiting) {
                            continuation.resume(false)
                            waiting = false
                        }
                    }
                },
                true,
                true
            ).withSource("视频流量下载").show()
        } catch (e: Exception) {
            // Any exception from the prompt or the dialog stops the audio and answers false, so
            // the caller is never left suspended.
            Mp3Player.stop()
            if (waiting) {
                continuation.resume(false)
                waiting = false
            }
        }
    }
