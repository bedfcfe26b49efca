package com.ralbetec.jalnoren.recommend.overseas.base.repository

import android.app.Application
import android.os.Environment
import com.ralbetec.android.account.LocalAccountServer
import com.ralbetec.jalnoren.network.BBNetwork
import com.ralbetec.jalnoren.android.download.DownloadManager
import com.ralbetec.jalnoren.android.download.state.DownloadState
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineVideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoAlbumDetailPageBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoDetailBean
import com.ralbetec.jalnoren.recommend.overseas.setup.DownloadDBInit
import java.io.File
import java.nio.file.Files
import java.nio.file.Paths
import com.ralbetec.jalnoren.recommend.overseas.dynamichost.DynamicHostReplaceInterceptor
import com.ralbetec.jalnoren.recommend.overseas.dynamichost.stragey.DefaultHostReplaceStrategy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs

/**
 * Downloading a video for offline play (what VideoDownloadManager's direct download does): the
 * record is added, the address comes from the local server, and the download library stores the
 * file and marks its row finished in video.db; deleting it from the offline list removes both.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoDownloadRepoTest {

    @get:Rule
    val local = LocalAccountServer()

    @Test
    fun theVideoFileIsStoredAndItsRowFinished() = runBlocking {
        // As AppSetupInitializer.init: the router (the library finds its video service through it), then video.db.
        PageRouter.initRouter(RuntimeEnvironment.getApplication())
        // As BusNetworkInit.init: every named host goes to the local server.
        BBNetwork.getDefault().addInterceptor(DynamicHostReplaceInterceptor(DefaultHostReplaceStrategy()))
        DownloadDBInit().initDB(RuntimeEnvironment.getApplication())
        // A device with storage to spare (the library refuses to start below 200 MB free).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 shl 20, 1 shl 20, 1 shl 20)
        val lang = BaseApp.region
        val detail = VideoDetailBean("en", 1001, 101, "Counting Song", "", "en", 1, "One to Five", 1, 1L,
            isLimitFree = false, isVip = false)
        val repo = VideoDownloadRepo()
        repo.prepareDownloadInfo(OfflineVideoSingleBean.fromVideoDetail("test", detail, 0, lang, null),
            VideoAlbumDetailPageBean.ofPlaylist(101, listOf(detail)), lang)
        val policy = VideoRepo().getVideoDownloadUrl(1001, 0, 0, "en", "", "en").getOrThrow()
        repo.startDownload(policy, 1001, lang)

        LocalAccountServer.await { DownloadManager.getDownloadInfoBySourceId2("1001", lang).state == DownloadState.FINISHED }
        val row = DownloadManager.getDownloadInfoBySourceId2("1001", lang)
        assertEquals(DownloadState.FINISHED, row.state)
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server-data/files/song1.wav")), File(row.fileSavePath).readBytes())

        // Deleted from the offline list: the file and the row go.
        repo.deleteVideoDownloadList(listOf(OfflineVideoSingleBean.fromDownloadInfo("test", row)))
        assertFalse(File(row.fileSavePath).exists())
        assertNull(DownloadManager.getDownloadInfoBySourceId2("1001", lang))
    }
}
