/*
 * Records the same video twice through HistoryVideoRepo and checks that the history list for the
 * app language holds it once. Deleting the entries that were read back then leaves the list empty.
 * Every repository call returns a Result, and getOrThrow makes any failure fail the test.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.repository

import android.app.Application
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.db.DatabaseManager
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoDetailBean
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Watch history: a video watched twice is one entry in the history list, and deleting it empties the list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HistoryVideoRepoTest {

    @Test
    fun aVideoWatchedTwiceIsOneEntryUntilDeleted() = runBlocking {
        BBModuleManager.init(RuntimeEnvironment.getApplication())
        // The local tables, as AppSetupInitializer.init opens them.
        DatabaseManager.getInstance().initModule()
        val repo = HistoryVideoRepo()
        // The bean is built with BaseApp.language, the language that getAllByAppLanguage filters
        // on, with video ID 1001 in album 101.
        val video = VideoDetailBean(BaseApp.language, 1001, 101, "Counting Song", "", "en", 1, "One to Five", 1, 60L,
            isLimitFree = false, isVip = false)
        // The first record of the video must report true.
        assertTrue(repo.record(video, "").getOrThrow())
        // The second record of the same video only has to succeed; whether it writes anything
        // shows up in the list size below.
        repo.record(video, "").getOrThrow()

        val history = repo.getAllByAppLanguage().getOrThrow()
        // Exactly one entry with ID 1001 after two records, so a repeat watch does not add a
        // second row.
        assertEquals(listOf(1001), history.map { it.videoId })
        // Deletes the very entries just read, so the emptiness check below covers everything the
        // list held.
        repo.delete(history).getOrThrow()
        assertTrue(repo.getAllByAppLanguage().getOrThrow().isEmpty())
    }
}
