/*
 * Feeds the push manager an intent whose "url" extra names a SwitchToTab action with tabCode
 * Setting. It then runs analysisPushContent with a started activity and collects
 * RouteSwitchTabEvent from the shared event flow. It checks that exactly one event arrives, names
 * the tab, and is marked as coming from a push. It also checks that the jump flag reads true once
 * and false afterwards.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.firebase.message

import android.app.Application
import android.content.Intent
import androidx.activity.ComponentActivity
import com.ralbetec.android.account.LocalAccountServer
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.framework.mvi.SharedFlowEvents
import com.ralbetec.jalnoren.recommend.overseas.base.event.RouteSwitchTabEvent
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Opening the app from a push (LaunchActivity keeps the push link, MainActivity analyses it): a
 * tab push switches the home page to its tab, and the tab page hears once that it came from a push.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SchemeMessagePushOpenAppManagerTest {

    @Suppress("UNCHECKED_CAST")
    @Test
    fun aTabPushSwitchesToItsTabOnce() {
        BBModuleManager.init(RuntimeEnvironment.getApplication())
        // The flow for this event type is ensured before the collector subscribes to it.
        SharedFlowEvents.ensureFlow(RouteSwitchTabEvent::class.java as Class<Any>)
        val heard = CopyOnWriteArrayList<RouteSwitchTabEvent>()
        val collector = SharedFlowEvents.onEvent(RouteSwitchTabEvent::class.java) { heard += it }
        val push = SchemeMessagePushOpenAppManager.getInstance()
        push.handleIntent(Intent().putExtra("url", "http://push-api.example/open?songviewcode=SwitchToTab&tabCode=Setting"), false)

        push.analysisPushContent(Robolectric.buildActivity(ComponentActivity::class.java).setup().get())
        var jumped = false
        LocalAccountServer.await {
            // consumeJumpFlag is called on every check. Keeping the first true in jumped stops a
            // later false read from losing it.
            jumped = jumped || push.consumeJumpFlag()
            jumped && heard.isNotEmpty()
        }
        // Cancelling the collector stops further events from being added before the assertions.
        collector.cancel()

        // single() fails on zero events or on more than one, which is what makes this check
        // "once".
        assertEquals("首页-设置页", heard.single().tabName)
        assertTrue(heard.single().isFromPush)
        assertTrue(jumped)
        // A second read is false, so the flag is cleared when it is consumed.
        assertFalse(push.consumeJumpFlag())
    }
}
