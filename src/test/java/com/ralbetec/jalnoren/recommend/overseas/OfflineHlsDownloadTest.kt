package com.ralbetec.jalnoren.recommend.overseas

import android.app.AlertDialog
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Environment
import android.os.Looper
import android.telephony.TelephonyManager
import com.ralbetec.jalnoren.android.download.DownloadInfo
import com.ralbetec.jalnoren.android.download.DownloadManager
import com.ralbetec.jalnoren.android.download.state.DownloadState
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineVideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoAlbumDetailPageBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoDetailBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.download.VideoDownloadManager
import com.tencent.mmkv.ShadowMMKV
import java.io.File
import java.time.Duration
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowStatFs

/**
 * An HLS video is downloaded for offline play from the started app, as the play screen's download
 * list and the offline list's item taps do it through VideoDownloadManager: on mobile data (the
 * network Robolectric reports) the app asks first; the download runs, a tap pauses it, a tap
 * resumes it, it finishes with the segments and a local playlist saved, and deleting it removes
 * its row and files. A download the network cut off waits on mobile data and goes on when Wi-Fi
 * comes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowMMKV::class])
class OfflineHlsDownloadTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = StartTest.startServer()

        @AfterClass
        @JvmStatic
        fun stopServer() = StartTest.stopServer()
    }

    @Before
    fun freeSpace() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 shl 20, 1 shl 20, 1 shl 20)
    }

    @Test
    fun anHlsVideoDownloadsPausesResumesAndIsDeleted() {
        val main = StartTest.start(8)
        val lang = BaseApp.region
        val detail = VideoDetailBean("en", 1004, 103, "Shape Stream", "", "en", 1, "Circle Song", 1, 3L,
            isLimitFree = false, isVip = false)
        val video = OfflineVideoSingleBean.fromVideoDetail("test", detail, 0, lang, null)
        BaseApp.appScope.launch {
            VideoDownloadManager.startDownload(main, video, VideoAlbumDetailPageBean.ofPlaylist(103, listOf(detail)), "", false, null)
        }
        agreeToMobileData(main)
        val running = until(main) { it?.state == DownloadState.STARTED }
        assertEquals(1, running.fileType)

        // A tap on the downloading item pauses it; another resumes it (asking again on mobile data).
        BaseApp.appScope.launch { VideoDownloadManager.resumeDownload(main, running, null) }
        until(main) { it?.state == DownloadState.STOPPED }
        BaseApp.appScope.launch { VideoDownloadManager.resumeDownload(main, row()!!, null) }
        agreeToMobileData(main)
        val done = until(main) { it?.state == DownloadState.FINISHED }
        val playlist = File(done.fileSavePath)
        assertTrue(playlist.path, playlist.isFile)
        assertEquals(3, playlist.readLines().count { it.endsWith(".ts") && File(it).isFile })

        // Deleted from the offline list: the row and the files go.
        BaseApp.appScope.launch { VideoDownloadManager.saveVideoList(listOf(OfflineVideoSingleBean.fromDownloadInfo("test", done))) }
        StartTest.run(main, 2)
        assertNull(row())
        assertFalse(playlist.exists())
    }

    /**
     * A finished HLS download stays in the offline list the offline pages load (the load first
     * clears downloads whose files are gone) and plays from its local playlist.
     */
    @Test
    fun aFinishedHlsDownloadStaysInTheOfflineList() {
        val main = StartTest.start(8)
        val detail = VideoDetailBean("en", 1004, 103, "Shape Stream", "", "en", 1, "Circle Song", 1, 3L,
            isLimitFree = false, isVip = false)
        val video = OfflineVideoSingleBean.fromVideoDetail("test", detail, 0, BaseApp.region, null)
        BaseApp.appScope.launch {
            VideoDownloadManager.startDownload(main, video, VideoAlbumDetailPageBean.ofPlaylist(103, listOf(detail)), "", false, null)
        }
        agreeToMobileData(main)
        val done = until(main) { it?.state == DownloadState.FINISHED }

        val listed = runBlocking { VideoDownloadManager.getDownloadList("离线模式页-视频tab") }.getOrThrow()
        assertEquals(listOf(1004), listed.map { it.videoId })
        val played = runBlocking { VideoDownloadManager.getFinishedDownloadInfo(1004, BaseApp.region) }
        assertTrue(File(played!!.fileSavePath).isFile)
        assertEquals(done.fileSavePath, played.fileSavePath)
    }

    /**
     * The network rule the start registers with the network-change module: a download cut off when
     * the network goes waits on mobile data (the setting to download on it is off) and goes on when
     * Wi-Fi comes.
     */
    @Test
    fun aDownloadCutOffByTheNetworkGoesOnWhenWiFiComes() {
        val main = StartTest.start(8)
        val network = shadowOf(main.getSystemService(ConnectivityManager::class.java))
        connect(network, ConnectivityManager.TYPE_WIFI)
        val detail = VideoDetailBean("en", 1004, 103, "Shape Stream", "", "en", 1, "Circle Song", 1, 3L,
            isLimitFree = false, isVip = false)
        val video = OfflineVideoSingleBean.fromVideoDetail("test", detail, 0, BaseApp.region, null)
        BaseApp.appScope.launch {
            VideoDownloadManager.startDownload(main, video, VideoAlbumDetailPageBean.ofPlaylist(103, listOf(detail)), "", false, null)
        }
        until(main) { it?.state == DownloadState.STARTED }

        // The network goes while a segment comes: nothing answers, and the device has none.
        network.setActiveNetworkInfo(null)
        val port = StartTest.server().port()
        StartTest.server().stop()
        try {
            until(main) { it?.state == DownloadState.STOPPED }
        } finally {
            StartTest.server().start(port)
        }
        connect(network, ConnectivityManager.TYPE_MOBILE)
        StartTest.run(main, 2)
        assertEquals(DownloadState.STOPPED, row()!!.state)
        connect(network, ConnectivityManager.TYPE_WIFI)
        assertTrue(File(until(main) { it?.state == DownloadState.FINISHED }.fileSavePath).isFile)
    }

    /** A network of type comes: Android tells the default network's callbacks. */
    private fun connect(network: ShadowConnectivityManager, type: Int) {
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type,
            TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED))
        network.setDefaultNetworkActive(true)
    }

    private fun row(): DownloadInfo? = DownloadManager.getDownloadInfoBySourceId2("1004", BaseApp.region)

    private fun agreeToMobileData(main: android.app.Activity) {
        for (i in 0 until 10) {
            val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?
            if (dialog != null && dialog.isShowing) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                return
            }
            StartTest.run(main, 1)
        }
        throw AssertionError("no mobile-data question")
    }

    private fun until(main: android.app.Activity, done: (DownloadInfo?) -> Boolean): DownloadInfo {
        for (i in 0 until 300) {
            val info = row()
            if (done(info)) {
                return info!!
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
        throw AssertionError("download state now " + row()?.state)
    }
}
