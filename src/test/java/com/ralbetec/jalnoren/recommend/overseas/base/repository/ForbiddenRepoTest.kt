/*
 * Checks that an album stored as forbidden through ForbiddenRepo is reported as forbidden by
 * ForbiddenInit's lookup once ForbiddenInit.init has run. An album that was never stored is not
 * reported as forbidden.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.repository

import android.app.Application
import com.ralbetec.android.account.LocalAccountServer
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.db.DatabaseManager
import com.ralbetec.jalnoren.recommend.overseas.base.setup.ForbiddenInit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The forbidden list: an album a parent forbids is still forbidden at the next start (ForbiddenInit). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ForbiddenRepoTest {

    @Test
    fun aForbiddenAlbumStaysForbiddenAfterTheNextStart() {
        BBModuleManager.init(RuntimeEnvironment.getApplication())
        DatabaseManager.getInstance().initModule()
        // runBlocking runs the suspend insert to completion before ForbiddenInit.init reads the
        // table.
        runBlocking { ForbiddenRepo().insertVideoAlbum(101, "Counting Song", "") }

        ForbiddenInit.init()
        // Waits until the condition holds before asserting, so the check does not race the loading
        // that init starts.
        LocalAccountServer.await { ForbiddenInit.isAlbumForbidden(101) }
        assertTrue(ForbiddenInit.isAlbumForbidden(101))
        // Album 102 was never inserted, which shows the lookup goes by album ID and does not
        // forbid every album.
        assertFalse(ForbiddenInit.isAlbumForbidden(102))
    }
}
