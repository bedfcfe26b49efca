/*
 * Plays a raw sound through Mp3Player under Robolectric's simulated media player and checks that
 * the callback hears prepared and then completed, with no error. The player's background looper
 * and then the main looper are run by hand, so the order in which the loopers are driven decides
 * which callbacks have fired.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.tips

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.ralbetec.jalnoren.recommend.overseas.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** A tip sound played to its end: its caller hears it start and complete, and no error. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class Mp3PlayerTest {

    @Test
    fun aSoundPlayedToItsEndReportsNoError() {
        // Every media source gets a 1000 ms duration with no preparation delay, so playback ends
        // after one simulated second.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val heard = mutableListOf<String>()
        Mp3Player.playRaw(RuntimeEnvironment.getApplication(), R.raw.splash, object : Mp3Player.ICallback {
            override fun onPrepared() { heard += "prepared" }
            override fun onError() { heard += "error" }
            override fun onCompleted() { heard += "completed" }
        })
        // Mp3Player's workHandler is a Kotlin lazy property whose backing field is named
        // workHandler$delegate; reading value creates the handler if needed, and its looper is the
        // one to drive.
        val work = ReflectionHelpers.getStaticField<Lazy<Handler>>(Mp3Player::class.java, "workHandler\$delegate").value.looper
        shadowOf(work).idle()
        // Advancing 2 seconds passes the 1000 ms duration, so the completion fires.
        shadowOf(work).idleFor(Duration.ofSeconds(2))
        // Runs anything the work looper posted to the main looper, so callbacks delivered there
        // are recorded before the assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("prepared", "completed"), heard)
    }
}
