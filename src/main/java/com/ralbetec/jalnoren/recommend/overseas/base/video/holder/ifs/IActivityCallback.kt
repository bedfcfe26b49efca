package com.ralbetec.jalnoren.recommend.overseas.base.video.holder.ifs

import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver

/**
 * Joins lifecycle events with new-intent and activity-result callbacks, the events an activity
 * hands to its parts.
 */
interface IActivityCallback : DefaultLifecycleObserver {
    fun onNewIntent(intent: Intent?)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
